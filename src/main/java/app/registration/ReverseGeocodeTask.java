/*
 * Finds the closest known address to a map point within a caller-chosen radius, using the
 * configured address provider in the background.
 */
package app.registration;

import java.util.List;

import app.geo.CrashLogger;
import app.session.TaxiSessionManager;
import lime.taxi.key.lib.ngui.address.Address;

import org.maplibre.android.geometry.LatLng;

public class ReverseGeocodeTask implements Runnable {
    private final LatLng location;
    public Address address;
    private CrashLogger log = CrashLogger.getInstance();
    private final double radius;

    public ReverseGeocodeTask(LatLng location, double radius) {
        this.location = location;
        this.radius = radius;
    }

    /**
     * Exposes the queried point so whoever handles the finished task can match the address to it.
     */
    public LatLng getLocation() {
        return location;
    }

    public void run() {
        List nearestAddresses = TaxiSessionManager.getInstance()
                .getSettings()
                .getAddressProvider()
                .searchNearby(location.getLatitude(), location.getLongitude(), radius, 1);
        // Defaults to Address.UNKNOWN so address is non-null after run; only the first entry of a
        // non-empty list is used.
        Address address = Address.UNKNOWN;

        if (nearestAddresses != null && nearestAddresses.size() > 0)
            address = (Address) nearestAddresses.get(0);

        log.logInfo("found adr=" + address);

        // Set once at the end, so the public field is either null or the final answer.
        this.address = address;
    }
}
