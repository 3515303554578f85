package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;


import androidx.drawerlayout.widget.DrawerLayout;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.binding.CoordinatorPanelBinding;
import app.order.state.WaitingState;
import app.res.DrawableIds;
import app.session.TaxiSessionManager;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.orderprogress.OrderJobTest;
import lime.taxi.key.lib.dao.UserInfo;
import standin.StandInServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Bind a payment card (the app's own form, 3-D Secure, the bank's page) and delete one;
 * a tip and another card during the trip; pay after the trip by a bound card or in cash.
 */
public class PaymentCardTest extends OrderJobTest {

    @Test
    public void bindsACardInTheAppsOwnForm() {
        openPayment(registerUser("North", "+79001234567", "Ann"));
        addCard();
        typeCard("4111 1111 1111 1111", "12/33", "123");
        waitUntil(() -> visibleTexts().contains("**** **** **** 1111"));
        assertTrue(visibleTexts().contains("Card registered"));
    }

    @Test
    public void aCardEnrolledIn3DSecureIsConfirmedWithTheBanksCode() throws IOException {
        openPayment(registerUser("North", "+79001234567", "Ann"));
        addCard();
        typeCard("5555 5555 5555 4444", "12/33", "123");
        waitUntil(() -> !views(WebView.class).isEmpty() && shadowOf(webView()).getLastLoadData() != null);
        assertTrue(visibleTexts().contains("Confirm the card with the code from your bank"));
        assertFalse(visibleTexts().contains("Card registered"));
        String acs = submit(givenPage());
        assertEquals(null, submit(acs, "code", server.secureCodeFor(field(acs, "MD"))));
        waitUntil(() -> visibleTexts().contains("**** **** **** 4444"));
    }

    @Test
    public void bindsACardOnTheBanksPage() throws IOException {
        openPayment(registerUser("South", "+79001234567", "Ann"));
        addCard();
        waitUntil(() -> !views(WebView.class).isEmpty() && shadowOf(webView()).getLastLoadedUrl() != null);
        // The page covers the host's Menu button: a tap on its place stays on the page (the drawer would slide in as frames are drawn).
        View drawer = top().findViewById(lime.taxi.key.lib.R.id.sum_ortwocol);
        click(lime.taxi.key.lib.R.id.orderCard);
        long settled = SystemClock.uptimeMillis() + 1000;
        drawFramesUntil(top(), () -> SystemClock.uptimeMillis() >= settled);
        assertFalse(((DrawerLayout) drawer.getParent()).isDrawerVisible(drawer));
        assertEquals(null, submit(openedPage(), "$PAN", "4111111111111111", "MM", "12", "YYYY", "2033", "$CVC", "123"));
        waitUntil(() -> visibleTexts().contains("**** **** **** 1111"));
    }

    @Test
    public void aCardEnrolledIn3DSecureIsBoundOnTheBanksPage() throws IOException {
        openPayment(registerUser("South", "+79001234567", "Ann"));
        addCard();
        waitUntil(() -> !views(WebView.class).isEmpty() && shadowOf(webView()).getLastLoadedUrl() != null);
        String acs = submit(openedPage(), "$PAN", "5555555555554444", "MM", "12", "YYYY", "2033", "$CVC", "123");
        assertEquals(null, submit(acs, "code", server.secureCodeFor(field(acs, "MD"))));
        waitUntil(() -> visibleTexts().contains("**** **** **** 4444"));
    }

    @Test
    public void theAppRefusesABadCardNumberAndTheBankAnExpiredCard() {
        openPayment(registerUser("North", "+79001234567", "Ann"));
        addCard();
        typeCard("4111 1111 1111 1112", "12/33", "123");
        assertTrue(visibleTexts().contains("Card data is invalid"));
        // The bank's answer would queue behind this message: wait until it is gone.
        waitUntil(() -> !visibleTexts().contains("Card data is invalid"));
        typeCard("4111 1111 1111 1111", "01/19", "123");
        waitUntil(() -> visibleTexts().contains("Card registration error"));
        assertTrue(TaxiSessionManager.getInstance().getSettings().getListCardBinds().isEmpty());
    }

    @Test
    public void aCardTheBanksPageRefusesEndsInAnError() throws IOException {
        openPayment(registerUser("South", "+79001234567", "Ann"));
        addCard();
        waitUntil(() -> !views(WebView.class).isEmpty() && shadowOf(webView()).getLastLoadedUrl() != null);
        assertEquals(null, submit(openedPage(), "$PAN", "4111111111111112", "MM", "12", "YYYY", "2033", "$CVC", "123"));
        waitUntil(() -> visibleTexts().contains("Card error"));
        assertFalse(visibleTexts().contains("**** **** **** 1111"));
    }

    @Test
    public void aLongPressDeletesABoundCard() {
        openPayment(registerUser("North", "+79001234567", "Ann"));
        addCard();
        typeCard("4111 1111 1111 1111", "12/33", "123");
        waitUntil(() -> visibleTexts().contains("**** **** **** 1111"));
        View row = views(TextView.class).stream().filter(v -> v.getText().toString().equals("**** **** **** 1111")).findFirst().get();
        while (!row.isLongClickable()) row = (View) row.getParent();
        row.performLongClick();
        idle();
        clickText("Delete card");
        waitUntil(() -> !visibleTexts().contains("**** **** **** 1111"));
        assertTrue(TaxiSessionManager.getInstance().getSettings().getListCardBinds().isEmpty());
    }


    @Test
    public void aCardChosenInThePaymentSheetPaysTheOrder() {
        bindCards("12/33");
        setLocation(56.85, 53.2);
        map();
        // the card's snackbar lies over the button until it has gone
        waitUntil(() -> visibleTexts().contains("Station street, 5") && !visibleTexts().contains("Card registered"));
        clickText("Pick me up here");
        waitUntil(() -> content() instanceof frmMainWithMap && TaxiSessionManager.getInstance().getOrderState().getOrderData().getEstimCostInfo() != null);
        click(DrawableIds.payItem);
        waitUntil(() -> visibleTexts().contains("**** **** **** 4242"));
        clickText("**** **** **** 4242"); // the sheet closes once the card's estimate has landed
        waitUntil(() -> !visibleTexts().contains("Done") && TaxiSessionManager.getInstance().getOrderState().getOrderData().getEstimCostInfo() != null);
        clickText("Order");
        waitUntil(() -> screen() != null);
        String refId = TaxiSessionManager.getInstance().getAppStateHolder().orderController.getCurrentRefId();
        String card4242 = TaxiSessionManager.getInstance().getSettings().getListCardBinds().stream().filter(c -> c.formattedPan().endsWith("4242")).findFirst().get().getBindingId();
        waitUntil(() -> machine(refId).getOrderInfo() != null && card4242.equals(machine(refId).getOrderInfo().getBindingid()));
    }

    @Test
    public void aTipAndAnotherCardAreChosenDuringTheTrip() {
        bindCards("12/33");
        String refId = orderByCard();
        clickText("No tip");
        List<RadioButton> tips = views(RadioButton.class);
        tap(tips.get(tips.size() - 1));
        clickInDialog("OK");
        waitUntil(() -> machine(refId).getOrderInfo().getTip().intValue() == 100);
        tap(panel().includeFooter.llPaymentChange);
        idle();
        clickText("**** **** **** 4242");
        String card4242 = TaxiSessionManager.getInstance().getSettings().getListCardBinds().stream().filter(c -> c.formattedPan().endsWith("4242")).findFirst().get().getBindingId();
        waitUntil(() -> card4242.equals(machine(refId).getOrderInfo().getBindingid()));
    }

    @Test
    public void afterTheTripAnotherCardPaysWhenTheOrdersCardHasExpired() {
        bindCards("12/26");
        server.advance(31L * 24 * 3600_000); // a month later: the card 1111 has expired
        finishTheTrip(orderByCard());
        // The order's own card is chosen: the bank refuses it.
        tap(panel().includeContent.waitingButton.getBinding().actionButton);
        idle();
        clickInDialog("Pay");
        waitUntil(() -> visibleTexts().contains("The card has expired"));
        clickInDialog("OK");
        tap(panel().includeContent.listItem);
        idle();
        clickPopupItem("**** **** **** 4242");
        runFor(1000); // the button's debounce
        tap(panel().includeContent.waitingButton.getBinding().actionButton);
        idle();
        clickInDialog("Pay");
        waitUntil(() -> visibleTexts().contains("Trip 1"));
    }

    @Test
    public void afterTheTripTheClientPaysInCashWhenTheCardCannotBeCharged() {
        bindCards("12/26");
        server.advance(31L * 24 * 3600_000); // a month later: the card 1111 has expired
        finishTheTrip(orderByCard());
        tap(panel().includeContent.secondButton);
        idle();
        clickInDialog("Pay in cash");
        waitUntil(() -> !visibleTexts().contains("Waiting for payment") && visibleTexts().contains("Order"));
    }

    // ------------------------------------------------------------------ the app's screens

    /** Opens the Payment item of the drawer. */
    private void openPayment(frmRedirect host) {
        openDrawerItem("Payment");
        waitUntil(() -> visibleTexts().contains("Add a card"));
    }

    /** Registers, binds the cards 1111 (this expiry) and 4242 (12/33), and goes back to the order screen. */
    private void bindCards(String expiry) {
        frmRedirect host = registerUser("North", "+79001234567", "Ann");
        openPayment(host);
        addCard();
        typeCard("4111 1111 1111 1111", expiry, "123");
        waitUntil(() -> visibleTexts().contains("**** **** **** 1111"));
        addCard();
        typeCard("4242 4242 4242 4242", "12/33", "123");
        waitUntil(() -> visibleTexts().contains("**** **** **** 4242"));
        click(lime.taxi.key.lib.R.id.layout_summ_header);
    }

    /** Orders a taxi paid by the card 1111; returns when the trip has begun. */
    private String orderByCard() {
        // The card, as the payment sheet chooses it.
        Settings settings = TaxiSessionManager.getInstance().getSettings();
        UserInfo user = settings.getUserInfo();
        user.setLastPaymentVariant(3);
        user.setLastCardUsed(settings.getListCardBinds().stream().filter(c -> c.formattedPan().endsWith("1111")).findFirst().get());
        settings.setAndSaveUserInfo(user);
        String refId = orderATaxi(56.85, 53.2, 56.89, 53.28);
        advance(refId, StandInServer.SEARCH_MS);
        waitUntil(() -> machine(refId).isInState(WaitingState.class));
        advance(refId, machine(refId).getOrderInfo().getAutoinfo().getWaiting() * 60_000L + StandInServer.BOARDING_MS);
        waitUntil(() -> visibleTexts().contains("Trip in progress"));
        return refId;
    }

    /** The trip ends and the bank can't charge the order's card. */
    private void finishTheTrip(String refId) {
        advance(refId, 60 * 60_000);
        waitUntil(() -> visibleTexts().contains("Waiting for payment"));
    }

    /** Clicks the view with this text (or its clickable parent) on the dialog on show. */
    private void clickInDialog(String text) {
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertTrue("no \"" + text + "\" on the dialog", view != null);
        while (!view.isClickable()) view = (View) view.getParent();
        tap(view);
        idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private CoordinatorPanelBinding panel() {
        return (CoordinatorPanelBinding) screen().requireBinding();
    }

    private void addCard() {
        clickText("Add a card");
        clickText("Add card");
    }

    private void typeCard(String number, String expiry, String cvc) {
        waitUntil(() -> !views(EditText.class).isEmpty());
        ((EditText) top().findViewById(DrawableIds.login_password_input)).setText(number);
        ((EditText) top().findViewById(DrawableIds.login_confirm_input)).setText(expiry);
        ((EditText) top().findViewById(DrawableIds.login_username_input)).setText(cvc);
        runFor(600); // the button takes one click in 500 ms
        click(DrawableIds.btn_header_action);
    }

    // ------------------------------------------------------------------ the bank's pages

    /*
     * Under Robolectric a WebView loads nothing. The test does what the WebView would: it takes
     * the page the fragment gave the WebView (the address of loadUrl, or the form of loadData),
     * submits the page's form with the fields typed in (and, as the page's script would, the form
     * of a page that submits itself), and hands each address the bank redirects to to the
     * fragment's WebViewClient (shouldOverrideUrlLoading), which tells success or failure by that
     * address and loads any other one into the WebView.
     */

    private String pageUrl;

    private WebView webView() {
        return views(WebView.class).get(0);
    }

    /** The page at the address the WebView was sent to. */
    private String openedPage() throws IOException {
        pageUrl = shadowOf(webView()).getLastLoadedUrl();
        return read((HttpURLConnection) new URL(pageUrl).openConnection());
    }

    /** The page the WebView was given as data. */
    private String givenPage() {
        pageUrl = null;
        return shadowOf(webView()).getLastLoadData().data;
    }

    /** Submits the page's form; returns the page that follows, or null when the bank's way ended. */
    private String submit(String page, String... typed) throws IOException {
        Matcher action = Pattern.compile("<form[^>]* action='([^']*)'").matcher(page);
        assertTrue(page, action.find());
        URL target = pageUrl == null ? new URL(unescape(action.group(1))) : new URL(new URL(pageUrl), unescape(action.group(1)));
        StringBuilder form = new StringBuilder();
        Matcher hidden = Pattern.compile("<input name='([^']*)' type='hidden' value='([^']*)'").matcher(page);
        while (hidden.find()) form.append(encode(unescape(hidden.group(1)), unescape(hidden.group(2))));
        for (int i = 0; i < typed.length; i += 2) form.append(encode(typed[i], typed[i + 1]));
        HttpURLConnection post = (HttpURLConnection) target.openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.substring(1).getBytes(StandardCharsets.UTF_8));
        }
        if (post.getResponseCode() != 302) {
            pageUrl = target.toString();
            String next = read(post);
            return next.contains(".submit()") ? submit(next) : next;
        }
        String location = post.getHeaderField("Location");
        shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), location);
        idle();
        return location.contains("_blank") ? null : openedPage();
    }

    private static String field(String page, String name) {
        Matcher m = Pattern.compile("<input name='" + name + "' type='hidden' value='([^']*)'").matcher(page);
        assertTrue(page, m.find());
        return unescape(m.group(1));
    }

    private static String read(HttpURLConnection connection) throws IOException {
        assertEquals(200, connection.getResponseCode());
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String encode(String name, String value) {
        return "&" + URLEncoder.encode(name, StandardCharsets.UTF_8) + "=" + URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private static String unescape(String html) {
        return html.replace("&#39;", "'").replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }
}
