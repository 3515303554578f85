/*
 * Wraps an inflated progress-button layout and switches it between a normal state and a wait
 * state. In the normal state the button shows a tinted coin icon at its start and the regular text
 * color. setWaitMode(true) reveals the progress bar, swaps the icon for an empty drawable and
 * switches to the waiting text color. isWaitMode reads the state back from the progress bar's
 * visibility, so it stays accurate only while that visibility is changed through setWaitMode.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.binding.ButtonProgressBinding
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import res.ColorIds
import res.DrawableIds

class ButtonTips @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Created on first use, and requireNotNull throws if the resource cannot be loaded. SRC_IN
     * keeps the icon's shape but paints all of it in the coin tint color.
     */
    private val drawableCoins: Drawable by lazy {
        requireNotNull(ContextCompat.getDrawable(context, DrawableIds.iconCoins)).apply {
            setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    ContextCompat.getColor(context, ColorIds.coinsTint),
                    BlendModeCompat.SRC_IN
                )
            )
        }
    }

    private val emptyDrawable: Drawable by lazy {
        requireNotNull(ContextCompat.getDrawable(context, DrawableIds.iconEmpty))
    }

    val binding: ButtonProgressBinding = ButtonProgressBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * This runs after binding is inflated, because property initializers and init blocks execute
     * in declaration order.
     */
    init {
        setImageDrawable(drawableCoins)
    }

    private fun setImageDrawable(drawable: Drawable?) {
        binding.actionButton
            .setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    val isWaitMode: Boolean
        get() = binding.progressBar
            .visibility == VISIBLE

    fun <T> setButtonClickListener(click: () -> T) {
        binding.actionButton.setOnClickListenerWithDebounce { click() }
    }

    fun setWaitMode(value: Boolean) {
        binding.progressBar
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

        setImageDrawable(
            if (value) emptyDrawable else drawableCoins
        )
    }
}
