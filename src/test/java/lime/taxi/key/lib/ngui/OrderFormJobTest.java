/*
 * Exercises the order form that OrderFormFixture.openOrderForm opens, reading the app's state
 * through TaxiSessionManager's app state holder: the composing order data and the order
 * controller. Each test may first set up the server (demand, refused confirmations) and then acts
 * on the screen. It then waits for texts or screen classes, using runFor and server.advance to
 * move time. Cases cover price rises at creation and at refresh, tariff options and their forms,
 * wishes and the comment, payment types, a chosen nearby car, a second order and pre-order time
 * limits.
 */
package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;

import java.util.Calendar;
import java.util.List;

import app.order.OrderManager;
import lime.taxi.key.lib.ngui.widgets.CustomEditTextWidget;
import app.res.DrawableIds;
import app.session.TaxiSessionManager;
import lime.taxi.key.lib.ngui.orderprogress.frmOrderProgressOnMap;
import standin.StandInServer;

import org.junit.Test;

/** The order form's estimate and checks, tariff options, wishes, the payment sheet, a chosen car, a second order. */
public class OrderFormJobTest extends OrderFormFixture {

    /**
     * Looked up on each call rather than kept in a field, so every check reads the holder's
     * current composing order.
     */
    private static lime.taxi.key.lib.dao.ComposingOrderData orderData() {
        return TaxiSessionManager.getInstance().getAppStateHolder().getComposingOrderData();
    }

    /**
     * Its order items are the placed orders; tests use their count to tell whether an Order tap
     * created an order.
     */
    private static OrderManager orders() {
        return TaxiSessionManager.getInstance().getAppStateHolder().orderController;
    }

    @Test
    public void ordersAtTheEstimatedPriceAndShowsTheProgress() {
        openOrderForm();
        waitUntil(() -> visibleTexts().contains("~150\u00a0р"));
        clickText("Order");
        waitUntil(() -> content() instanceof frmOrderProgressOnMap && shows("About 150 руб"));
        // Exactly one order item: the single Order tap made a single order.
        assertEquals(1, orders().getOrderItems().size());
    }

    @Test
    public void aPriceRiseAtCreationAsksForTheNewPrice() {
        openOrderForm();
        // Demand 1.5 raises the price after the 150 estimate was shown: 150 × 1.5 = 225, so the
        // creation meets a higher price and the app asks first.
        server.setDemand(1.5);
        clickText("Order");
        waitUntil(() -> shows("Trip cost: About 225 руб"));
        clickText("Pay");
        waitUntil(() -> content() instanceof frmOrderProgressOnMap && shows("About 225 руб"));
    }

    @Test
    public void aPriceRiseShownBeforeTheScreenTurnsIsOrderedAfterIt() {
        openOrderForm();
        server.setDemand(1.5);
        clickText("Order");
        waitUntil(() -> shows("Trip cost: About 225 руб"));
        // After the turn the second Order tap reaches the progress screen at 225 without any Pay
        // tap.
        turnTheScreen();
        // the dialog's Pay has lost its action, so the dialog goes; the order goes at the price it showed
        assertFalse(shows("Trip cost: About 225 руб"));
        clickText("Order");
        waitUntil(() -> content() instanceof frmOrderProgressOnMap && shows("About 225 руб"));
    }

    @Test
    public void aPriceRiseSeenByTheRefreshAsksBeforeOrdering() {
        openOrderForm();
        server.setDemand(1.5);
        // Six seconds of run time lets the form's refresh pick up the new demand, so ~225 shows
        // before Order is tapped; creation still asks for the price.
        runFor(6000);
        waitUntil(() -> visibleTexts().contains("~225\u00a0р"));
        clickText("Order");
        waitUntil(() -> shows("Trip cost: About 225 руб"));
        clickText("Pay");
        waitUntil(() -> content() instanceof frmOrderProgressOnMap);
    }

    @Test
    public void aTariffOptionShowsItsDetailsItsFormAndMayNeedADestination() {
        openOrderForm();
        clickOption("Minivan");
        // The first tap selects Minivan (option id 3 in the composing data); the second tap on the
        // selected option opens its details.
        waitUntil(() -> Integer.valueOf(3).equals(TaxiSessionManager.getInstance().getAppStateHolder().getComposingOrderData().getChoosedOrderOptionId()));
        clickOption("Minivan");
        waitUntil(() -> visibleTexts().contains("Minivan class car"));
        clickText("Close");
        // the minivan's form: the passengers (5 unless changed) and the luggage, then the destination it needs
        clickText("Order Describe the luggage");
        waitUntil(() -> visibleTexts().contains("As soon as possible") && visibleTexts().contains("5"));
        click(DrawableIds.fab_second);
        // fab_second raises the passenger count from its 5 to 6, stored in the form data under
        // minivan_count_people.
        assertEquals("6", orderData().getFormDataList().get("minivan_count_people"));
        runFor(1000);
        // Only TextViews with exactly this label are kept, and the last of them is tapped.
        List<TextView> buttons = views(TextView.class);
        buttons.removeIf(b -> !"Order Describe the luggage".contentEquals(b.getText()));
        tap(buttons.get(buttons.size() - 1)); // the form sheet's own button
        idle();
        // No destination was set, so the address check fails and no order item is created.
        waitUntil(() -> visibleTexts().contains("Address check failed"));
        assertTrue(orders().getOrderItems().isEmpty());
    }

    @Test
    public void aWishIsAddedToTheOrderAndPriced() {
        openOrderForm();
        clickText("Wishes");
        waitUntil(() -> visibleTexts().contains("Child seat"));
        tap(views(SwitchCompat.class).get(0));
        // Turning on the child seat lifts the estimate from ~150 to ~250.
        waitUntil(() -> shows("~250 р"));
    }

    @Test
    public void thePaymentSheetListsTheUsersPaymentTypes() {
        openOrderForm();
        // payItem opens the payment sheet, which must list Cash; Done closes it, so Cash is no
        // longer shown.
        click(DrawableIds.payItem);
        waitUntil(() -> visibleTexts().contains("Cash"));
        clickText("Done");
        waitUntil(() -> !visibleTexts().contains("Cash"));
    }

    @Test
    public void aChosenNearbyCarIsOrdered() {
        openOrderForm();
        click(DrawableIds.toolbar_back_button);
        // On the order form the toolbar's back button opens the nearby-cars list, whose car is 3.3
        // km away.
        waitUntil(() -> content() instanceof frmSearchingForAutoChoose && visibleTexts().contains("3.3 km from you"));
        // the list's Back returns to the order form
        click(lime.taxi.key.lib.R.id.layout_summ_header);
        waitUntil(() -> content() instanceof frmMainWithMap && visibleTexts().contains("Economy"));
        click(DrawableIds.toolbar_back_button);
        waitUntil(() -> content() instanceof frmSearchingForAutoChoose && visibleTexts().contains("3.3 km from you"));
        // leaving the app and coming back keeps the list
        leaveAndReturn();
        // Checked at once, with no wait: the list must still be the content when the app comes
        // back.
        assertTrue(content() instanceof frmSearchingForAutoChoose);
        clickText("3.3 km from you");
        waitUntil(() -> content() instanceof frmSearchingForAutoChooseConfirm && visibleTexts().contains("Kia Rio (black)"));
        clickText("Order");
        // A second for the confirmation to go out, then the server's clock moves by its search
        // time so the car can be assigned.
        runFor(1000);
        server.advance(StandInServer.SEARCH_MS);
        waitUntil(() -> content() instanceof frmOrderProgressOnMap && visibleTexts().contains("Kia Rio (black)"));
    }

    @Test
    public void theNearbyCarsListChecksThePriceOnlyWhileItIsShown() {
        openOrderForm();
        click(DrawableIds.toolbar_back_button);
        waitUntil(() -> content() instanceof frmSearchingForAutoChoose && visibleTexts().contains("3.3 km from you"));
        // A one-element array lets the lambda store the response it saw, since locals captured by
        // a lambda must be effectively final.
        Object[] checked = new Object[1];
        leaveAndReturn(() -> {
            runFor(1000); // a check already sent lands
            checked[0] = orderData().getRespCheckOrder();
            runFor(13000);
            // An identity comparison: the same response object means no new check landed during
            // the 13 seconds away.
            assertTrue(checked[0] == orderData().getRespCheckOrder()); // no check while the app is away
        });
        waitUntil(() -> checked[0] != orderData().getRespCheckOrder()); // back on screen, it checks again
    }

    @Test
    public void aChosenCarIsOrderedWhenItsFirstConfirmationIsRefused() {
        // The server refuses the first confirmation; the later 3-second run gives the app time to
        // get past that refusal before the search time passes.
        server.refuseConfirmations(1);
        openOrderForm();
        click(DrawableIds.toolbar_back_button);
        waitUntil(() -> content() instanceof frmSearchingForAutoChoose && visibleTexts().contains("3.3 km from you"));
        clickText("3.3 km from you");
        waitUntil(() -> content() instanceof frmSearchingForAutoChooseConfirm && visibleTexts().contains("Kia Rio (black)"));
        clickText("Order");
        runFor(3000);
        server.advance(StandInServer.SEARCH_MS);
        waitUntil(() -> content() instanceof frmOrderProgressOnMap && visibleTexts().contains("Kia Rio (black)"));
    }

    @Test
    public void anotherOrderBesideAnActiveOneStartsAnewAndNeedsAPickup() {
        openOrderForm();
        waitUntil(() -> shows("~150 р"));
        clickText("Order");
        waitUntil(() -> content() instanceof frmOrderProgressOnMap);
        // The current ref id of the placed order; after Add order another id must be current while
        // that order stays the only placed item.
        String first = orders().getCurrentRefId();
        clickText("Add order");
        clickText("OK");
        waitUntil(() -> content() instanceof frmMainWithMap && visibleTexts().contains("Where from?"));
        assertNotEquals(first, orders().getCurrentRefId());
        // The new order has no pickup, so the menu button shows the address as unavailable.
        click(DrawableIds.toolbar_menu_button);
        waitUntil(() -> visibleTexts().contains("Address unavailable"));
        assertEquals(1, orders().getOrderItems().size());
    }

    @Test
    public void anOrderCommentIsSentWithTheOrder() {
        openOrderForm();
        clickText("Wishes");
        waitUntil(() -> visibleTexts().contains("Comment"));
        clickText("Comment");
        waitUntil(() -> !views(CustomEditTextWidget.class).isEmpty());
        assertTrue(keyboardShown());
        // The spaces around the text must be gone when the progress screen shows it, because
        // contains matches whole texts.
        views(CustomEditTextWidget.class).get(0).setText("  Near the gate  ");
        click(DrawableIds.button);
        // The counter on Wishes shows the saved comment as one wish.
        waitUntil(() -> visibleTexts().contains("Wishes(1)"));
        clickText("Order");
        waitUntil(() -> content() instanceof frmOrderProgressOnMap && visibleTexts().contains("Near the gate"));
    }

    @Test
    public void aPreOrderTimeIsWithinFifteenDaysAndNotInThePast() {
        openOrderForm();
        // Today at 00:00 is already past, so the app refuses the time.
        pickTime(0, 0);
        waitUntil(() -> visibleTexts().contains("The time is in the past"));
        clickText("Cancel");
        pickTime(20, 12); // past 15 days: refused too, the picker stays
        runFor(1000);
        assertFalse(views(TimePicker.class).isEmpty());
        clickText("Cancel");
        // Neither refused pick made the order a pre-order.
        assertFalse(orderData().isPredvar());
        pickTime(14, 12);
        waitUntil(() -> orderData().isPredvar());
        Calendar chosen = Calendar.getInstance();
        chosen.setTime(orderData().getEndTime());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 14);
        // Day of year and hour are compared: 14 days ahead at 12:00 is accepted and stored as the
        // order's end time.
        assertEquals(day.get(Calendar.DAY_OF_YEAR), chosen.get(Calendar.DAY_OF_YEAR));
        assertEquals(12, chosen.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void aWishTheTariffDoesNotOfferIsRemovedBeforeOrdering() {
        openOrderForm();
        // Comfort is option 2 and offers the pet wish, turned on here with the second switch.
        clickOption("Comfort");
        waitUntil(() -> Integer.valueOf(2).equals(orderData().getChoosedOrderOptionId()));
        clickText("Wishes");
        waitUntil(() -> visibleTexts().contains("Pet"));
        tap(views(SwitchCompat.class).get(1));
        click(com.google.android.material.R.id.touch_outside); // the dimmed map above the sheet
        // Economy does not offer that wish, so Order stops at a Remove prompt and places nothing.
        clickOption("Economy");
        waitUntil(() -> Integer.valueOf(1).equals(orderData().getChoosedOrderOptionId()) && shows("~150 р"));
        clickText("Order");
        waitUntil(() -> visibleTexts().contains("Remove"));
        assertTrue(orders().getOrderItems().isEmpty());
        clickText("Remove");
        // Remove clears feature 2, after which Order goes through to the progress screen.
        assertFalse(orderData().isFeatureSelected(2));
        runFor(1000);
        clickText("Order");
        waitUntil(() -> content() instanceof frmOrderProgressOnMap);
    }

    /** From the wishes sheet: "Select time", the date this many days ahead, then this hour:00. */
    private void pickTime(int daysAhead, int hour) {
        clickText("Wishes");
        waitUntil(() -> visibleTexts().contains("As soon as possible"));
        clickText("As soon as possible");
        clickPopupItem("Select time");
        waitUntil(() -> !views(DatePicker.class).isEmpty());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        // DatePicker and Calendar both count months from zero, so the values pass straight
        // through.
        views(DatePicker.class).get(0).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        clickText("OK");
        // The time picker opens after the date's OK; the hour is set with the minute at 0, then OK
        // confirms it.
        TimePicker time = views(TimePicker.class).get(0);
        time.setHour(hour);
        time.setMinute(0);
        clickText("OK");
    }
}
