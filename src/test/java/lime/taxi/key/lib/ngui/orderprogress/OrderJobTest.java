package lime.taxi.key.lib.ngui.orderprogress;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.OrderStateMachine;
import app.res.DrawableIds;
import app.session.TaxiSessionManager;
import fixture.AppFixture;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.ngui.address.CustomAddress;
import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.key.lib.ngui.widgets.ButtonCreateOrderWidget;

import org.robolectric.Robolectric;

/** Helpers of the order-progress job tests: an order created through the order screens, its progress screen, the server's clock. */
public abstract class OrderJobTest extends AppFixture {

    /** Registers (first time), puts the pickup at the device's position and the destination at the given point, orders. Returns the order's refId. */
    protected String orderATaxi(double lat, double lon, double toLat, double toLon) {
        frmRedirect host = top() instanceof frmRedirect ? (frmRedirect) top() : registerUser("North", "+79001234567", "Ann");
        setLocation(lat, lon);
        map();
        // The pickup (found at the device's position, or set for a further order), then the entrance comment and the destination, as the address search would set them.
        waitUntil(() -> TaxiSessionManager.getInstance().getAppStateHolder().getComposingOrderData().getAddressFrom() instanceof LimeAddress);
        ComposingOrderData order = TaxiSessionManager.getInstance().getAppStateHolder().getComposingOrderData();
        order.setAddressFrom(LimeAddress.factory.create(((LimeAddress) order.getAddressFrom()).getAddressInfo(), "Entrance 1"));
        order.setAddressByIdent(new CustomAddress(toLat, toLon, "Airport", 1), order.getNthIdent(2));
        host.showMainWithMap(order.getRefid());
        // The destination reset the estimate; until its new one lands the form shows the old one.
        waitUntil(() -> order.getEstimCostInfo() != null && visibleTexts().contains("Economy") && !views(ButtonCreateOrderWidget.class).isEmpty());
        tap(views(ButtonCreateOrderWidget.class).get(0).getBinding().menuButton);
        // The destination raised the cost: the form asks to accept the new one.
        waitUntil(() -> progress() != null || visibleTexts().contains("Pay"));
        if (progress() == null) clickText("Pay");
        waitUntil(() -> progress() != null);
        return TaxiSessionManager.getInstance().getCurrentOrderRefId();
    }


    /** The progress screen's state view on show, or null. */
    protected OrderProgress progress() {
        return screen() != null ? screen().getOrderProgress() : null;
    }

    /** The order progress screen in the host, or null. */
    protected frmOrderProgressOnMap screen() {
        if (!(top() instanceof frmRedirect)) return null;
        Fragment f = ((frmRedirect) top()).getSupportFragmentManager().findFragmentById(DrawableIds.contentContainer);
        return f instanceof frmOrderProgressOnMap ? (frmOrderProgressOnMap) f : null;
    }

    protected OrderStateMachine machine(String refId) {
        return TaxiSessionManager.getInstance().getOrderService(refId);
    }

    /** Moves the server's clock on and has the order polled at once, as the progress screen does on resume. */
    protected void advance(String refId, long ms) {
        server.advance(ms);
        machine(refId).updateWaitingTime(0L);
    }

    /** Runs the app until the order's progress screen shows this state view. */
    protected void waitForProgress(Class<? extends OrderProgress> view) {
        waitUntil(() -> view.isInstance(progress()));
    }

    /** Starts the services the app asked Android to start, as Android would, and returns the last one. */
    protected Service startServices() {
        Service last = null;
        for (Intent i; (i = shadowOf(application).getNextStartedService()) != null; ) {
            if (i.getComponent() == null || !i.getComponent().getClassName().startsWith("lime.")) continue;
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
                last = Robolectric.buildService(cls, i).create().startCommand(0, 1).get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return last;
    }

    /** The texts of a view's TextViews, one a line (for dialogs and sheets outside the top activity's views). */
    protected static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }
}
