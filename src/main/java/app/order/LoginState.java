/*
 * Registration state that owns a RegistrationFlow and a pending PIN. The flow is created on demand
 * by getUserProfileSession, or rebuilt by changeDistrict from the stored phone and profile.
 * onRegisterPin saves the user and restores orders only once the flow is at its submit step.
 */
package app.order;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.taxiclient.webAPIv2.ParamDistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReadUserProfile;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

import app.registration.RegistrationFlow;

public class LoginState extends AppState {
  RegistrationFlow session;
  private String pin;

  public LoginState(ApplicationManager context) {
    super(context);
  }

  /**
   * Lazily creates an empty flow with no district, so later calls reuse the same flow.
   */
  public RegistrationFlow getUserProfileSession() {
    if (session == null) {
      session = new RegistrationFlow("", "", null, new ParamReadUserProfile());
    }
    return session;
  }

  public String getPin() {
    return pin;
  }

  /**
   * Expects session to exist already, through getUserProfileSession or changeDistrict; on a null
   * session saveDistrict throws.
   */
  public void resetSession() {
    pin = null;
    session.saveDistrict();
  }

  public void setPin(String s) {
    pin = s;
  }

  public void changeDistrict(ParamDistrictInfo districtInfo) {
    ParamRespConfig currentConfig =getSession2().getSettings().getCurrentConfig();
    if (currentConfig != Settings.NullConfig) {
      // Switching to a district whose index differs from the saved config's clears that config.
      if (currentConfig.getDistrictInfo().getIdx() != districtInfo.getIdx()) {
        getSession2().getSettings().setAndSaveCurrentConfig(Settings.NullConfig);
      }
    }
    UserInfo userInfo = getSession2().getSettings().getUserInfo();
    // Phone and profile are read before the stored user info is replaced by the sentinel two lines
    // below; reversing the order would lose them.
    session = new RegistrationFlow(userInfo.getPhone(), "", districtInfo, userInfo.getUserProfile());
    activate();
    getSession2().getSettings().setAndSaveUserInfo(Settings.NullUserInfo);
  }

  @Override
  public void onRegisterPin(String phone, String pin) {
    // A PIN is saved only at SubmitRegistration; at any other step it is ignored.
    if (getUserProfileSession().getStep() != RegistrationFlow.SubmitRegistration) {
      return;
    }
    getSession2().getOrderPriceManager().reportRegistrationSuccess();
    // session is non-null here because getUserProfileSession created it in the step check above.
    final UserInfo userInfo = new UserInfo(phone, pin, null, 1, session.getProfile());
    getSession2().getSettings().setAndSaveUserInfo(userInfo);


    context.orderController.restoreSavedOrders();

  }

  @Override
  public void onEnter() {
    super.onEnter();
    getSession2().getOrderPriceManager().reportRegistrationBegin();
  }

}
