/*
 * Runs the first-run district choice: with the device placed at 56.65, 53.2, the radio list opens
 * with "South" checked, and with both districts removed from the server, the load-error dialog
 * shows and its OK leaves no activity on top.
 */
package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;

import android.widget.RadioButton;

import fixture.AppFixture;

import org.junit.Test;

/** Choose a district on the first run (the only district chosen automatically: StartTest). */
public class DistrictJobTest extends AppFixture {

    @Test
    public void theDistrictWithinReachOfTheDeviceIsPreselected() {
        setLocation(56.65, 53.2);
        launch();
        waitFor(frmDistrict.class);
        waitUntil(() -> views(RadioButton.class).stream().anyMatch(RadioButton::isChecked));
        assertEquals("South", views(RadioButton.class).stream().filter(RadioButton::isChecked).findFirst().get().getText().toString());
    }

    @Test
    public void noDistrictsShowTheErrorDialogWhichClosesTheApp() {
        server.removeDistrict(1);
        server.removeDistrict(2);
        launch();
        waitUntil(() -> visibleTexts().contains("Districts could not be loaded"));
        clickText("OK");
        waitUntil(() -> top() == null);
    }
}
