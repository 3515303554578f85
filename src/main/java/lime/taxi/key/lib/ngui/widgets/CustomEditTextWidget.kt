/*
 * An edit text that, when the back key reaches it before the keyboard, hides the keyboard and
 * dismisses the bottom sheet registered through setParent.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText
import lime.taxi.key.lib.ngui.BottomSheetDialogFragmentBase

class CustomEditTextWidget(context: Context, attrs: AttributeSet) :
    AppCompatEditText(context, attrs) {

    private lateinit var sheet: BottomSheetDialogFragmentBase<*>

    fun setParent(parent: BottomSheetDialogFragmentBase<*>) {
        sheet = parent
    }

    /**
     * setParent must be called first, or reading sheet throws. Returning false leaves the event to
     * normal handling. The down and up events of the back key both trigger the dismissal.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sheet.apply {
                hideKeyboard(this@CustomEditTextWidget)
                dismissSheet()
            }
        }

        return false
    }
}
