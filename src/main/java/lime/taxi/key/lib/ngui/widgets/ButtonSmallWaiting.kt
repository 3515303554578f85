/*
 * Frames a button that takes its caption from XML and has a right-hand icon and a waiting mode.
 * setWaitMode shows a progress frame, changes the caption colour and removes the icon. When
 * waiting ends, it brings back the icon that setImageRight remembered.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.binding.MaterialButtonFrameBinding
import app.res.BoolIds
import app.res.StyleableIds
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce

class ButtonSmallWaiting (context: Context, attrs: AttributeSet?): FrameLayout (context, attrs, 0) {

    val binding: MaterialButtonFrameBinding = MaterialButtonFrameBinding.inflate(LayoutInflater.from(getContext()), this, true)
    /**
     * Holds the first non-null drawable passed to setImageRight and keeps it afterwards;
     * setWaitMode(false) restores this drawable.
     */
    private var rightDrawable: Drawable? = null

    init {
        context.obtainStyledAttributes(attrs, StyleableIds.buttonSmallWaiting, 0, 0).apply {
            try {
                binding.actionButton.text = getString(StyleableIds.buttonText)
            } finally {
                recycle()
            }
        }
        // Lets child views draw outside this frame's bounds.
        this.clipChildren = false
    }

    fun <T>setBtnClickListener(click : () -> T){
        binding.actionButton.setOnClickListenerWithDebounce{ click() }
    }

    fun setImageRight(drawable: Drawable?) {
        // Trace: setImageRight(d) stores d. setWaitMode(true) then passes null, which clears the
        // icon but leaves d stored. setWaitMode(false) passes d back.
        if (rightDrawable == null){
            rightDrawable = drawable
        }
        binding.actionButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }

    fun setWaitMode(value: Boolean) {
        // The progress frame, the text colour and the icon all follow the same flag, so one call
        // moves the button fully into or out of waiting mode.
        binding.contentFrame.visibility = if (value) View.VISIBLE else View.GONE
        binding.actionButton.setTextColor(if (value) ContextCompat.getColor(context, BoolIds.waitingTextColor) else ContextCompat.getColor(context, BoolIds.normalTextColor))
        setImageRight(if (value) null else rightDrawable)
    }
}
