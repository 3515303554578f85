package lime.taxi.key.lib.ngui.orderprogress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.geojson.LineString;

import app.order.state.AlterOfferState;
import app.order.state.CarFoundState;
import app.order.state.TimeoutState;
import app.order.state.WaitingState;
import lime.taxi.key.lib.service.orderservice.OrderService1;
import order.state.PricedOrderState;
import standin.StandInServer;

/** Job 16: an order's progress on the map, from the search to the end of the trip (issue 4: each server state reaches its handler). */
public class OrderProgressTest extends OrderJobTest {

    @Test
    public void anOrderMovesThroughTheServersStatesOnTheMap() {
        String refId = orderATaxi(56.85, 53.2, 56.89, 53.28);
        waitForProgress(OrderProgressSearchAuto.class);
        assertTrue(machine(refId).isInState(AlterOfferState.class));
        // The route of the car the order is offered to, from maprouting.
        MapLibreMap map = map();
        waitUntil(() -> ((GeoJsonSource) map.getStyle().getSource("predlag_auto_source_1")) != null
                && ((GeoJsonSource) map.getStyle().getSource("predlag_auto_source_1")).querySourceFeatures(null).stream().anyMatch(f -> f.geometry() instanceof LineString));
        // The order's notification, from its foreground service.
        assertTrue(startServices() instanceof OrderService1);
        NotificationManager nm = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);

        advance(refId, StandInServer.SEARCH_MS);
        waitForProgress(OrderProgressAutoArrive.class);
        assertTrue(machine(refId).isInState(WaitingState.class));
        assertTrue(visibleTexts().contains("A102BC18"));
        String waiting = machine(refId).getLabel();
        waitUntil(() -> waiting.equals(text(shadowOf(nm).getNotification(101))));

        advance(refId, machine(refId).getOrderInfo().getAutoinfo().getWaiting() * 60_000L);
        waitUntil(() -> machine(refId).isInState(CarFoundState.class));
        waitUntil(() -> visibleTexts().contains("The car has arrived"));

        advance(refId, StandInServer.BOARDING_MS);
        waitForProgress(OrderProgressTrip.class);
        assertTrue(machine(refId).isInState(TimeoutState.class));

        advance(refId, 30 * 60_000);
        waitForProgress(OrderProgressCheckTrip.class);
        assertTrue(machine(refId).isInState(PricedOrderState.class));
    }

    private static String text(Notification n) {
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
