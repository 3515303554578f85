/*
 * Drives the settings and profile screens through AppFixture's helpers: each test registers a
 * user, opens Settings from the drawer, clicks through the screens, then checks both the visible
 * texts and the session's Settings. A district change or a log-out is confirmed by a return to
 * frmRegister with Settings.NullUserInfo as the user, a profile edit by the saved user name, and
 * invalid input by the form staying on top.
 */
package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

import app.res.DrawableIds;
import app.session.TaxiSessionManager;
import fixture.AppFixture;
import lime.taxi.key.lib.dao.Settings;

import org.junit.Test;

/** Preferences (profile, district, log out) and the profile screen (name, e-mail, delete account). */
public class ProfileJobTest extends AppFixture {

    /** Registers and opens Settings from the drawer. */
    private void openSettings() {
        registerUser("North", "+79001234567", "Ann");
        openDrawerItem("Settings");
        // Waiting for the registered name means the settings screen has loaded the profile before
        // any test clicks on it.
        waitUntil(() -> visibleTexts().contains("Ann"));
    }

    /**
     * Fetched from the session on each call, so an assertion sees the settings as they stand after
     * the screen has acted.
     */
    private Settings settings() {
        return TaxiSessionManager.getInstance().getSettings();
    }

    @Test
    public void settingsShowTheProfileAndChangeTheDistrict() {
        openSettings();
        assertTrue(visibleTexts().containsAll(Arrays.asList("+7 900 123-45-67", "Ann", "North")));
        click(DrawableIds.district_button);
        waitUntil(() -> visibleTexts().contains("South"));
        clickText("South");
        // Picking another district drops the user, so the district name and the NullUserInfo
        // sentinel are checked only once frmRegister is on top.
        waitFor(frmRegister.class);
        assertEquals("South", settings().getCurrentConfig().getDistrictInfo().getName());
        assertSame(Settings.NullUserInfo, settings().getUserInfo());
    }

    @Test
    public void loggingOutLeadsBackToRegistration() {
        openSettings();
        click(DrawableIds.logout_button);
        // The confirmation dialog carries its action on the negative button, so button2 rather
        // than button1 confirms.
        click(android.R.id.button2); // "Log out"
        waitFor(frmRegister.class);
        assertSame(Settings.NullUserInfo, settings().getUserInfo());
    }

    @Test
    public void theProfileScreenSavesNameAndEmail() {
        openSettings();
        click(DrawableIds.user_info_button);
        frmUserInfo screen = waitFor(frmUserInfo.class);
        ((EditText) screen.findViewById(DrawableIds.form_password_input)).setText("Bob");
        ((EditText) screen.findViewById(DrawableIds.form_email_input)).setText("bob@example.com");
        click(DrawableIds.btnSubmit);
        waitFor(frmRedirect.class);
        // Both new values and the prompt to confirm the e-mail must show once the screen is back
        // on frmRedirect.
        waitUntil(() -> visibleTexts().containsAll(Arrays.asList("Bob", "bob@example.com", "Confirm email")));
        assertEquals("Bob", settings().getUserInfo().getUserProfile().getUserName());
    }

    @Test
    public void anEmptyNameAndABadEmailAreRefused() {
        openSettings();
        click(DrawableIds.user_info_button);
        // A name of one space and an address with nothing after the @ are sent in the same submit,
        // so both errors must appear together.
        frmUserInfo screen = waitFor(frmUserInfo.class);
        ((EditText) screen.findViewById(DrawableIds.form_password_input)).setText(" ");
        ((EditText) screen.findViewById(DrawableIds.form_email_input)).setText("bob@");
        click(DrawableIds.btnSubmit);
        // The expected outcome is that nothing navigates, so a fixed second stands in for a wait
        // condition; the same frmUserInfo instance must still be on top.
        runFor(1000);
        List<String> shown = visibleTexts();
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Enter your name", "Invalid email")));
        assertSame(screen, top());
    }

    @Test
    public void theResendButtonDeletesTheAccount() {
        openSettings();
        click(DrawableIds.user_info_button);
        waitFor(frmUserInfo.class);
        // This button asks for confirmation on the negative button; the server's deletion message
        // is then acknowledged and the app returns to registration.
        click(DrawableIds.btnResend);
        click(android.R.id.button2); // "Resend", in the danger colour
        waitUntil(() -> visibleTexts().contains("The account of +79001234567 has been deleted"));
        clickText("OK");
        waitFor(frmRegister.class);
    }
}
