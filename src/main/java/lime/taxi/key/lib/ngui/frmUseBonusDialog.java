/*
 * Static helpers that decide whether bonus payment applies to the order being composed, and show a
 * dialog whose switch writes that choice back to the order. showBonusDialogIfEnabled either shows
 * nothing, opens frmInviteFriends when the balance is empty, or delegates to createBonusDialog.
 * isBonusUsable holds the conditions that decide whether the switch can be turned on.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.format.TimeFormats;
import app.res.AttrIds2;
import app.res.DrawableIds;
import app.res.StringIds;
import app.session.TaxiSessionManager;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.taxiclient.webAPIv2.ParamBonusInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

public abstract class frmUseBonusDialog {

    /**
     * Returns null whenever no dialog is shown. The invite screen opens instead only when
     * getBonusInfoRef() is non-null and the balance is at most 0.01, for example 0.0. A balance of
     * 5.0 goes on to the dialog with no confirm listener.
     */
    public static AlertDialog showBonusDialogIfEnabled(Context context) {
        TaxiSessionManager app = TaxiSessionManager.getInstance();
        ParamRespConfig config = app.getSettings().getCurrentConfig();
        if (!config.isBonusEnabled()) {
            return null;
        }

        double balance = config.getClientInfo().getBonusSum();
        if (config.getBonusInfoRef() != null && balance <= 0.01) {
            context.startActivity(new Intent(context, frmInviteFriends.class));
            return null;
        }

        return createBonusDialog(context, null);
    }

    /**
     * The returned dialog is already shown. The switch starts from the order's withbonus flag. It
     * is forced off when bonus is not usable, and forced on and locked when bonus is usable and
     * required. Example: usable, not required and flag false give an unchecked, enabled switch.
     */
    public static AlertDialog createBonusDialog(Context context, DialogInterface.OnClickListener onConfirmClick) {
        View root = View.inflate(context, AttrIds2.bonusDialogLayout, null);
        final TaxiSessionManager app = TaxiSessionManager.getInstance();
        final ParamRespConfig config = app.getSettings().getCurrentConfig();

        final ComposingOrderData order = app.getAppStateHolder().getComposingOrderData();
        ParamBonusInfo info = order.getEstimCostInfo() == null ? null : order.getEstimCostInfo().getBonusInfo();

        double balance = config.getClientInfo().getBonusSum();

        boolean checked = order.getWithbonus();
        boolean enabled = isBonusUsable();
        if (!enabled) {
            checked = false;
        }
        // Bonus payment is mandatory: keep the switch on and locked
        if (isBonusUsable() && config.isRequiredBonusPay()) {
            checked = true;
            enabled = false;
        }

        final SwitchCompat bonusSwitch = root.findViewById(DrawableIds.bonusSwitch);
        bonusSwitch.setChecked(checked);
        bonusSwitch.setEnabled(enabled);

        // The message is the bonus pay info followed by any error text. Without bonus info it is
        // the generic error string alone.
        String errorText = info != null && info.getBonusPayErrorMsg() != null
                ? info.getBonusPayErrorMsg()
                : "";
        String text = info == null ? context.getString(StringIds.errorGeneric) : info.getBonusPayInfo();
        text += errorText;

        TimeFormats formatters = app.getSettings().getFormatters();
        return new AlertDialog.Builder(context)
                .setTitle(context.getString(StringIds.bonusBalanceFormat,
                        formatters.presenter.full(balance)))
                .setMessage(text)
                .setPositiveButton(StringIds.useBonusButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button stores the switch state in the order. After
                        // that, the optional listener runs with the same dialog and button.
                        order.setWithbonus(bonusSwitch.isChecked());
                        if (onConfirmClick != null) {
                            onConfirmClick.onClick(dialog, which);
                        }
                    }
                })
                .setView(root)
                .show();
    }

    /**
     * True only when bonuses are enabled, the order is not withdogovor, estimate bonus info exists
     * with pay enabled, and the balance exceeds 0.01. For example, 0.01 gives false and 0.02 gives
     * true.
     */
    public static boolean isBonusUsable() {
        TaxiSessionManager app = TaxiSessionManager.getInstance();
        ParamRespConfig config = app.getSettings().getCurrentConfig();
        ComposingOrderData order = app.getAppStateHolder().getComposingOrderData();

        ParamBonusInfo info = order.getEstimCostInfo() == null ? null : order.getEstimCostInfo().getBonusInfo();
        double balance = config.getClientInfo().getBonusSum();

        return config.isBonusEnabled() && !order.getWithdogovor() && info != null && info.getBonusPayEnabled() && balance > 0.01;
    }

}
