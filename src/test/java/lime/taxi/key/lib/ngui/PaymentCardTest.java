package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.res.DrawableIds;
import app.session.TaxiSessionManager;
import fixture.AppFixture;

import org.junit.Test;

/** Issue 10: bind a payment card (the app's own form, 3-D Secure, the bank's page) and delete one. */
public class PaymentCardTest extends AppFixture {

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
        String acs = submit(givenPage());
        assertEquals(null, submit(acs, "code", server.secureCodeFor(field(acs, "MD"))));
        waitUntil(() -> visibleTexts().contains("**** **** **** 4444"));
    }

    @Test
    public void bindsACardOnTheBanksPage() throws IOException {
        openPayment(registerUser("South", "+79001234567", "Ann"));
        addCard();
        waitUntil(() -> !views(WebView.class).isEmpty() && shadowOf(webView()).getLastLoadedUrl() != null);
        assertEquals(null, submit(openedPage(), "$PAN", "4111111111111111", "MM", "12", "YYYY", "2033", "$CVC", "123"));
        waitUntil(() -> visibleTexts().contains("**** **** **** 1111"));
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

    // ------------------------------------------------------------------ the app's screens

    /** Opens the drawer (it slides on draw passes, which Robolectric makes only when asked) and its Payment item. */
    private void openPayment(frmRedirect host) {
        DrawerLayout drawer = (DrawerLayout) host.findViewById(app.R.id.sum_ortwocol).getParent();
        host.findViewById(app.R.id.orderCard).performClick();
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        waitUntil(() -> {
            host.getWindow().getDecorView().draw(canvas);
            return drawer.isDrawerOpen(host.findViewById(app.R.id.sum_ortwocol));
        });
        clickText("Payment");
        waitUntil(() -> visibleTexts().contains("Add a card"));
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
     * submits the page's form with the fields typed in, and hands each address the bank redirects
     * to to the fragment's WebViewClient (shouldOverrideUrlLoading), which tells success or
     * failure by that address and loads any other one into the WebView.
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
            return read(post);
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
