package lime.taxi.key.lib.ngui.orderprogress;

import static org.junit.Assert.assertTrue;

import com.google.firebase.messaging.RemoteMessage;

import app.order.state.WaitingState;
import lime.taxi.key.lib.service.LimeFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.StandInServer;

/** A push of payload type 3 brings an order's new state, delivered as Firebase does, by the service's own onMessageReceived. */
public class OrderPushTest extends OrderJobTest {

    @Test
    public void anOrderUpdatePushShowsTheNewState() throws Exception {
        String refId = orderATaxi(56.85, 53.2, 56.89, 53.28);
        waitForProgress(OrderProgressSearchAuto.class);
        server.advance(StandInServer.SEARCH_MS); // a car is found and takes the order; the app has not polled yet
        RemoteMessage push = new RemoteMessage.Builder("client@fcm.googleapis.com")
                .addData("payloadtype", "3").addData("payload", server.orderPush(refId)).build();
        Robolectric.setupService(LimeFirebaseMessagingService.class).onMessageReceived(push);
        assertTrue(machine(refId).isInState(WaitingState.class));
        waitForProgress(OrderProgressAutoArrive.class);
    }
}
