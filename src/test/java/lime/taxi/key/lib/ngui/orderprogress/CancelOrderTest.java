package lime.taxi.key.lib.ngui.orderprogress;

import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.DialogFragment;
import android.widget.TextView;

import org.junit.Test;

import order.state.PricedOrderState;

/** Cancel an order from its progress screen (the app goes back to the order form); the server refusing it (an error, the order stays). */
public class CancelOrderTest extends OrderJobTest {

    @Test
    public void theSearchIsCancelledFromItsScreen() {
        orderATaxi(56.85, 53.2, 56.89, 53.28);
        waitForProgress(OrderProgressSearchAuto.class);
        // The search's own cancel button asks first.
        clickText("Cancel order");
        waitUntil(() -> visibleTexts().contains("Cancel the order?"));
        clickText("Yes");
        // Cancelled by the client: the app goes back to the order form.
        waitUntil(() -> progress() == null && visibleTexts().contains("Wishes"));
    }

    @Test
    public void anOrderOverOnTheServerIsNotCancelled() {
        String refId = orderATaxi(56.85, 53.2, 56.89, 53.28);
        waitForProgress(OrderProgressSearchAuto.class);
        // The trip ends on the server before the client hears of it: doreject is refused for 10 s, then an error.
        server.advance(2 * 60 * 60_000);
        // The footer's cancel button cancels at once.
        TextView cancel = views(TextView.class).stream().filter(v -> "Cancel order".contentEquals(v.getText())).reduce((a, b) -> b).get();
        tap((View) cancel.getParent());
        frmOrderProgressOnMap screen = screen();
        waitUntil(() -> screen.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment
                && ((DialogFragment) f).getDialog() != null && texts(((DialogFragment) f).getDialog().getWindow().getDecorView()).contains("Error")));
        assertTrue(machine(refId).isInState(PricedOrderState.class));
    }
}
