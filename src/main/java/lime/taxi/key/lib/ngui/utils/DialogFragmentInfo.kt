/*
 * Turns the Bundle written by AlertUtils.buildDialog into an AlertDialog. Titles, messages and
 * button labels come from the arguments. Click actions and text colors come from the two
 * DialogBtnData fields, which must be set before the fragment is shown. onCreateDialog wires the
 * clicks, and onStart colors the buttons once they exist. The fields are not saved with state, so
 * onCreate dismisses an instance recreated with a positive button name.
 */
package lime.taxi.key.lib.ngui.utils

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.res.StringIds

class DialogFragmentInfo : DialogFragment() {
    private var positiveBtn: DialogBtnData? = null
    private var negativeBtn: DialogBtnData? = null

    companion object {
        /**
         * The helpers read the fragment's field at click time. A null button or null action does
         * nothing, and the AlertDialog still closes as its buttons do by default.
         */
        private fun onPositiveClick(info: DialogFragmentInfo, di: DialogInterface, i: Int) {
            info.positiveBtn?.action?.invoke()
        }

        private fun onNegativeClick(info: DialogFragmentInfo, di: DialogInterface, i: Int) {
            info.negativeBtn?.action?.invoke()
        }
    }

    fun setPositiveBtn(positiveBtn: DialogBtnData?) {
        this.positiveBtn = positiveBtn
    }

    fun setNegativeBtn(negativeBtn: DialogBtnData?) {
        this.negativeBtn = negativeBtn
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The button actions are not saved with the state: a dialog restored after recreation
        // closes instead of offering buttons that do nothing.
        if (savedInstanceState != null && arguments?.getString("positive_btn_name") != null) dismiss()
    }


    override fun onStart() {
        super.onStart()
        // Colors are set here rather than in onCreateDialog because getButton returns a button
        // only once the dialog has been created. colorRes is resolved through ContextCompat
        // against the fragment's context.
        if (positiveBtn?.colorRes != null) {
            (dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(
                ContextCompat.getColor(requireContext(), positiveBtn?.colorRes!!)
            )
        }

        if (negativeBtn?.colorRes != null) {
            (dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(
                ContextCompat.getColor(requireContext(), negativeBtn?.colorRes!!)
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val info = arguments ?: throw IllegalArgumentException("no valid arguments found")

        val title = info.getString("title")
        val message = info.getCharSequence("message")
        // Without a stored name the positive button is labelled with StringIds.okButton, so every
        // dialog gets a positive button. A negative button is added only when a name was stored.
        val positiveBtnName = info.getString("positive_btn_name") ?: context?.getString(StringIds.okButton)
        val negativeBtnName = info.getString("negative_btn_name")

        val builder = AlertDialog
            .Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveBtnName) { di, i -> onPositiveClick(this, di, i) }

        negativeBtnName?.let { name ->
            builder.setNegativeButton(name) { di, i -> onNegativeClick(this, di, i) }
        }

        return builder.show()
    }
}
