/*
 * Works out a pickup address from the device position and records in state how it got there. run
 * first checks that a location provider can be used, then polls the session's last known location
 * every 300 ms. Once a fix arrives it tries a history address near the point, then the nearest
 * address from the configured provider, and otherwise settles for the bare location. setState
 * reports each change of outcome to the order price manager as a success or a failure, and callers
 * read address and state after run returns.
 */
package app.registration;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

import app.geo.CrashLogger;
import app.session.TaxiSessionManager;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.address.Address;

public class AutoDetectTask implements Runnable {
    public enum DetectState {
        UNKNOWN,
        FOUND_ADDRESS_EXACT,
        FOUND_ADDRESS_NEAREST,
        FOUND_LOCATION,
        FAIL_NO_COORD,
        FAIL_NO_PROVIDER
    }

    /**
     * Set by tryExactAddress or tryNearestAddress. It stays null when the outcome is
     * FOUND_LOCATION or a failure, because the exact lookup writes null on a miss and the nearest
     * lookup assigns only on a hit.
     */
    public Address address;

    public DetectState state = DetectState.UNKNOWN;
    private final CrashLogger log = CrashLogger.getInstance();

    public AutoDetectTask() {
    }

    /**
     * The network provider counts only while Wi-Fi or mobile data is connected, but an enabled GPS
     * provider is enough on its own. run gives up at once with FAIL_NO_PROVIDER when this returns
     * false.
     */
    public static boolean isLocationAvailable() {
        LocationManager locationManager = (LocationManager) ClientApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        boolean networkAvailable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && isNetworkConnected();
        return networkAvailable || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Looks for an address from the user's history within CLOSEST_RANGE_SEARCH_KM of the fix. On a
     * miss it overwrites address with the null the lookup returned before returning false.
     */
    private boolean tryExactAddress(Location loc) {
        address = TaxiSessionManager.getInstance().findClosestHistoryAddress(loc.getLatitude(), loc.getLongitude(), Settings.CLOSEST_RANGE_SEARCH_KM);
        log.logInfo("r=" + address);
        return address != null;
    }

    private static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) ClientApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] anis = cm.getAllNetworkInfo();
        boolean wifiConnected = false;
        boolean wifiAvail = false;
        boolean mobConnected = false;
        for (NetworkInfo an : anis) {
            if (an.getTypeName().equalsIgnoreCase("WIFI")) {
                if (an.isConnected())
                    wifiConnected = true;
                if (an.isAvailable())
                    wifiAvail = true;
            }
            if (an.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (an.isConnected())
                    mobConnected = true;
            }
        }
        // A connected Wi-Fi or a connected mobile network counts on its own.
        return wifiConnected || mobConnected;
    }

    private boolean tryNearestAddress(Location loc) {
        // Location accuracy is in metres, so dividing by 1000 gives kilometres. A 1500 m fix
        // becomes 1.5 km and is rejected if that exceeds CLOSEST_RANGE_KM, even after run let it
        // pass the CLOSEST_RANGE_SEARCH_KM check.
        if (loc.getAccuracy() / 1000F > Settings.CLOSEST_RANGE_KM) {
            return false;
        }

        // A null or empty reply counts as no match; only the first returned address is used.
        List nearestAddresses = TaxiSessionManager.getInstance().getSettings().getAddressProvider().searchNearby(loc.getLatitude(), loc.getLongitude(), Settings.CLOSEST_RANGE_SEARCH_KM, 1);
        if (nearestAddresses == null || nearestAddresses.size() <= 0)
            return false;

        address = (Address) nearestAddresses.get(0);
        log.logInfo("found nearestAddr adr=" + address);
        return true;
    }

    /**
     * Reports to the order price manager only when the state actually changes, so a repeated call
     * with the same value logs and reports nothing. UNKNOWN has no case and is never reported. The
     * field is assigned either way.
     */
    private void setState(DetectState newState) {
        if (newState != state) {
            log.logInfo("autodetecting state changed from " + state + " to " + newState);
            switch (newState) {
                case FOUND_ADDRESS_EXACT:
                case FOUND_ADDRESS_NEAREST:
                case FOUND_LOCATION:
                    TaxiSessionManager.getInstance().getOrderPriceManager().reportOrderAddressLocateSuccess(newState.toString());
                    break;
                case FAIL_NO_PROVIDER:
                case FAIL_NO_COORD:
                    TaxiSessionManager.getInstance().getOrderPriceManager().reportOrderAddressLocateFail(newState.toString());
                    break;
            }
        }
        state = newState;
    }

    @Override
    public void run() {
        log.logInfo("start");
        boolean isLocAvailable = isLocationAvailable();
        if (!isLocAvailable) {
            log.logInfo("no provider");
            setState(DetectState.FAIL_NO_PROVIDER);
            return;
        }

        TaxiSessionManager session = TaxiSessionManager.getInstance();
        // System.nanoTime divided by 1,000,000 gives a monotonic millisecond clock, so wall-clock
        // changes do not shorten or stretch the 7000 ms wait.
        long start = System.nanoTime() / 1000000;
        while (true) {
            log.logInfo("iter");
            Location loc = session.getLastLocation();
            if (loc != null) {
                log.logInfo("loc=" + loc);
                // Only a fix whose accuracy in kilometres is below CLOSEST_RANGE_SEARCH_KM is
                // matched to an address; a coarser fix ends at FOUND_LOCATION with address left
                // null. Because of the order of the tries, a history address wins over a provider
                // address.
                if (loc.getAccuracy() / 1000F < Settings.CLOSEST_RANGE_SEARCH_KM) {
                    if (tryExactAddress(loc))
                        setState(DetectState.FOUND_ADDRESS_EXACT);
                    else if (tryNearestAddress(loc))
                        setState(DetectState.FOUND_ADDRESS_NEAREST);
                    else
                        setState(DetectState.FOUND_LOCATION);
                } else {
                    setState(DetectState.FOUND_LOCATION);
                }
                // The loop stops at the first non-null location, so run never waits for a better
                // fix.
                break;
            }
            long cur = System.nanoTime() / 1000000;
            long delta = cur - start;
            // give up after waiting 7 seconds for a location
            if (delta > 7000L) {
                log.logInfo("delta > waitPeriod");
                setState(DetectState.FAIL_NO_COORD);
                break;
            }
            try {
                // At 300 ms per pass, roughly two dozen checks fit before the 7000 ms limit.
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
        }

        log.logInfo("finish");
    }
}
