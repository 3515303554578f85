package lime.taxi.key.lib.ngui.orderprogress;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.order.state.DriverAssignedState;
import standin.StandInServer;

/** Approve a car the server offers from afar. */
public class OrderOffersTest extends OrderJobTest {

    @Test
    public void aFarCarIsApproved() {
        // Park avenue, 1: every car is more than APPROVAL_MS away.
        String refId = orderATaxi(56.88, 53.136, 56.85, 53.2);
        advance(refId, StandInServer.SEARCH_MS);
        waitForProgress(OrderProgressAutoConfirm.class);
        assertEquals(true, machine(refId).isInState(DriverAssignedState.class));
        tap(screen().requireBinding().includeHeader.secondaryButton.getBinding().actionButton);
        waitForProgress(OrderProgressAutoArrive.class);
    }
}
