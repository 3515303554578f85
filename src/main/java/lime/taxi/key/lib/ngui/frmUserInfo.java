/*
 * Lets a signed-in user edit their name and optional email, pre-filled from saved UserInfo, and
 * save them through two chained background tasks run with progress. saveProfile validates the
 * fields and sends UpdatePrefsTask. onProgressDone then sends UserPrefsTask, stores the returned
 * profile in settings and closes the screen. Two other buttons open confirmation dialogs: one
 * reapplies the current config's district through chooseDistrict. The other sends AuthRecordTask,
 * and a successful reply is shown in a dialog whose OK button also reapplies the district.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.binding.FormBinding3;
import app.geo.PhoneNumberUtils;
import app.registration.AuthRecordTask;
import app.registration.UpdatePrefsTask;
import app.registration.UserPrefsTask;
import app.res.BoolIds;
import app.res.DrawableIds;
import app.res.StringIds;
import app.session.TaxiSessionManager;

import kotlin.Unit;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.ngui.utils.AlertUtils;
import lime.taxi.key.lib.ngui.utils.DialogBtnData;
import lime.taxi.key.lib.ngui.utils.SnackbarUtils;
import lime.taxi.key.lib.ngui.utils.debounce.OnClickListenerDebounceKt;
import lime.taxi.taxiclient.webAPIv2.ParamReqUpdateUserPrefs;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;
import lime.taxi.taxiclient.webAPIv2.ParamRespUserPrefs;

public class frmUserInfo extends AbstractBaseActivity {

    TaxiSessionManager app = TaxiSessionManager.getInstance();
    /**
     * Loaded in onCreate, then updated in place with the server profile before being saved back to
     * settings.
     */
    UserInfo userInfo;
    private FormBinding3 binding;

    /**
     * Empty input passes, so email is optional. Otherwise the full string must match the platform
     * email pattern; for example "abc" fails.
     */
    private boolean isValidEmail(String email) {
        return TextUtils.isEmpty(email) ||
                (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches());
    }

    /**
     * Static, so the AuthRecordTask reply dialog can call it with the settings captured when the
     * reply was handled. It reapplies that config's district.
     */
    private static Unit onDistrictDialogOk(Settings settings) {
        TaxiSessionManager app = TaxiSessionManager.getInstance();
        app.getAppStateHolder().chooseDistrict(settings.getCurrentConfig().getDistrictInfo());
        return null;
    }

    /**
     * No-op action for a cancel button. It returns null as the Unit result the dialog button
     * expects.
     */
    private static Unit onCancelAction() {
        return null;
    }

    /**
     * Runs AuthRecordTask with the stored auth record. Its result is handled in onProgressDone.
     */
    private Unit requestEmailConfirm() {
        runWithProgress(new AuthRecordTask(app.getSettings().getAuthRec()));
        return null;
    }

    private static Unit onWarningCancel() {
        return null;
    }

    /**
     * Reapplies the district from the current config of the storage settings.
     */
    private Unit applyDistrictInfo() {
        app.getAppStateHolder().chooseDistrict(getStorage().getSettings().getCurrentConfig().getDistrictInfo());
        return null;
    }

    /**
     * Consumes only the Go action from the email field. Other actions return false.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            saveProfile();
            return true;
        }
        return false;
    }

    /**
     * passwordInput is the field that holds the user name, as saveProfile reads it; the keyboard
     * is shown on it.
     */
    private void requestNameFocus() {
        showKeyboard(binding.passwordInput);
    }

    private Unit onSaveClicked() {
        saveProfile();
        return null;
    }

    private Unit onWarningClicked() {
        showWarningDialog();
        return null;
    }

    private Unit onResendClicked() {
        showResendConfirmDialog();
        return null;
    }

    /**
     * Cancel does nothing. The second button, given BoolIds.dangerColor, runs requestEmailConfirm.
     */
    private void showResendConfirmDialog() {
        AlertUtils.buildDialog(getString(StringIds.deleteAccountTitle), getString(StringIds.deleteAccountMessage),
                        new DialogBtnData(getString(StringIds.cancel), null, frmUserInfo::onCancelAction),
                        new DialogBtnData(getString(StringIds.deleteAccountConfirm), BoolIds.dangerColor, this::requestEmailConfirm))
                .show(getSupportFragmentManager(), null);
    }

    /**
     * Validates before any request. Both errors can be set at once, but focus goes to the name
     * field when it is empty and to the email field only otherwise. Example: name "Ann" and email
     * "abc" set only the email error and focus the email field. A request is sent only when
     * neither layout has an error, and it always includes both keys.
     */
    private void saveProfile() {
        binding.passwordLayout.setError(null);
        binding.emailLayout.setError(null);
        String name = binding.passwordInput.getText().toString().trim();
        String email = binding.emailInput.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            binding.passwordInput.setFocusableInTouchMode(true);
            binding.passwordInput.requestFocus();
            binding.passwordInput.setSelection(binding.passwordInput.getText().toString().length());
            binding.passwordLayout.setError(getString(StringIds.emptyNameError));
        }
        if (!isValidEmail(email)) {
            if (binding.passwordLayout.getError() == null) {
                binding.emailInput.setFocusableInTouchMode(true);
                binding.emailInput.requestFocus();
                binding.emailInput.setSelection(binding.emailInput.getText().toString().length());
            }
            binding.emailLayout.setError(getString(StringIds.invalidEmailError));
        }

        if (binding.passwordLayout.getError() == null && binding.emailLayout.getError() == null) {
            // Uses the auth record stored in settings, which UserPrefsTask reuses after a
            // successful update.
            ParamReqUpdateUserPrefs prefs = new ParamReqUpdateUserPrefs(app.getSettings().getAuthRec());
            prefs.getUserPreferencesMap().put("user_name", name);
            prefs.getUserPreferencesMap().put("email", email);
            runWithProgress(new UpdatePrefsTask(prefs));
        }
    }

    private void showWarningDialog() {
        AlertUtils.buildDialog(getString(StringIds.warningTitle), getString(StringIds.warningMessage),
                        new DialogBtnData(getString(StringIds.cancel), null, frmUserInfo::onWarningCancel),
                        new DialogBtnData(getString(StringIds.applyButton), null, this::applyDistrictInfo))
                .show(getSupportFragmentManager(), null);
    }

    private void bindClickListeners() {
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(findViewById(DrawableIds.btnSubmit), this::onSaveClicked);
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(findViewById(DrawableIds.btnWarning), this::onWarningClicked);
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(findViewById(DrawableIds.btnResend), this::onResendClicked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FormBinding3.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindClickListeners();

        userInfo = app.getSettings().getUserInfo();

        // Shows the stored phone in international format in helpText, which is also the anchor
        // view for the error snackbars.
        binding.helpText.setText(PhoneNumberUtils.formatInternational(userInfo.getPhone()));
        binding.passwordInput.setText(userInfo.getUserProfile().getUserName());
        if (!TextUtils.isEmpty(userInfo.getUserProfile().getUserName())) {
            binding.passwordInput.setSelection(userInfo.getUserProfile().getUserName().length());
        }
        binding.emailInput.setText(userInfo.getUserProfile().getEmail());
        binding.emailInput.setImeOptions(EditorInfo.IME_ACTION_GO);
        binding.emailInput.setOnEditorActionListener(this::onEditorAction);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(binding.passwordInput);
    }

    @Override
    public void onResume() {
        // Shows the keyboard on the name field 100 ms after resume, posted through the field's own
        // message queue.
        binding.passwordInput.postDelayed(this::requestNameFocus, 100);
        super.onResume();
    }

    @Override
    protected void onProgressDone(int tag, Runnable taskWithResult) {
        if (taskWithResult instanceof UpdatePrefsTask) {
            final UpdatePrefsTask updatePrefsTask = (UpdatePrefsTask) taskWithResult;
            final ParamRespSucces result = updatePrefsTask.result;
            // A null result shows a generic snackbar, and a failed one shows its message in a
            // dialog; either one stops the chain. Only success fetches the profile back.
            if (result == null) {
                SnackbarUtils.showSnackbarRes(binding.helpText, StringIds.errorGeneric);
            } else if (!result.isSuccess()) {
                AlertUtils.messageDialog(result.getMsg()).show(getSupportFragmentManager(), null);
            } else {
                runWithProgress(new UserPrefsTask(app.getSettings().getAuthRec()));
            }
        }

        if (taskWithResult instanceof UserPrefsTask) {
            final UserPrefsTask userPrefsTask = (UserPrefsTask) taskWithResult;
            final ParamRespUserPrefs prefs = userPrefsTask.prefs;
            if (prefs == null || prefs.getUserProfile() == null) {
                SnackbarUtils.showSnackbarRes(binding.helpText, StringIds.errorGeneric);
            } else {
                // The profile is saved to settings and the email-confirm flag set, if needed,
                // before the screen closes.
                userInfo.setUserProfile(prefs.getUserProfile());
                getStorage().getSettings().setAndSaveUserInfo(userInfo);
                if (userInfo.getUserProfile().isNeedEmailConfirm()) {
                    app.getSettings().setNeedShowDialogConfirmEmail(true);
                }

                finish();
            }
        }

        if (taskWithResult instanceof AuthRecordTask) {
            final AuthRecordTask authRecordTask = (AuthRecordTask) taskWithResult;
            final ParamRespSucces result = authRecordTask.getResult();
            // A null result shows the generic snackbar, and a failure shows its message in a plain
            // dialog. Success shows the message with a single OK button that reapplies the
            // district.
            if (result == null) {
                SnackbarUtils.showSnackbarRes(binding.helpText, StringIds.errorGeneric);
            } else if (result.isSuccess()) {
                final Settings settings = TaxiSessionManager.getInstance().getSettings();

                AlertUtils.buildDialog(null, result.getMsg(),
                                new DialogBtnData(getString(StringIds.okButton), null, () -> onDistrictDialogOk(settings)),
                                null)
                        .show(getSupportFragmentManager(), null);
            } else {
                AlertUtils.messageDialog(result.getMsg()).show(getSupportFragmentManager(), null);
            }
        }
        super.onProgressDone(tag, taskWithResult);
    }
}
