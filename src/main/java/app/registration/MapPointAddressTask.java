/*
 * Snaps a map coordinate to the nearest point the session knows and wraps that point as a
 * MapAddress in the background.
 */
package app.registration;

import app.geo.CrashLogger;
import app.session.TaxiSessionManager;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.MapAddress;
import lime.taxi.taxiclient.webAPIv2.ParamPoint;

import org.maplibre.android.geometry.LatLng;

public class MapPointAddressTask implements Runnable {
    public Address address;
    private CrashLogger log = CrashLogger.getInstance();

    private final LatLng location;

    public MapPointAddressTask(LatLng location) {
        this.location = location;
    }

    public void run() {
        ParamPoint point = new ParamPoint();
        point.setLat(location.getLatitude());
        point.setLon(location.getLongitude());
        ParamPoint mapPoint = TaxiSessionManager.getInstance().getNearestMapAddress(point);
        // Starts from Address.UNKNOWN so that address is never null once run completes. A null
        // reply from getNearestMapAddress yields UNKNOWN instead of a map address.
        Address address = Address.UNKNOWN;

        if (mapPoint != null) {
            address = new MapAddress(mapPoint.getLat(), mapPoint.getLon(), null, 0, false);
        }

        log.logInfo("found adr="+address);

        // Assigned once at the end, so the public field goes straight from null to the final value
        // without passing through UNKNOWN.
        this.address = address;
    }
}
