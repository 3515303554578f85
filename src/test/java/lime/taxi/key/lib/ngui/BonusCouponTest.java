package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import androidx.appcompat.widget.SwitchCompat;

import java.util.Arrays;

import fixture.AppFixture;
import lime.taxi.key.lib.R;
import lime.taxi.key.lib.ngui.widgets.ChoosedCouponAutomaticallyWidget;

import org.junit.Test;

/** Bonuses and coupons on the order form: the balance bar, the auto-chosen coupon, paying with bonuses, the ordered price. */
public class BonusCouponTest extends AppFixture {
    static final String PHONE = "+79001234567";

    private void openOrderForm() {
        registerUser("North", PHONE, "Ann");
        setLocation(56.85, 53.2);
        map();
        waitUntil(() -> visibleTexts().contains("Station street, 5"));
        clickText("Pick me up here");
        waitUntil(() -> content() instanceof frmMainWithMap && visibleTexts().contains("Economy"));
    }

    /** Whether these texts show (sums are written with non-breaking spaces). */
    private boolean shows(String... texts) {
        return visibleTexts().stream().map(t -> t.replace('\u00a0', ' ')).collect(java.util.stream.Collectors.toList())
                .containsAll(Arrays.asList(texts));
    }

    @Test
    public void theBestCouponIsChosenAndBonusesPay() {
        server.addBonus(PHONE, 100);
        openOrderForm();
        // the welcome coupon is chosen by itself: its discount is off the estimate
        waitUntil(() -> shows("Coupon bonus: 100 руб", "Discount 50", "~100 р")
                && app.session.TaxiSessionManager.getInstance().getAppStateHolder().getComposingOrderData().getEstimCostInfo() != null);
        click(R.id.sheet_frame);
        waitUntil(() -> shows("Bonus balance: 100 руб", "Use bonuses"));
        SwitchCompat useBonus = views(SwitchCompat.class).get(0);
        assertTrue(useBonus.isEnabled());
        useBonus.setChecked(true);
        clickText("Use bonuses");
        assertTrue(app.session.TaxiSessionManager.getInstance().getAppStateHolder().getComposingOrderData().getWithbonus());
        // the coupon and the bonuses pay the whole estimate: the order's progress shows the price the form showed
        waitUntil(() -> shows("~0 р", "150 р"));
        clickText("Order");
        waitUntil(() -> visibleTexts().contains("Use bonuses"));
        clickText("Use bonuses");
        waitUntil(() -> content() instanceof lime.taxi.key.lib.ngui.orderprogress.frmOrderProgressOnMap && shows("About 0 руб"));
        // the trip's check shows the coupon; the coupon is spent, and the bonuses paid and the trip's 15 leave 15
        finishTheTrip("Cost: 150 руб", "Coupon: 50 руб");
        waitUntil(() -> shows("Coupon bonus: 15 руб", "~150 р") && !shows("Discount 50"));
    }

    /** The note of the coupon chosen by itself goes as soon as the order is placed, not only after its ten seconds. */
    @Test
    public void theAutoChosenCouponsNoteGoesWhenTheOrderIsPlaced() {
        server.addBonus(PHONE, 100);
        openOrderForm();
        waitUntil(() -> !views(ChoosedCouponAutomaticallyWidget.class).isEmpty());
        long shown = SystemClock.uptimeMillis();
        clickText("Order");
        waitUntil(() -> visibleTexts().contains("Use bonuses"));
        clickText("Use bonuses");
        waitUntil(() -> content() instanceof lime.taxi.key.lib.ngui.orderprogress.frmOrderProgressOnMap);
        runFor(1000); // the note slides out
        assertTrue(SystemClock.uptimeMillis() - shown < 10000);
        assertTrue(views(ChoosedCouponAutomaticallyWidget.class).isEmpty());
    }

    @Test
    public void withoutCouponsTheTripsCheckShowsTheBonusesPaidAndEarned() {
        server.couponsEnabled = false;
        server.addBonus(PHONE, 100);
        openOrderForm();
        waitUntil(() -> shows("Bonuses: 100 руб", "~150 р")
                && app.session.TaxiSessionManager.getInstance().getAppStateHolder().getComposingOrderData().getEstimCostInfo() != null);
        click(R.id.sheet_frame);
        waitUntil(() -> shows("Use bonuses"));
        tap(views(SwitchCompat.class).get(0));
        clickText("Use bonuses");
        waitUntil(() -> shows("~50 р"));
        clickText("Order");
        waitUntil(() -> visibleTexts().contains("Use bonuses"));
        clickText("Use bonuses");
        waitUntil(() -> content() instanceof lime.taxi.key.lib.ngui.orderprogress.frmOrderProgressOnMap);
        finishTheTrip("Cost: 150 руб", "Paid with bonuses: 100", "Bonuses earned: 15", "Bonus balance: 15");
        waitUntil(() -> shows("Bonuses: 15 руб", "~150 р"));
    }

    /** The trip ends: its check shows these rows; it is closed and a new order's form opened. */
    private void finishTheTrip(String... rows) {
        server.advance(60 * 60_000);
        waitUntil(() -> shows(rows));
        clickText("OK");
        waitUntil(() -> visibleTexts().containsAll(Arrays.asList("Station street, 5", "Pick me up here")));
        runFor(1000); // the closing sheet gives way to the map
        clickText("Pick me up here");
    }

    @Test
    public void withNoBonusesTheBarInvitesFriends() {
        server.couponsEnabled = false;
        openOrderForm();
        waitUntil(() -> shows("Bonuses: 0 руб", "~150 р"));
        // no discount: the tariff shows its price once, with no struck-through copy
        assertFalse(shows("150 р"));
        click(R.id.sheet_frame);
        waitFor(frmInviteFriends.class);
    }
}
