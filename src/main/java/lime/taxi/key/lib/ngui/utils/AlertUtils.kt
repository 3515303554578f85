/*
 * Builds the app's alert dialogs. The factory methods resolve string resources through the
 * ClientApplication instance and fill in defaults. All of them end in buildDialog, which writes
 * the title, message and button names into the arguments Bundle of a DialogFragmentInfo and passes
 * the DialogBtnData objects to it through setters. The fragments are returned, not shown.
 * showAlert differs: it reports the message through the session's orderPriceManager and shows a
 * plain AlertDialog at once.
 */
package lime.taxi.key.lib.ngui.utils

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.ngui.ClientApplication
import app.res.StringIds
import app.session.TaxiSessionManager

object AlertUtils {

    @JvmStatic
    fun messageResDialog(messageResId: Int): DialogFragment {
        val message = ClientApplication.getInstance().getString(messageResId)
        return messageDialog(message)
    }

    @JvmStatic
    fun messageDialog(message: String?): DialogFragment {
        return titledDialog(null, message)
    }

    @JvmStatic
    fun titledResDialog(
        @StringRes titleResId: Int,
        @StringRes messageResId: Int,
        positiveBtn: DialogBtnData?,
        negativeBtn: DialogBtnData?
    ): DialogFragment {
        val application = ClientApplication.getInstance()
        val title = application.getString(titleResId)
        val message = application.getString(messageResId)
        return buildDialog(title, message, positiveBtn, negativeBtn)
    }

    @JvmStatic
    fun titledDialog(title: String?, message: CharSequence?): DialogFragment {
        // A null or empty title becomes StringIds.defaultTitle. With both buttons null,
        // DialogFragmentInfo falls back to one OK button that only closes the dialog.
        return buildDialog(
            title = title.takeUnless { TextUtils.isEmpty(it) } ?: ClientApplication.getInstance().getString(StringIds.defaultTitle),
            message = message,
            positiveBtn = null,
            negativeBtn = null
        )
    }

    @JvmStatic
    fun buildDialog(
        title: String?,
        message: CharSequence?,
        positiveBtn: DialogBtnData?,
        negativeBtn: DialogBtnData?
    ): DialogFragment {
        val result = DialogFragmentInfo()
        // Only button names go into the Bundle. Colors and actions stay in the fragment's fields
        // and are lost on recreation, so DialogFragmentInfo dismisses a restored instance that
        // stored a positive button name.
        result.arguments = Bundle().apply {
            putString("title", title)
            putCharSequence("message", message)
            putString("positive_btn_name", positiveBtn?.name)
            putString("negative_btn_name", negativeBtn?.name)
        }
        result.setPositiveBtn(positiveBtn)
        result.setNegativeBtn(negativeBtn)
        return result
    }

    @JvmStatic
    fun showAlert(
        ctx: Context?,
        title: String?,
        message: String?,
        onDismissListener: DialogInterface.OnDismissListener?
    ): AlertDialog {
        val logger = TaxiSessionManager.getInstance().orderPriceManager
        // A null message throws here, before anything is shown. A null ctx throws in the Builder
        // call below.
        logger.reportErrorUser(message!!)

        return AlertDialog
            .Builder(ctx!!)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(StringIds.okButton, null)
            .setOnDismissListener(onDismissListener)
            .show()
    }

    fun showCostDialog(
        orderData: ComposingOrderData,
        cost: String?,
        action: () -> Unit
    ): DialogFragment {
        // The order data's last cost increase is cleared as soon as the dialog is built, whether
        // or not it is later shown or confirmed.
        orderData.cleanLastTimeIncrCost()
        val application = ClientApplication.getInstance()
        return buildDialog(
            title = application.getString(StringIds.costTitle),
            message = String.format(application.getString(StringIds.costMessageFormat), cost),
            positiveBtn = DialogBtnData(application.getString(StringIds.payButton), action = action),
            negativeBtn = DialogBtnData(application.getString(StringIds.cancelButton))
        )
    }
}
