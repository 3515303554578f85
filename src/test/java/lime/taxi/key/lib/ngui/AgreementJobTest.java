package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;

import app.session.TaxiSessionManager;
import fixture.AppFixture;
import lime.taxi.key.lib.dao.Settings;

import org.junit.Test;

/** The user agreement, accepted with the phone number and asked again for a new version. */
public class AgreementJobTest extends AppFixture {

    private static final String PHONE = "+79001234567";

    /**
     * Registers (which accepts version 1), reaches the order screen, which sends that version, then
     * the server publishes version 2: the app takes it with its config at the next start and asks
     * on the order screen after that.
     */
    private void newVersionAsked() {
        registerUser("North", PHONE, "Ann");
        setLocation(56.85, 53.2);
        waitUntil(() -> visibleTexts().contains("Station street, 5"));
        clickText("Pick me up here");
        Settings settings = TaxiSessionManager.getInstance().getSettings();
        waitUntil(() -> server.agreedVersionOf(PHONE) == 1 && settings.getClientAgreedLicense().getSendingToServ());
        server.setAgreementVersion(2);
        launch();
        waitUntil(() -> settings.getCurrentConfig().getUserAgreementVer() == 2);
        launch();
        waitUntil(() -> visibleTexts().contains("Stand-in user agreement, version 2."));
    }

    @Test
    public void acceptingANewVersionSendsIt() {
        newVersionAsked();
        click(android.R.id.button1);
        Settings settings = TaxiSessionManager.getInstance().getSettings();
        waitUntil(() -> settings.getClientAgreedLicense().getAgreementVer() == 2 && settings.getClientAgreedLicense().getSendingToServ());
        assertEquals(2, server.agreedVersionOf(PHONE));
    }

    @Test
    public void decliningWithNoOrderClosesTheApp() {
        newVersionAsked();
        click(android.R.id.button2);
        waitUntil(() -> top() == null);
        assertEquals(1, server.agreedVersionOf(PHONE));
    }
}
