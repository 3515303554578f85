/*
 * Collects a name and an optional email during registration, pre-filled from the registration
 * profile, validates them, and saves them to the server through two chained background tasks. The
 * submit button and the keyboard's Go action on the email field both lead to attemptSubmit, which
 * sends UpdatePrefsTask. onProgressDone then sends UserPrefsTask with the same auth record and, on
 * success, stores the returned profile in the registration flow. The host activity is reached only
 * through callback, which is the attached context while attached and noOpCallback otherwise.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import app.registration.RegistrationFlow;
import app.registration.UpdatePrefsTask;
import app.registration.UserPrefsTask;
import app.res.DrawableIds;
import app.res.StringIds;
import app.session.TaxiSessionManager;
import app.binding.LinearTwoInputBinding;

import kotlin.Unit;

import lime.taxi.key.lib.ngui.utils.AlertUtils;
import lime.taxi.key.lib.ngui.utils.SnackbarUtils;
import lime.taxi.key.lib.ngui.utils.debounce.OnClickListenerDebounceKt;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamReqUpdateUserPrefs;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

public class frmRegisterUserInfo extends AbstractBaseFragment {
    /**
     * Implemented by the host activity. onAttach casts the context to this type, so a host that
     * does not implement it fails with ClassCastException.
     */
    public interface ICallback {
        void showProgress();

        void onSaveSuccess();

        void onBeforeSubmit();
    }

    // Used while no host activity is attached
    ICallback noOpCallback = new ICallback() {
        @Override
        public void showProgress() {
        }

        @Override
        public void onSaveSuccess() {
        }

        @Override
        public void onBeforeSubmit() {
        }
    };
    /**
     * Replaced in onAttach and restored in onDetach, so calls made by background results after
     * detach go to the no-op instance.
     */
    ICallback callback = noOpCallback;
    TaxiSessionManager app = TaxiSessionManager.getInstance();
    /**
     * Registration state read in onCreateView. Its profile fills the fields and is replaced with
     * the server profile after a successful save.
     */
    RegistrationFlow authSession;

    private LinearTwoInputBinding binding;

    /**
     * Clears target's error as soon as the user types in its field, so a validation message does
     * not stay after an edit.
     */
    private TextWatcher createClearErrorWatcher(TextInputLayout target) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    private boolean isValidEmailOrEmpty(String email) {
        return TextUtils.isEmpty(email) ||
                (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (ICallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedState) {
        binding = LinearTwoInputBinding.inflate(inflater, viewGroup, false);
        View rootView = binding.getRoot();

        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(rootView.findViewById(DrawableIds.btnSubmit), this::onSubmitClick);

        authSession = getDataStorage().getAppStateHolder().getRegistrationProcess();

        binding.secondEditText.setText(authSession.getProfile().getUserName());
        // Places the cursor after the pre-filled name. This is skipped when the name is null or
        // empty.
        if (!TextUtils.isEmpty(authSession.getProfile().getUserName())) {
            binding.secondEditText.setSelection(authSession.getProfile().getUserName().length());
        }
        binding.secondEditText.addTextChangedListener(createClearErrorWatcher(binding.secondInputLayout));

        binding.firstEditText.setText(authSession.getProfile().getEmail());
        // Pressing Go on the keyboard in the email field submits the form through onEditorAction.
        binding.firstEditText.setImeOptions(EditorInfo.IME_ACTION_GO);
        binding.firstEditText.setOnEditorActionListener(this::onEditorAction);
        binding.firstEditText.addTextChangedListener(createClearErrorWatcher(binding.firstInputLayout));

        return rootView;
    }

    /**
     * The debounce listener expects a Unit result, and null is returned for it.
     */
    private Unit onSubmitClick() {
        attemptSubmit();
        return null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Restores the no-op callback so background results arriving after detach do not reach the
        // old host.
        callback = noOpCallback;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(binding.secondEditText);
    }

    /**
     * Consumes only the Go action. Other actions return false so the default handling still
     * applies.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            attemptSubmit();
            return true;
        }
        return false;
    }

    private void requestNameFocus() {
        showKeyboard(binding.secondEditText);
    }

    @Override
    public void onResume() {
        // Shows the keyboard on the name field 100 ms after resume, posted through the field's own
        // message queue.
        binding.secondEditText.postDelayed(this::requestNameFocus, 100);
        super.onResume();
    }

    /**
     * Validates both fields before any request. Both errors can be set at once, but focus goes to
     * the name field when it is empty and to the email field only otherwise. Example: name "  "
     * trims to "" and email "abc" fails the pattern, so both layouts show errors and the name
     * field gets focus. A request is built only when neither layout has an error.
     */
    private void attemptSubmit() {
        binding.secondInputLayout.setError(null);
        binding.firstInputLayout.setError(null);
        String name = binding.secondEditText.getText().toString().trim();
        String email = binding.firstEditText.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            binding.secondEditText.setFocusableInTouchMode(true);
            binding.secondEditText.requestFocus();
            binding.secondEditText.setSelection(binding.secondEditText.getText().toString().length());
            binding.secondInputLayout.setError(getString(StringIds.emptyNameError));
        }
        if (!isValidEmailOrEmpty(email)) {
            if (binding.secondInputLayout.getError() == null) {
                binding.firstEditText.setFocusableInTouchMode(true);
                binding.firstEditText.requestFocus();
                binding.firstEditText.setSelection(binding.firstEditText.getText().toString().length());
            }
            binding.firstInputLayout.setError(getString(StringIds.invalidEmailError));
        }

        if (binding.secondInputLayout.getError() == null && binding.firstInputLayout.getError() == null) {
            // The auth record combines phone and PIN from the registration flow with the district
            // index and device details from settings. Both preference keys are always sent, and
            // the email may be empty.
            final RegistrationFlow authState = app.getAppStateHolder().getRegistrationProcess();
            ParamReqAuthRec authRec = new ParamReqAuthRec(authState.getPhone(), authState.getPin(), app.getSettings().getCurrentConfig().getDistrictInfo().getIdx(),
                    app.getSettings().getDeviceid(), app.getSettings().getDeviceModel(), app.getSettings().getOsVersion(), app.getSettings().getAppVersion());
            ParamReqUpdateUserPrefs prefs = new ParamReqUpdateUserPrefs(authRec);
            prefs.getUserPreferencesMap().put("user_name", name);
            prefs.getUserPreferencesMap().put("email", email);

            // onBeforeSubmit runs before the task starts.
            callback.onBeforeSubmit();
            runInBackground(new UpdatePrefsTask(prefs));
        }
    }

    @Override
    protected void onProgressDone(int tag, Runnable taskWithResult) {
        if (taskWithResult instanceof UpdatePrefsTask) {
            final UpdatePrefsTask updatePrefsTask = (UpdatePrefsTask) taskWithResult;
            final ParamRespSucces result = updatePrefsTask.result;
            // A null result shows a generic snackbar, and a result with isSuccess false shows its
            // message in a dialog. In both cases callback.showProgress() runs first and the chain
            // stops.
            if (result == null) {
                callback.showProgress();
                SnackbarUtils.showSnackbarRes(getView(), StringIds.errorGeneric);
            } else if (!result.isSuccess()) {
                callback.showProgress();
                AlertUtils.messageDialog(result.getMsg()).show(getChildFragmentManager(), null);
            } else {
                // On success the saved profile is fetched back using the same auth record the
                // update sent.
                runInBackground(new UserPrefsTask(updatePrefsTask.prefs.getAuthrec()));
            }
        }

        if (taskWithResult instanceof UserPrefsTask) {
            // callback.showProgress() runs for every UserPrefsTask result, whether it succeeded or
            // failed.
            callback.showProgress();
            final UserPrefsTask userPrefsTask = (UserPrefsTask) taskWithResult;
            if (userPrefsTask.prefs == null || userPrefsTask.prefs.getUserProfile() == null) {
                SnackbarUtils.showSnackbarRes(getView(), StringIds.errorGeneric);
            } else {
                // The server profile replaces the local one. If it needs email confirmation, a
                // settings flag is set before onSaveSuccess tells the host, and then the keyboard
                // is hidden.
                authSession.setProfile(userPrefsTask.prefs.getUserProfile());
                if (authSession.getProfile().isNeedEmailConfirm()) {
                    app.getSettings().setNeedShowDialogConfirmEmail(true);
                }
                callback.onSaveSuccess();
                hideKeyboard(getView());
            }
        }

        super.onProgressDone(tag, taskWithResult);
    }
}
