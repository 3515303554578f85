package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.RadioButton;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.session.TaxiSessionManager;
import fixture.AppFixture;

import org.junit.Test;

/** The start from the launcher on a first run. */
public class StartTest extends AppFixture {

    @Test
    public void firstRunFromTheLauncherListsTheServersDistricts() {
        launch();
        waitFor(frmDistrict.class);
        // The launcher start passes through frmTop, the redirect and the first-run screen before
        // the district list, in exactly this order.
        assertEquals(Arrays.asList(frmTop.class, frmRedirect.class, FirstRunActivity.class, frmDistrict.class), opened);
        List<String> shown = views(RadioButton.class).stream().map(b -> b.getText().toString()).collect(Collectors.toList());
        assertEquals(Arrays.asList("North", "South"), shown);
    }

    @Test
    public void theOnlyDistrictIsChosenAutomaticallyAndRegistrationOpens() {
        // This is done before launch, so the first district request already gets a single
        // district. The check at the end shows that North is the one left.
        server.removeDistrict(2);
        launch();
        waitFor(frmRegister.class);
        assertFalse(opened.contains(frmDistrict.class));
        assertEquals("North", TaxiSessionManager.getInstance().getSettings().getCurrentConfig().getDistrictInfo().getName());
    }
}
