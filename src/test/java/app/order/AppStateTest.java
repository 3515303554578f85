/*
 * Follows the class of the current app state through a first run: LoadSettingsState before launch,
 * DistrictState on the district screen, LoginState on the register screen after North is
 * confirmed, and OrderManager once the user is registered.
 */
package app.order;

import static org.junit.Assert.assertEquals;

import app.res.DrawableIds;
import app.session.TaxiSessionManager;
import fixture.AppFixture;
import lime.taxi.key.lib.ngui.frmDistrict;
import lime.taxi.key.lib.ngui.frmRegister;

import org.junit.Test;

/** The app state follows a first run's registration through the screens. */
public class AppStateTest extends AppFixture {

    private Class<?> state() {
        // Compares classes, not instances, so a fresh state object of the expected kind passes.
        return TaxiSessionManager.getInstance().getAppStateHolder().getCurrentState().getClass();
    }

    @Test
    public void registrationMovesFromLoadSettingsThroughDistrictAndLoginToOrders() {
        assertEquals(LoadSettingsState.class, state());
        launch();
        waitFor(frmDistrict.class);
        assertEquals(DistrictState.class, state());
        clickText("North");
        click(DrawableIds.btnConfirm);
        waitFor(frmRegister.class);
        assertEquals(LoginState.class, state());
        registerUser("North", "+79001234567", "Ann");
        assertEquals(OrderManager.class, state());
    }
}
