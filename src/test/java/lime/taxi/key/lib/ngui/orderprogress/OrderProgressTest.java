package lime.taxi.key.lib.ngui.orderprogress;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.Date;

import org.junit.Test;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.geojson.LineString;
import org.robolectric.shadows.ShadowChoreographer;

import app.order.state.AlterOfferState;
import app.order.state.CarFoundState;
import app.order.state.TimeoutState;
import app.order.state.WaitingForDriverState;
import app.order.state.WaitingState;
import app.session.TaxiSessionManager;
import lime.taxi.key.lib.service.orderservice.OrderService1;
import order.state.PricedOrderState;
import standin.StandInServer;

/** An order's progress on the map, from the search to the end of the trip (each server state reaches its state of the order's machine), and a pre-order. */
public class OrderProgressTest extends OrderJobTest {

    /** Orders a taxi; from then on frames come as the looper's clock moves, not at once, each pushing the clock on: the search's pulses repeat forever (an idle that never ends). */
    private String order(double lat, double lon) {
        String refId = orderATaxi(lat, lon, 56.89, 53.28);
        ShadowChoreographer.setPaused(true);
        return refId;
    }

    @Test
    public void anOrderMovesThroughTheServersStatesOnTheMap() {
        String refId = order(56.85, 53.2);
        waitForProgress(OrderProgressSearchAuto.class);
        assertTrue(machine(refId).isInState(AlterOfferState.class));
        // The route of the car the order is offered to, from maprouting.
        MapLibreMap map = map();
        waitUntil(() -> ((GeoJsonSource) map.getStyle().getSource("predlag_auto_source_1")) != null
                && ((GeoJsonSource) map.getStyle().getSource("predlag_auto_source_1")).querySourceFeatures(null).stream().anyMatch(f -> f.geometry() instanceof LineString));
        // The order's notification, from its foreground service.
        assertTrue(startServices() instanceof OrderService1);
        NotificationManager nm = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> machine(refId).getLabel().equals(text(shadowOf(nm).getNotification(101))));

        advance(refId, StandInServer.SEARCH_MS);
        waitForProgress(OrderProgressAutoArrive.class);
        assertTrue(machine(refId).isInState(WaitingState.class));
        assertTrue(visibleTexts().contains("A102BC18"));

        advance(refId, machine(refId).getOrderInfo().getAutoinfo().getWaiting() * 60_000L);
        waitUntil(() -> machine(refId).isInState(CarFoundState.class));
        waitUntil(() -> visibleTexts().contains("The car has arrived"));
        // The notification tells of it at the next poll.
        String found = machine(refId).getLabel();
        waitUntil(() -> found.equals(text(shadowOf(nm).getNotification(101))));

        advance(refId, StandInServer.BOARDING_MS);
        waitForProgress(OrderProgressTrip.class);
        assertTrue(machine(refId).isInState(TimeoutState.class));

        advance(refId, 30 * 60_000);
        waitForProgress(OrderProgressCheckTrip.class);
        assertTrue(machine(refId).isInState(PricedOrderState.class));
    }

    @Test
    public void aPreOrderIsBookedUntilItsSearch() {
        registerUser("North", "+79001234567", "Ann");
        Date at = new Date(System.currentTimeMillis() + 2 * 60 * 60_000);
        TaxiSessionManager.getInstance().getAppStateHolder().getComposingOrderData().setEndTime(at);
        String refId = order(56.85, 53.2);
        waitForProgress(OrderProgressPredvarBooked.class);
        assertTrue(machine(refId).isInState(WaitingForDriverState.class));
        waitUntil(() -> visibleTexts().contains("Order booked"));
        // The search starts PREBOOK_MS before the time, on the server's clock (its time of the last poll).
        long serverNow = machine(refId).getOrderInfo().getTimestamp();
        advance(refId, at.getTime() - StandInServer.PREBOOK_MS - serverNow + 10_000);
        waitForProgress(OrderProgressSearchAuto.class);
    }

    private static String text(Notification n) {
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
