/*
 * Shows a plate number as text, and shows a separate icon only when the number matches one of two
 * plate formats. A null or empty number hides the whole content block.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.binding.InfoRowBinding
import java.util.regex.Pattern

class AutoNumberWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    // Plate number: letter, three digits, two letters, with or without a two- or three-digit region code
    private val fullNumberPattern = "^([а-яА-Я]\\d\\d\\d[а-яА-Я][а-яА-Я])(\\d\\d\\d?)$"
    /**
     * This is the same body without the region code. Both patterns accept only Cyrillic letters in
     * the ranges а-я and А-Я.
     */
    private val plainNumberPattern = "^([а-яА-Я]\\d\\d\\d[а-яА-Я][а-яА-Я])$"

    val binding: InfoRowBinding = InfoRowBinding.inflate(LayoutInflater.from(context), this, true)

    fun setNumber(autoNum: String?) {
        if (autoNum != null && autoNum.length > 0) {
            // For "а123вс77" the full pattern matches and the icon shows. "а123вс7" matches
            // neither pattern, so the icon hides but the text is still shown.
            if (Pattern.matches(fullNumberPattern, autoNum) || Pattern.matches(plainNumberPattern, autoNum)) {
                binding.iconLayout.visibility = View.VISIBLE
            } else {
                binding.iconLayout.visibility = View.GONE
            }

            binding.titleText.text = autoNum
            binding.contentLayout.visibility = View.VISIBLE
        } else {
            binding.contentLayout.visibility = View.GONE
        }
    }
}
