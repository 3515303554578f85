package lime.taxi.key.lib.ngui.orderprogress;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import app.res.R;
import app.session.TaxiSessionManager;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.ngui.frmMainWithMap;
import lime.taxi.key.lib.ngui.frmRedirect;
import standin.StandInServer;

/** Several active orders, switched by the active orders' strip (ActiveOrdersWidget) of the progress screen. */
public class ActiveOrdersTest extends OrderJobTest {

    @Test
    public void twoActiveOrdersAreSwitched() {
        registerUser("North", "+79001234567", "Ann");
        setLocation(56.85, 53.2);
        waitUntil(() -> TaxiSessionManager.getInstance().getAppStateHolder().getComposingOrderData().getAddressFrom() instanceof LimeAddress);
        Address pickup = TaxiSessionManager.getInstance().getAppStateHolder().getComposingOrderData().getAddressFrom();
        String first = orderATaxi(56.85, 53.2, 56.89, 53.28);
        ShadowChoreographer.setPaused(true); // as OrderProgressTest.order: the search's endless pulses
        advance(first, StandInServer.SEARCH_MS);
        waitForProgress(OrderProgressAutoArrive.class);
        clickText("Add order");
        waitUntil(() -> visibleTexts().contains("OK"));
        clickText("OK");
        waitUntil(() -> content() instanceof frmMainWithMap && visibleTexts().contains("Where from?"));
        // The new order's pickup: the first one's (Station street, 5), as the address search would set it.
        ComposingOrderData added = TaxiSessionManager.getInstance().getAppStateHolder().getComposingOrderData();
        added.setAddressFrom(pickup);
        ((frmRedirect) top()).showMainWithMap(added.getRefid());
        String second = orderATaxi(56.85, 53.2, 56.88, 53.3);
        waitUntil(() -> progress() instanceof OrderProgressSearchAuto && second.equals(progress().getRefId()));
        // The active orders' strip, oldest first: tapping a card shows that order's progress.
        tap(card(0));
        waitUntil(() -> progress() instanceof OrderProgressAutoArrive && first.equals(progress().getRefId()));
        runFor(1000); // the click's debounce
        tap(card(1));
        waitUntil(() -> progress() instanceof OrderProgressSearchAuto && second.equals(progress().getRefId()));
    }

    /** A card of the active orders' strip, which the progress screen shows. */
    private View card(int position) {
        RecyclerView cards = ((frmRedirect) top()).getActiveOrdersWidget().getBinding().recyclerView;
        waitUntil(() -> cards.isShown() && cards.getAdapter().getItemCount() == 2);
        cards.scrollToPosition(position);
        // The strip glides to the current order when its rows are bound; a touch while it glides only stops it.
        waitUntil(() -> cards.findViewHolderForAdapterPosition(position) != null
                && cards.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !cards.getRootView().isLayoutRequested());
        return cards.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.orderContainer);
    }
}
