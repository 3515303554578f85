package lime.taxi.key.lib.ngui.orderprogress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import app.binding.CoordinatorPanelBinding;
import app.order.state.CarFoundState;
import standin.StandInServer;

/** The finished trip is rated, with a topic of the rating's level, and closed for a new order. */
public class RateTripTest extends OrderJobTest {

    @Test
    public void theTripIsRated() {
        String refId = orderATaxi(56.85, 53.2, 56.89, 53.28);
        advance(refId, StandInServer.SEARCH_MS);
        waitForProgress(OrderProgressAutoArrive.class);
        advance(refId, machine(refId).getOrderInfo().getAutoinfo().getWaiting() * 60_000L);
        waitUntil(() -> machine(refId).isInState(CarFoundState.class));
        advance(refId, StandInServer.BOARDING_MS);
        waitForProgress(OrderProgressTrip.class);
        advance(refId, 30 * 60_000);
        waitForProgress(OrderProgressCheckTrip.class);
        // Two stars: the topics of that level show as chips; one is chosen and the rating sent.
        ((CoordinatorPanelBinding) screen().requireBinding()).includeContent.ratingBar.setRating(2f);
        waitUntil(() -> visibleTexts().contains("What went wrong?") && visibleTexts().contains("Driving"));
        clickText("Driving");
        tap(((CoordinatorPanelBinding) screen().requireBinding()).includeContent.firstButton);
        waitUntil(() -> server.ratingOf(refId) != null);
        assertEquals("2 [21]", server.ratingOf(refId));
        // The rated trip is closed: the app is back at a new order's pickup.
        waitUntil(() -> progress() == null && visibleTexts().contains("Pick me up here"));
        assertNull(machine(refId));
    }
}
