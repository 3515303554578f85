/*
 * A LinearLayout that inflates a floating action button layout and drives it through setters for
 * the icon, background tint, caption, click action, a numeric counter and a waiting state. setIcon
 * keeps the loaded drawable in icon. setWaitMode swaps that drawable for a progress icon and later
 * puts it back. So setIcon should run before wait mode is switched off, or the button is left with
 * no image.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import app.binding.FabLayoutBinding
import app.geo.hide
import androidx.core.view.isVisible
import app.geo.setVisibleIf
import app.geo.show
import res.DrawableIds

import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce

import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat

class FabWithTextWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val binding = FabLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Null until setIcon runs. setWaitMode(false) puts this drawable back on the button.
     */
    private var icon: Drawable? = null

    val isProgressVisible: Boolean
        get() = binding.flProgress.isVisible

    init {
        // Lets the inflated children draw past this layout's bounds instead of being clipped.
        clipChildren = false
    }

    fun setIcon(
        @DrawableRes iconId: Int,
        @ColorInt tintColor: Int?
    ) {
        icon = ContextCompat.getDrawable(context, iconId)
        // Without a tint the drawable is shown as loaded. With a tint, mutate() gives it its own
        // state, so the SRC_IN filter (which paints tintColor over the icon's opaque pixels) does
        // not reach other drawables loaded from the same resource.
        if(tintColor != null) icon?.mutate()?.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(tintColor, BlendModeCompat.SRC_IN))
        binding.fab.setImageDrawable(icon)
    }

    fun setBtnBackgroundTintList(tintColor: Int){
        binding.fab.backgroundTintList = ColorStateList.valueOf(tintColor)
    }

    fun setBtnName(text: String) {
        binding.subtitleView.text = text
    }

    /**
     * The click goes through the debounced listener on the content view, not on the fab itself.
     * Whatever click returns is dropped.
     */
    fun <T> setClickListener(click: () -> T) {
        binding.content
            .setOnClickListenerWithDebounce { click() }
    }

    fun setEventCount(eventCount: Int) {
        // Zero or negative counts hide the counter. A count of 3 shows the text "3".
        if (eventCount > 0) {
            binding.titleView.show()
            binding.titleView.text = eventCount.toString()
        } else {
            binding.titleView.hide()
        }
    }

    fun setWaitMode(mode: Boolean) {
        binding.flProgress.setVisibleIf(mode)
        // Leaving wait mode restores the drawable from the last setIcon call rather than reloading
        // a resource.
        binding.fab.setImageDrawable(if (mode) ContextCompat.getDrawable(context, DrawableIds.iconProgress) else icon)
    }

    fun getBinding(): FabLayoutBinding = binding
}
