/*
 * Base class for the application's states, each bound to one ApplicationManager. A subclass
 * becomes current by calling activate(), which hands it to the manager's setState. Event handlers
 * it does not override only log an invalid-transition warning through the shared CrashLogger.
 * onEnter and onExit are empty hooks.
 */
package app.order;

import app.geo.CrashLogger;
import app.session.TaxiSessionManager;

import lime.taxi.taxiclient.webAPIv2.ParamDistrictInfo;

public abstract class AppState {
  /**
   * Package-visible so subclasses can flush or log through the same instance.
   */
  CrashLogger logger = CrashLogger.getInstance();
  ApplicationManager context;

  protected AppState(ApplicationManager context) {
    this.context = context;
  }

  protected TaxiSessionManager getSession2() {
    return TaxiSessionManager.getInstance();
  }

  public ApplicationManager getContext() {
    return context;
  }

  protected final void activate() {
    getContext().setState(this);
  }

  @Override
  public String toString() {
    // Strips an "ApplicationState_" prefix for log messages; names like LoginState have no such
    // prefix and stay unchanged.
    return getClass().getSimpleName().replace("ApplicationState_", "");
  }

  public void onEnter() {
  }

  public void onRestoreState() {
    logInvalidTransition("restoreState not handled by state class");
  }

  public void onDistrictChanged(ParamDistrictInfo districtInfo) {
    logInvalidTransition("districtChanged not handled by state class");
  }

  public void onRegisterPin(String phone, String pin) {
    logInvalidTransition("registerPin not handled by state class");

  }

  /**
   * Produces e.g. "Invalid Transition in state LoginState message: ...".
   */
  public void logInvalidTransition(String msgText) {
    logger.logWarningText("Invalid Transition in state " + toString() + " message: "+msgText);
  }

  public void onExit() {
  }
}
