/*
 * A frame-based button that takes its label from the waitText XML attribute. It toggles a wait
 * state by showing or hiding a content frame and changing the button's text color. Clicks go to
 * the lambda given to setBtnClickListener, and its return value is discarded.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.binding.ButtonFrameBinding
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import res.ColorIds
import app.res.StyleableIds

class ButtonWaiting(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    val binding: ButtonFrameBinding = ButtonFrameBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val attributeArray: TypedArray =
            context.obtainStyledAttributes(attrs, StyleableIds.buttonWaiting, 0, 0)

        // recycle runs in finally, so the TypedArray is returned even if setText throws. getString
        // yields null when the attribute is absent.
        try {
            binding.actionButton.setText(attributeArray.getString(StyleableIds.waitText))
        } finally {
            attributeArray.recycle()
        }

        // Lets children draw outside this frame's bounds.
        clipChildren = false
    }

    val isWaitMode: Boolean
        get() = binding.contentFrame
            .visibility == VISIBLE

    fun <T> setBtnClickListener(click: () -> T) {
        binding.actionButton.setOnClickListenerWithDebounce { click() }
    }

    fun setWaitMode(value: Boolean) {
        binding.contentFrame
            .setVisibility(if (value) VISIBLE else GONE)
        binding.actionButton
            .setTextColor(
                if (value) ContextCompat.getColor(
                    context,
                    ColorIds.waitingText
                ) else ContextCompat.getColor(
                    context,
                    ColorIds.buttonText
                )
            )
    }
}
