/*
 * State that restores saved settings and then either restarts first-run setup or restores saved
 * orders.
 */
package app.order;

import lime.taxi.key.lib.dao.Settings;

public class LoadSettingsState extends AppState {
  public LoadSettingsState(ApplicationManager context) {
    super(context);
  }

  public void startLogin() {
    getSession2().resetAndRefresh();
    activate();
  }

  @Override
  public void onRestoreState() {
    logger.flush();
    Settings settings = getSession2().getSettings();
    settings.readAllSettingsFromPersistent();
    // The comparisons are by identity against the Settings sentinels; if either the config or the
    // user info is missing, first-run setup restarts.
    if (settings.getCurrentConfig() == Settings.NullConfig || settings.getUserInfo() == Settings.NullUserInfo) {
      getContext().resetFirstRun();
    } else {
      this.context.orderController.restoreSavedOrders();
    }
  }
}
