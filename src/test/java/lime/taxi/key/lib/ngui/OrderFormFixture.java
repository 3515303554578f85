package lime.taxi.key.lib.ngui;

import androidx.recyclerview.widget.RecyclerView;

import fixture.AppFixture;
import lime.taxi.key.lib.ngui.widgets.OrderOptionsWidget;

/** The composing order's screens: a registered user, the pickup under the crosshair, the order form. */
abstract class OrderFormFixture extends AppFixture {

    static final String PHONE = "+79001234567";

    /** Registers, takes the pickup where the device is (Station street, 5) and opens the order form. */
    protected frmMainWithMap openOrderForm() {
        registerUser("North", PHONE, "Ann");
        setLocation(56.85, 53.2);
        map();
        waitUntil(() -> visibleTexts().contains("Station street, 5"));
        clickText("Pick me up here");
        // The pickup reset the estimate; until the new one lands the form shows the old one.
        waitUntil(() -> content() instanceof frmMainWithMap && visibleTexts().contains("Economy")
                && app.session.TaxiSessionManager.getInstance().getOrderState().getOrderData().getEstimCostInfo() != null);
        return (frmMainWithMap) content();
    }

    /** Taps a tariff option of the order form, swiping its list along until the option shows. */
    protected void clickOption(String name) {
        for (int i = 0; i < 10 && !visibleTexts().contains(name); i++) {
            for (RecyclerView list : views(RecyclerView.class)) if (list.getParent().getParent() instanceof OrderOptionsWidget) list.scrollBy(200, 0);
            runFor(100);
        }
        clickText(name);
    }

    /** Whether the screen shows this text (amounts are formatted with no-break spaces). */
    protected boolean shows(String text) {
        return visibleTexts().stream().anyMatch(t -> t.replace('\u00a0', ' ').equals(text));
    }
}
