package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertTrue;

import app.order.IdleState;
import app.session.TaxiSessionManager;
import fixture.AppFixture;

import org.junit.Test;

/** Job 35: the server refuses the app's API version (HTTP 418). */
public class WrongApiJobTest extends AppFixture {

    @Test
    public void aWrongApiVersionOpensTheUpdateScreen() {
        server.setProtocolVersion(3);
        launch();
        waitFor(WrongApiVersionActivity.class);
        assertTrue(visibleTexts().contains("This version of the app is no longer supported. Please install the update."));
        assertTrue(TaxiSessionManager.getInstance().getAppStateHolder().getCurrentState() instanceof IdleState);
    }
}
