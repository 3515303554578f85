package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertTrue;

import app.order.IdleState;
import app.session.TaxiSessionManager;
import fixture.AppFixture;

import org.junit.Test;

/** The server refuses the app's API version (HTTP 418). */
public class WrongApiJobTest extends AppFixture {

    @Test
    public void aWrongApiVersionOpensTheUpdateScreen() {
        launch();
        waitFor(frmDistrict.class);
        // The chosen district's config is where the server tells the version it speaks.
        server.setProtocolVersion(3);
        clickText("North");
        click(app.res.DrawableIds.btnConfirm);
        waitFor(WrongApiVersionActivity.class);
        assertTrue(visibleTexts().contains("This version of the app is no longer supported. Please install the update."));
        assertTrue(TaxiSessionManager.getInstance().getAppStateHolder().getCurrentState() instanceof IdleState);
    }

    @Test
    public void aWrongApiVersionAtTheFirstStartKeepsTheUpdateScreen() {
        // The server refuses the version already when the first start asks for the district list.
        server.setProtocolVersion(3);
        launch();
        waitFor(WrongApiVersionActivity.class);
        runFor(3000);
        assertTrue(top() instanceof WrongApiVersionActivity);
        assertTrue(visibleTexts().contains("This version of the app is no longer supported. Please install the update."));
        assertTrue(TaxiSessionManager.getInstance().getAppStateHolder().getCurrentState() instanceof IdleState);
    }
}
