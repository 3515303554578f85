/*
 * A one-character numeric input cell. It is centred, bold, 22sp, a 35dp square with 4dp margins,
 * and has no visible cursor. Its outlined background is shown only while it is empty. Nothing in
 * this class watches text changes, so updateBackground runs once in init, and callers must invoke
 * it again after the text changes.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.graphics.Typeface
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import res.ColorIds
import res.DrawableIds
import app.session.TaxiSessionManager

class PasswordEditText(
    context: Context,
    attrs: AttributeSet?
) : AppCompatEditText(context, attrs) {

    init {
        updateBackground()
        gravity = Gravity.CENTER
        includeFontPadding = false
        isCursorVisible = false
        inputType = InputType.TYPE_CLASS_NUMBER
        // LengthFilter keeps only what fits, so pasting "123" leaves "1".
        filters = arrayOf(InputFilter.LengthFilter(1))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        setTypeface(typeface, Typeface.BOLD)
        setTextColor(ContextCompat.getColor(context, ColorIds.colorDefault))
        isClickable = false

        // These params are set at construction. A parent that adds this view with its own params
        // replaces them.
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            val m4 = dpToPx(4f)
            setMargins(m4, m4, m4, m4)
            val d35 = dpToPx(35f)
            height = d35
            width = d35
            // Padding of the edit text itself, not of the layout params
            setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Converts through the session manager's dpToPx, so the sizes follow its density.
     */
    private fun dpToPx(dp: Float) = TaxiSessionManager.getInstance().dpToPx(dp)

    /**
     * With no text the password background drawable is shown; once a digit is entered, the
     * background is removed entirely.
     */
    fun updateBackground() {
        if (TextUtils.isEmpty(text)) setBackground(ContextCompat.getDrawable(context, DrawableIds.passwordBackground)) else
            setBackground(null)
    }
}
