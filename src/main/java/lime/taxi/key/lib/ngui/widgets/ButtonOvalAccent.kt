/*
 * Wraps a caption card as a button. Its caption text, single-line flag and line limit can be set
 * from XML attributes or from code, and taps are passed to a lambda.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.binding.CardBinding2
import app.res.StyleableIds
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce

class ButtonOvalAccent(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val binding = CardBinding2.inflate(LayoutInflater.from(getContext()), this, true)

    init {
        // Calling recycle in finally returns the TypedArray even if reading an attribute throws. A
        // missing text becomes an empty string, and maxLines defaults to -1.
        context.obtainStyledAttributes(attrs, StyleableIds.buttonOvalAccent, 0, 0).apply {
            try {
                val text = getString(StyleableIds.text) ?: ""
                setText(text)
                val singleLine = getBoolean(StyleableIds.singleLine, false)
                setSingleLine(singleLine)
                val maxLines = getInt(StyleableIds.maxLines, -1)
                // This is applied after the single-line flag because changing single-line mode on
                // a TextView also resets its line limits.
                setMaxLines(maxLines)
            } finally {
                recycle()
            }
        }
    }
    fun  <T>setClickListenter(click: () -> T){
        binding.cardView.setOnClickListenerWithDebounce { click() }
    }

    // -1 means the attribute was not set
    fun setMaxLines(value: Int) {
        if (value != -1)
            binding.captionText.maxLines = value
    }

    fun setSingleLine(value: Boolean) {
        binding.captionText.isSingleLine = value
    }

    fun setText(value: String) {
        binding.captionText.text = value
    }

}
