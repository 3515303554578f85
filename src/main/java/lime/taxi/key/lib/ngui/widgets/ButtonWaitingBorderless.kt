/*
 * A borderless variant of the waiting button that takes its label from the borderlessText
 * attribute. Wait mode shows the content frame and makes the button text transparent instead of
 * recoloring it. Unlike ButtonWaiting, it offers no isWaitMode property.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.binding.ButtonPanelBinding
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import res.ColorIds
import app.res.StyleableIds

class ButtonWaitingBorderless(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, 0) {

    val binding: ButtonPanelBinding = ButtonPanelBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val attributeArray: TypedArray =
            context.obtainStyledAttributes(attrs, StyleableIds.buttonWaitingBorderless, 0, 0)

        try {
            binding.actionButton.setText(attributeArray.getString(StyleableIds.borderlessText))
        } finally {
            attributeArray.recycle()
        }
    }

    fun <T> setBtnClickListener(click: () -> T) {
        binding.actionButton.setOnClickListenerWithDebounce { click() }
    }

    fun setWaitMode(value: Boolean) {
        binding.contentFrame
            .setVisibility(if (value) VISIBLE else GONE)
        // Transparent text keeps the label's space in the layout, so the button does not resize
        // while the content frame is shown. setWaitMode(false) restores the regular button color.
        binding.actionButton
            .setTextColor(
                ContextCompat.getColor(
                    context,
                    if (value) android.R.color.transparent else ColorIds.buttonText
                )
            )
    }
}
