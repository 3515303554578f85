/*
 * Drives phone-number sign-in as a small state machine whose current step is an int. Public calls
 * check the step, move it forward and hand the network call to the session executor. The worker
 * then re-checks the step, ignores a reply that arrives after the step has changed, and otherwise
 * advances or falls back with an ErrorEvent. Each real step change is posted as a data-less
 * StepChangedEvent on the default EventBus, so listeners read getStep afterwards. The usual path
 * is EnterPhone, RequestPin, EnterPin, ConfirmPin, then EnterName or SubmitRegistration.
 */
package app.registration;

import android.text.TextUtils;

import app.geo.CrashLogger;
import app.res.StringIds;
import app.session.TaxiSessionManager;
import de.greenrobot.event.EventBus;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.taxiclient.webAPIv2.ParamDistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReadUserProfile;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;
import lime.taxi.taxiclient.webAPIv2.ParamRespUserPrefs;

public class RegistrationFlow {

    // registration steps
    private static final int EnterPhone = 2;
    private static final int RequestPin = 3;
    private static final int EnterPin = 4;
    private static final int ConfirmPin = 5;
    private static final int ResendPin = 6;
    private static final int EnterName = 7;
    /**
     * The only public step constant. start jumps straight here, skipping the PIN steps and
     * submitting the phone and PIN given to the constructor.
     */
    public static final int SubmitRegistration = 8;

    private final ParamDistrictInfo district;
    private String phone = "";
    private String pin = "";
    private ParamReadUserProfile profile;
    /**
     * Volatile because executor threads write it through setStep while other threads read it in
     * the guards and in getStep.
     */
    private volatile int step;
    private long stepStartTime = System.currentTimeMillis();
    private CrashLogger log = CrashLogger.getInstance();
    /**
     * Fixed to EnterPhone by the constructor; advanceStep falls back to it from any step without
     * its own case.
     */
    private final int idleStep;

    public static class StepChangedEvent {

    }

    public static class ErrorEvent {
        public final String message;

        private ErrorEvent(String message)
        {
            this.message = message;
        }
    }

    /**
     * Starts at EnterPhone whatever phone and PIN are passed in. Those values are kept for start
     * and for later requests.
     */
    public RegistrationFlow(String phone, String pin, ParamDistrictInfo district, ParamReadUserProfile profile) {
        this.district = district;
        step = this.idleStep = EnterPhone;
        this.phone = phone;
        this.pin = pin;
        this.profile = profile;
    }

    private TaxiSessionManager getApi() {
        return TaxiSessionManager.getInstance();
    }

    private String getStringRes(int id) {
        return ClientApplication.getInstance().getString(id);
    }

    private boolean isIdleStep() {
        return step == idleStep;
    }

    /**
     * Only an actual change resets stepStartTime and posts StepChangedEvent, so setting the same
     * step twice is silent.
     */
    private void setStep(int value)
    {
        int prevStep = step;
        step = value;

        if (prevStep != step) {
            stepStartTime = System.currentTimeMillis();
            log.logInfo("setStep " + value);
            EventBus.getDefault().post(new StepChangedEvent());
        }
    }

    public long getStepStartTime() {
        return stepStartTime;
    }

    /**
     * Runs on an executor thread after submitPin has moved to ConfirmPin. The network call happens
     * before the step check, so a reply that lands after advanceStep has left ConfirmPin is
     * dropped with only a warning. On success it calls loadProfile on this same thread, and
     * loadProfile requires the step to still be ConfirmPin.
     */
    private void confirmPin(String newPin) {
        Thread.currentThread().setName("RegisterPin");
        ParamRespSucces resp = getApi().registerPin2(phone, newPin);

        if (step != ConfirmPin) {
            log.logWarningText("incorrect transitoin registerPin, currentStep=" + step);
            return;
        }

        if (resp == null || !resp.isSuccess()) {
            setStep(EnterPin);
            showError(resp == null ? getStringRes(StringIds.DEFAULT_ERROR) : resp.getMsg());
        } else {
            loadProfile();
        }
    }

    /**
     * The step change is posted before the phone and PIN go to the app state holder, so listeners
     * see SubmitRegistration first.
     */
    private void submitRegistration() {
        setStep(SubmitRegistration);

        getApi().getAppStateHolder().submitPhone(phone, pin);
    }

    /**
     * Runs on a worker after submitPhone has moved to RequestPin. It may block for about 20
     * seconds in awaitFcmSecret before the PIN request goes out.
     */
    private void requestPin(String phone) {
        Thread.currentThread().setName("RequestPin");

        String secret = awaitFcmSecret();

        ParamRespSucces resp = getApi().requestPin2(phone, secret);

        // Success moves to EnterPin. Failure returns to EnterPhone with the server message, or
        // with the default error text when there was no reply at all.
        if (step != RequestPin)
            log.logWarningText("incorrect transition requestPin, currentStep=" + step);
        else if (resp == null || !resp.isSuccess()) {
            setStep(EnterPhone);
            showError(resp == null ? getStringRes(StringIds.DEFAULT_ERROR) : resp.getMsg());
        } else {
            setStep(EnterPin);
        }
    }

    /**
     * Returns null at once when the current config does not ask for an FCM secret. Otherwise it
     * reads the app state holder's secret up to 20 times, sleeping one second after each miss. The
     * worst case is about 20 seconds followed by null, which requestPin2 receives as is.
     */
    private String awaitFcmSecret() {
        String secret = null;
        if (getApi().getSettings().getCurrentConfig().isNeedRequestRegisterationFCMSecretKey()) {
            for (int i = 0; secret == null && i < 20; i++) {
                secret = getApi().getAppStateHolder().getFcmSecret().getValue();
                if (secret == null)
                    try {
                        Thread.sleep(1000);
                    } catch (Exception ignored) {
                    }
            }
        }
        return secret;
    }

    /**
     * Unlike requestPin, a failed resend still lands on EnterPin and only adds an ErrorEvent, so
     * the user stays on the PIN screen.
     */
    private void resendPin() {
        Thread.currentThread().setName("ResendPin");
        String secret = awaitFcmSecret();
        ParamRespSucces resp = getApi().requestPin2(phone, secret);

        if (step != ResendPin)
            log.logWarningText("incorrect transitoin requestPin, currentStep=" + step);
        else if (resp == null || !resp.isSuccess()) {
            setStep(EnterPin);
            showError(resp == null ? getStringRes(StringIds.DEFAULT_ERROR) : resp.getMsg());
        } else
            setStep(EnterPin);
    }

    private void showError(String message) {
        EventBus.getDefault().post(new ErrorEvent(message));
    }

    public ParamReadUserProfile getProfile() {
        return profile;
    }

    public String getPhone() {
        return phone;
    }

    public void setProfile(ParamReadUserProfile profile) {
        this.profile = profile;
    }

    public String getPin() {
        return pin;
    }

    /**
     * Ignored unless the flow is at EnterPin. The first call moves to ConfirmPin before the worker
     * is queued, so a second call cannot start another confirmation.
     */
    public void submitPin(final String pin) {
        if (step != EnterPin)
            return;
        this.pin = pin;
        setStep(ConfirmPin);
        getApi().getExecutor().execute(() -> confirmPin(pin));
    }

    /**
     * Moves back one stage. EnterPin and EnterName go to EnterPhone and return true, and
     * EnterPhone returns false. Any in-flight step drops to idleStep, so its worker's later reply
     * is ignored. For example, at ResendPin this sets EnterPhone and returns true.
     */
    public boolean advanceStep() {
        switch (step) {
            case EnterPin:
                setStep(EnterPhone);
                return true;
            case EnterName:
                setStep(EnterPhone);
                return true;
            case EnterPhone:
                return false;
            default:
                if (isIdleStep()) {
                    return false;
                }
                setStep(idleStep);
                return true;
        }
    }

    public void start() {
        submitRegistration();
    }

    /**
     * Refuses to start while the current config is Settings.NullConfig or the step is not
     * EnterPhone. The phone is stored before the step changes, so requestPin and the later steps
     * use it.
     */
    public void submitPhone(final String phone) {
        if (step != EnterPhone || getApi().getSettings().getCurrentConfig() == Settings.NullConfig)
            return;

        this.phone = phone;
        setStep(RequestPin);

        getApi().getExecutor().execute(() -> requestPin(phone));
    }

    /**
     * Public, but acts only at ConfirmPin with a real config. When confirmPin calls it, it runs on
     * that worker thread, so the blocking getUserPrefs call stays off the caller's thread.
     */
    public void loadProfile() {
        if (step != ConfirmPin || getApi().getSettings().getCurrentConfig() == Settings.NullConfig)
            return;

        final Settings settings = getApi().getSettings();
        // The auth record combines the phone and PIN collected by this flow with the district
        // index of the current config and the device details from Settings.
        ParamReqAuthRec rec = new ParamReqAuthRec(phone, pin, settings.getCurrentConfig().getDistrictInfo().getIdx(), settings.getDeviceid(), settings.getDeviceModel(), settings.getOsVersion(), settings.getAppVersion());
        ParamRespUserPrefs prefs = getApi().getUserPrefs(rec);
        if (step != ConfirmPin) {
            log.logWarningText("incorrect transition loadProfile, currentStep=" + step);
            return;
        }
        // A profile without a user name sends the user to EnterName, and one with a name finishes
        // registration directly. No prefs or no profile means a return to EnterPin with the
        // default error.
        if (prefs != null && prefs.getUserProfile() != null) {
            setProfile(prefs.getUserProfile());
            if (TextUtils.isEmpty(prefs.getUserProfile().getUserName())) {
                setStep(EnterName);
            } else {
                submitRegistration();
            }
        } else {
            setStep(EnterPin);
            showError(getStringRes(StringIds.DEFAULT_ERROR));
        }
    }

    public void requestResend() {
        if (step != EnterPin) {
            return;
        }

        setStep(ResendPin);
        getApi().getExecutor().execute(this::resendPin);
    }

    /**
     * Sends the district given to the constructor with the FCM token registration; it neither
     * checks nor changes the step.
     */
    public void saveDistrict() {
        getApi().sendRegistrationFcmTokenAsync(district);
    }

    public int getStep() {
        return step;
    }
}
