package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import app.session.TaxiSessionManager;
import fixture.AppFixture;
import lime.taxi.key.lib.R;

import org.junit.Test;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.MapView;

/** Trip history, a trip's details with its track, repeat an order, delete one. */
public class TripHistoryTest extends AppFixture {
    static final String PHONE = "+79001234567";

    @Test
    public void aPastTripShowsItsTrackAndIsRepeatedOrDeleted() throws Exception {
        listAPastTrip();
        click(R.id.bodyLayout);
        waitUntil(() -> visibleTexts().containsAll(Arrays.asList("Trip details", "Railway station", "Airport", "Leave feedback")));
        MapLibreMap[] map = new MapLibreMap[1];
        ((MapView) top().findViewById(R.id.main_map_view)).getMapAsync(m -> map[0] = m);
        waitUntil(() -> map[0] != null && !map[0].getPolylines().isEmpty());

        click(R.id.layout_summ_footer);
        clickPopupItem("Repeat order");
        // A new order is composed on the order form, from and to as the trip had them.
        waitUntil(() -> !visibleTexts().contains("Trip details") && visibleTexts().containsAll(Arrays.asList("Order", "Railway station", "Airport")));
        assertEquals(2, TaxiSessionManager.getInstance().getOrderState().getOrderData().getAddressList().size());

        openDrawerItem("Past trips");
        waitUntil(() -> visibleTexts().contains("Railway station → Airport"));
        click(R.id.sideLayout);
        clickPopupItem("Delete");
        waitUntil(() -> visibleTexts().contains("No trips yet"));
    }

    @Test
    public void aTripsDetailsStayWhenTheScreenTurns() throws Exception {
        listAPastTrip();
        click(R.id.bodyLayout);
        waitUntil(() -> visibleTexts().contains("Trip details"));
        turnTheScreen();
        waitUntil(() -> visibleTexts().containsAll(Arrays.asList("Trip details", "Railway station", "Airport")));
    }

    @Test
    public void aRepeatTheServerCannotFillIsRefused() throws Exception {
        listAPastTrip();
        // The trip's places are not in the address history: repeating asks the server for them, which is gone.
        server.stop();
        click(R.id.sideLayout);
        clickPopupItem("Repeat");
        waitUntil(() -> visibleTexts().contains("Order action failed"));
        clickText("OK");
        click(R.id.bodyLayout);
        waitUntil(() -> visibleTexts().contains("Trip details"));
        click(R.id.layout_summ_footer);
        clickPopupItem("Repeat order");
        waitUntil(() -> visibleTexts().contains("The order could not be repeated"));
    }

    /** A registered user with one finished trip, its row in the past trips. */
    private void listAPastTrip() throws Exception {
        registerUser("North", PHONE, "Ann");
        server.placeOrder(PHONE, "Railway station", "Airport");
        server.advance(3_600_000);
        openDrawerItem("Past trips");
        waitUntil(() -> visibleTexts().contains("Railway station → Airport"));
    }
}
