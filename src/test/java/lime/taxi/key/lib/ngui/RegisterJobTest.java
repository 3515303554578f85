/*
 * Tests registration by phone and PIN through the app's screens and the test server.
 * launchAndPickBelarus removes district 2, launches, and switches the dialing code from +7 to +375
 * through the country picker. The tests check the phone saved after registering, that a country
 * chosen after typing a national number gives that number its code, and that a wrong PIN and an
 * empty name keep the user on frmRegister.
 */
package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import java.util.List;
import java.util.Locale;

import app.res.DrawableIds;
import app.session.TaxiSessionManager;
import fixture.AppFixture;
import lime.taxi.key.lib.ngui.widgets.PasswordEditText;

import org.junit.Test;

/** Register by phone and PIN. */
public class RegisterJobTest extends AppFixture {

    @Test
    public void registrationSavesTheUserAndOpensTheOrderScreen() {
        launchAndPickBelarus();
        registerUser("North", "+375291234567", "Ann");
        waitUntil(() -> visibleTexts().contains("Pick me up here"));
        assertEquals("+375291234567", TaxiSessionManager.getInstance().getSettings().getUserInfo().getPhone());
    }

    @Test
    public void aCountryPickedForTheTypedNumberGivesItsCode() {
        // The default locale is saved and restored in finally so later tests do not run under
        // en-RU.
        Locale locale = Locale.getDefault();
        // a user in Russia, whose typed national number reads as Russian
        Locale.setDefault(new Locale("en", "RU"));
        try {
            launchAndPickBelarus();
            views(EditText.class).get(0).setText("9001234567");
            runFor(1000);
            // The picker opens from the dialing code shown, which is +375 after
            // launchAndPickBelarus.
            clickText("+375");
            clickText("Russia");
            waitUntil(() -> visibleTexts().contains("+7"));
            click(DrawableIds.next_button);
            // A PIN issued for the full Russian number shows that Next sent +7 joined to the typed
            // digits.
            waitUntil(() -> server.pinFor("+79001234567") != null);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aWrongPinAndAnEmptyNameAreRefused() {
        server.removeDistrict(2);
        launch();
        waitUntil(() -> views(View.class).stream().anyMatch(v -> v.getId() == DrawableIds.next_button));
        views(EditText.class).get(0).setText("9001234567");
        click(DrawableIds.next_button);
        waitUntil(() -> server.pinFor("+79001234567") != null && !views(PasswordEditText.class).isEmpty());
        String pin = server.pinFor("+79001234567");
        // Chooses a PIN that surely differs from the real one: 1111 if the real PIN is 0000,
        // otherwise 0000.
        typePin(pin.equals("0000") ? "1111" : "0000");
        waitUntil(() -> visibleTexts().contains("Wrong PIN"));
        typePin(pin);
        waitUntil(() -> views(View.class).stream().anyMatch(v -> v.getId() == DrawableIds.btnSubmit));
        click(DrawableIds.btnSubmit);
        // Checked straight after the click with no wait, so the empty-name refusal must show
        // without a server round trip.
        assertTrue(visibleTexts().contains("Enter your name"));
        assertTrue(top() instanceof frmRegister);
    }

    /** Opens the registration and picks Belarus: the dialing code opens the country picker, a country chosen there gives its code. */
    private void launchAndPickBelarus() {
        server.removeDistrict(2);
        launch();
        waitUntil(() -> visibleTexts().contains("+7"));
        clickText("+7");
        clickText("Belarus");
        waitUntil(() -> visibleTexts().contains("+375"));
    }

    private void typePin(String pin) {
        List<PasswordEditText> cells = views(PasswordEditText.class);
        // Each PasswordEditText takes one digit; a PIN shorter than the number of cells makes
        // substring throw.
        for (int i = 0; i < cells.size(); i++) cells.get(i).setText(pin.substring(i, i + 1));
    }
}
