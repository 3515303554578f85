package lime.taxi.key.lib.ngui.orderprogress;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import lime.taxi.key.lib.service.orderservice.OrderService1;
import standin.StandInServer;

/** Accept the server's alternate tariff offer. */
public class AlternateOptionTest extends OrderJobTest {

    @Test
    public void theOfferIsAccepted() throws Exception {
        String refId = orderATaxi(56.85, 53.2, 56.89, 53.28);
        // Frames come as the looper's clock moves: the offer button's endless pulse keeps an idle from ending (see OrderProgressTest).
        ShadowChoreographer.setPaused(true);
        waitForProgress(OrderProgressSearchAuto.class);
        frmOrderProgressOnMap progressScreen = screen();
        assertTrue(startServices() instanceof OrderService1);
        // The server offers the next tariff half-way through the search: its clock is moved on in steps until the app has the offer.
        for (int i = 0; i < StandInServer.SEARCH_MS / 10_000 && !machine(refId).isAlternateOptionPending(); i++) {
            advance(refId, 10_000);
            runFor(1000);
        }
        // The order's notification tells of the offer, and the progress screen shows the offer by itself.
        NotificationManager nm = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> machine(refId).isAlternateOptionPending() && shadowOf(nm).getNotification(101) != null
                && String.valueOf(shadowOf(nm).getNotification(101).extras.getCharSequence(Notification.EXTRA_TEXT)).equals(machine(refId).getLabel()));
        frmAlternateOption offer = waitFor(frmAlternateOption.class);
        assertTrue(visibleTexts().contains("Comfort"));
        // The progress screen under the offer shows the offer's button as well, wholly below the title bar.
        View button = progressScreen.requireBinding().btnSpeedSearch;
        layOut(button.getRootView());
        int[] at = new int[2];
        button.getLocationInWindow(at);
        assertTrue(button.isShown() && at[1] >= button.getRootView().findViewById(androidx.appcompat.R.id.action_bar_container).getBottom());
        tap(offer.requireBinding().waitingButton.getBinding().actionButton);
        // The server searches on the new tariff: the order and the screen show it.
        waitUntil(() -> "Comfort".equals(machine(refId).getOrderInfo().getEstimCostInfo().getOptionname()));
        waitUntil(() -> !(top() instanceof frmAlternateOption) && visibleTexts().contains("Comfort"));
    }
}
