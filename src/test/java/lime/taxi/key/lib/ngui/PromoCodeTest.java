/*
 * Tests frmInputPromoCode: a code typed in after opening it from the drawer, and a code prefilled
 * from an install-referrer broadcast or from a browsable deep link. apply types into the first
 * EditText, presses Apply code and waits for the given answer, so each call both acts and asserts.
 * Valid codes come from the test server's invite code for a second phone number.
 */
package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import fixture.AppFixture;

import org.junit.Test;

/** A promo code (a friend's invite code) typed in, or brought by the install referrer or a deep link. */
public class PromoCodeTest extends AppFixture {
    static final String PHONE = "+79001234567";

    /**
     * Blocks until the answer text shows; a wrong answer ends in waitUntil's failure rather than
     * in an assertion here.
     */
    private void apply(String code, String answer) {
        views(EditText.class).get(0).setText(code);
        clickText("Apply code");
        waitUntil(() -> visibleTexts().contains(answer));
    }

    @Test
    public void aFriendsCodeFromTheDrawerAddsBonuses() {
        registerUser("North", PHONE, "Ann");
        String code = server.inviteCodeOf("+79007654321");
        openDrawerItem("Promo code");
        waitFor(frmInputPromoCode.class);
        // The code is typed in lower case and must still be accepted.
        apply(code.toLowerCase(), "100 bonus added");
        java.util.List<android.widget.Button> buttons = views(android.widget.Button.class);
        tap(buttons.get(buttons.size() - 1)); // the dialog's OK (the form has an OK of its own)
        waitUntil(() -> top() instanceof frmRedirect);
    }

    @Test
    public void theReferrerAndADeepLinkPrefillTheCodeOnResume() {
        String code = server.inviteCodeOf("+79007654321");
        // The code rides under taxipromo beside an unrelated utm parameter, so the app has to pick
        // that one parameter out of the referrer string.
        application.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=ad&taxipromo=" + code));
        registerUser("North", PHONE, "Ann");
        waitFor(frmInputPromoCode.class);
        // Counting entries in opened checks that the referrer opens the promo screen exactly once.
        assertEquals(1, opened.stream().filter(frmInputPromoCode.class::equals).count());
        assertEquals(code, views(EditText.class).get(0).getText().toString());
        back();
        waitUntil(() -> top() instanceof frmRedirect);

        // the browser hands the link to the activity whose filter takes it
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://taxi.example.com/promo/xy12"))
                .addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Resolving the component through the package manager sends the intent to the activity
        // whose filter matches, as a browser would; the code from the link's path must show
        // upper-cased.
        application.startActivity(link.setComponent(link.resolveActivity(application.getPackageManager())));
        waitFor(frmInputPromoCode.class);
        assertEquals("XY12", views(EditText.class).get(0).getText().toString());
    }

    @Test
    public void aShortOrUnknownCodeIsRefused() {
        registerUser("North", PHONE, "Ann");
        openDrawerItem("Promo code");
        waitFor(frmInputPromoCode.class);
        apply(" ab ", "Promo code is too short");
        // Lets 600 ms pass so the second Apply code click is not dropped by the one-click-per-500
        // ms limit that PaymentCardTest notes for its button.
        runFor(600);
        apply("NOSUCH", "Unknown promo code");
    }
}
