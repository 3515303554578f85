/*
 * Lets the user enter a promo code, sends it for confirmation and reports the outcome in a dialog.
 * A code stored in settings prefills the field on first creation and is then cleared.
 * applyPromoCode, reached from the apply button or the keyboard's Go action, clears it again,
 * checks the length and runs a ConfirmTask. onProgressDone passes the task's result to
 * handlePromoResponse. There, success shows a dialog whose OK closes the screen, while failure
 * shows the server message and the screen stays open.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.session.TaxiSessionManager;

import java.util.Locale;

import kotlin.Unit;

import lime.taxi.key.lib.ngui.utils.AlertUtils;
import lime.taxi.key.lib.ngui.utils.DialogBtnData;
import lime.taxi.key.lib.ngui.utils.debounce.OnClickListenerDebounceKt;
import lime.taxi.taxiclient.webAPIv2.ParamBonusInfoRef;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

import app.res.DrawableIds;
import app.res.StringIds;

import app.registration.ConfirmTask;

import app.binding.LoginFormBinding2;

public class frmInputPromoCode extends AbstractBaseActivity {

    private LoginFormBinding2 binding;

    private final TaxiSessionManager appInstance = TaxiSessionManager.getInstance();

    /**
     * Only the Go action submits; returning false leaves other actions to default handling.
     */
    private boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        if (id == EditorInfo.IME_ACTION_GO) {
            applyPromoCode();
            return true;
        }
        return false;
    }

    private Unit onAlertOk() {
        finish();
        return null;
    }

    private Unit onApplyClicked() {
        applyPromoCode();
        return null;
    }

    private Unit onCancelClicked() {
        finish();
        return null;
    }

    /**
     * Trimmed codes shorter than three characters show an error under the field and send nothing.
     * Otherwise the error is cleared, the keyboard hidden and the code sent trimmed and
     * upper-cased, e.g. " ab1 " becomes "AB1".
     */
    private void applyPromoCode() {
        getStorage().getSettings().setPromoCode(null);
        String code = binding.input.getText().toString();
        if (code.trim().length() < 3) {
            binding.inputLayout.setError(getString(StringIds.promo_code_too_short));
            return;
        }
        binding.inputLayout.setError(null);
        hideKeyboard(binding.input);

        // Locale.ROOT keeps the upper-casing independent of the device language.
        String promoCode = code.trim().toUpperCase(Locale.ROOT);
        runWithProgress(
            new ConfirmTask(
                promoCode
            )
        );
    }

    private void bindClickListeners() {
        final View btnApply = findViewById(DrawableIds.btn_apply);
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(btnApply, this::onApplyClicked);
        final View btnCancel = findViewById(DrawableIds.btn_cancel);
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(btnCancel, this::onCancelClicked);
    }

    void handlePromoResponse(ParamRespSucces resp) {
        if (resp.isSuccess()) {
            String message = resp.getMsg();
            // An empty success message falls back to the default applied text.
            if (TextUtils.isEmpty(message)) {
                message = getString(StringIds.promo_code_applied);
            }
            String title = getString(StringIds.promo_code_title);

            AlertUtils.buildDialog(
                title, message,
                    new DialogBtnData(getString(StringIds.ok), null, this::onAlertOk),
                    null
            ).show(getSupportFragmentManager(), null);
        } else {
            AlertUtils.messageDialog(resp.getMsg()).show(getSupportFragmentManager(), null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = LoginFormBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        binding.input.setImeOptions(EditorInfo.IME_ACTION_GO);
        binding.input.setOnEditorActionListener(this::onEditorAction);

        // Only on first creation, so a recreated activity keeps what the field already holds
        // instead of reloading the stored code.
        if (savedInstanceState == null) {
            String promoCode = getStorage().getSettings().getPromoCode();
            // сбросим сохранённый код
            getStorage().getSettings().setPromoCode(null);

            if (!TextUtils.isEmpty(promoCode)) {
                binding.input.setText(promoCode.toUpperCase(Locale.ROOT));
                binding.input.setSelection(binding.input.length());
            }
        }
        bindClickListeners();

        // Bonus info may be absent from the config; then the label and hint keep their layout
        // text.
        ParamBonusInfoRef b = appInstance.getSettings().getCurrentConfig().getBonusInfoRef();
        if (b != null) {
            binding.label.setText(Html.fromHtml(b.getRefBonusFriendInfo()));
            binding.hint.setText(Html.fromHtml(b.getRefBonusInviteInfoSubj()));
        }

    }

    @Override
    public void onProgressDone(int taskId, Runnable task) {
        // Only ConfirmTask results are handled here.
        if (task instanceof ConfirmTask) {
            ConfirmTask confirmTask = (ConfirmTask) task;
            handlePromoResponse(confirmTask.result);
        }
    }

}
