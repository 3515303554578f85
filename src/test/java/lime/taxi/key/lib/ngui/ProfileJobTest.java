package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.Arrays;
import java.util.List;

import app.res.DrawableIds;
import app.session.TaxiSessionManager;
import fixture.AppFixture;
import lime.taxi.key.lib.dao.Settings;

import org.junit.Test;

/** Preferences (profile, district, log out) and the profile screen (name, e-mail, delete account). */
public class ProfileJobTest extends AppFixture {

    /**
     * Registers and opens Settings from the drawer: the menu button opens it; its row is tapped, and
     * the screen below used, once the drawer has come to rest, as a person waits for it (frames are
     * drawn so it slides).
     */
    private void openSettings() {
        frmRedirect host = registerUser("North", "+79001234567", "Ann");
        click(lime.taxi.key.lib.R.id.orderCard);
        View drawer = host.findViewById(lime.taxi.key.lib.R.id.sum_ortwocol);
        DrawerLayout drawerLayout = (DrawerLayout) drawer.getParent();
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        waitUntil(() -> {
            host.getWindow().getDecorView().draw(canvas);
            return drawerLayout.isDrawerOpen(drawer);
        });
        clickText("Settings");
        waitUntil(() -> {
            host.getWindow().getDecorView().draw(canvas);
            return !drawerLayout.isDrawerOpen(drawer);
        });
        waitUntil(() -> visibleTexts().contains("Ann"));
    }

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
        waitFor(frmRegister.class);
        assertEquals("South", settings().getCurrentConfig().getDistrictInfo().getName());
        assertSame(Settings.NullUserInfo, settings().getUserInfo());
    }

    @Test
    public void loggingOutLeadsBackToRegistration() {
        openSettings();
        click(DrawableIds.logout_button);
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
        waitUntil(() -> visibleTexts().containsAll(Arrays.asList("Bob", "bob@example.com", "Confirm email")));
        assertEquals("Bob", settings().getUserInfo().getUserProfile().getUserName());
    }

    @Test
    public void anEmptyNameAndABadEmailAreRefused() {
        openSettings();
        click(DrawableIds.user_info_button);
        frmUserInfo screen = waitFor(frmUserInfo.class);
        ((EditText) screen.findViewById(DrawableIds.form_password_input)).setText(" ");
        ((EditText) screen.findViewById(DrawableIds.form_email_input)).setText("bob@");
        click(DrawableIds.btnSubmit);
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
        click(DrawableIds.btnResend);
        click(android.R.id.button2); // "Resend", in the danger colour
        waitUntil(() -> visibleTexts().contains("The account of +79001234567 has been deleted"));
        clickText("OK");
        waitFor(frmRegister.class);
    }
}
