/*
 * A horizontal label on a coupon background that shows a single message. setMaxMessageWidth caps
 * the label width in pixels.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.binding.LabelBinding2
import res.DrawableIds

class ChoosedCouponAutomaticallyWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private var binding: LabelBinding2 =
        LabelBinding2.inflate(
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            this
        )

    init {
        // Orientation and background are set in code after the superclass has applied the XML
        // attributes, so they override any values given where this widget is used in a layout.
        orientation = HORIZONTAL
        background = ContextCompat.getDrawable(context, DrawableIds.couponBackground)
    }

    fun setMaxMessageWidth(value: Int) {
        binding.label.maxWidth = value
    }

    fun setMessage(message: String) {
        binding.label.text = message
    }
}
