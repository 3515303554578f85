package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import app.session.TaxiSessionManager;
import fixture.AppFixture;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.ngui.address.Address;

import org.junit.Test;
import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;

/** Issue 8: the pickup on the map, the address search, choosing on the map, comments, favourites, extra stops. */
public class AddressJobsTest extends AppFixture {

    private frmRedirect host;

    /** Registers in North and stands at Station street 4, which the app finds as the pickup. */
    private void standAtStationStreet4() {
        host = registerUser("North", "+79001234567", "Ann");
        setLocation(56.85, 53.184);
        waitUntil(() -> visibleTexts().contains("Station street, 4"));
    }

    private static ComposingOrderData order() {
        return TaxiSessionManager.getInstance().getAppStateHolder().getComposingOrderData();
    }

    private static String line(Address a) {
        return a.getDisplay().getFirstLine();
    }

    /** A finger on the map, then the map moved to the point: the address under the crosshair is looked up. */
    private void dragMapTo(double lat, double lon) {
        runFor(2000); // the app's own camera moves end first
        long t = SystemClock.uptimeMillis();
        host.getMap().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        host.getMap().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        map().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lon)));
        runFor(1000);
    }

    @Test
    public void pickupIsTheAddressAtTheDeviceAndThenUnderTheCrosshair() {
        standAtStationStreet4();
        assertEquals("Station street, 4", line(order().getAddressFrom()));
        dragMapTo(56.82, 53.232);
        waitUntil(() -> visibleTexts().contains("Central street, 7"));
        assertEquals("Central street, 7", line(order().getAddressFrom()));
    }

    @Test
    public void noAddressNearIsSnappedToTheMapAndOutsideTheDistrictIsNotServed() {
        host = registerUser("North", "+79001234567", "Ann");
        setLocation(56.805, 53.105);
        waitUntil(() -> visibleTexts().contains("Move the map to find an address"));
        assertTrue(order().getAddressFrom().isNull());
        dragMapTo(56.805, 53.105);
        waitUntil(() -> visibleTexts().contains("Address"));
        assertEquals(56.82, order().getAddressFrom().getPoint().getLat(), 1e-9);
        dragMapTo(56.75, 53.2);
        waitUntil(() -> visibleTexts().contains("This address is not served"));
        assertTrue(order().getAddressFrom().getPoint().getLat() > 56.8);
    }
}
