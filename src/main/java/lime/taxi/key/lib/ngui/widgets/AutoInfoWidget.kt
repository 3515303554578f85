/*
 * Shows a vehicle row: an image that callers fill through getIvAuto, a tinted second icon, and the
 * rating as text. The whole row is one debounced tap target.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.binding.ImageTextRowBinding
import app.res.BoolIds
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce

class AutoInfoWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val binding: ImageTextRowBinding = ImageTextRowBinding.inflate(LayoutInflater.from(getContext()), this, true)

    init {
        binding.secondImage.setColorFilter(ContextCompat.getColor(getContext(), BoolIds.autoIconColor), PorterDuff.Mode.SRC_IN)
    }

    /**
     * Exposes the first image so callers can set its content themselves.
     */
    fun getIvAuto() : ImageView {
        return binding.firstImage
    }

    fun <T>setClickListener(click: () -> T){
        binding.rowLayout.setOnClickListenerWithDebounce{ click() }
    }
    fun setRating(rating : Double){
        // Double.toString gives "4.5" for 4.5 and "5.0" for 5.0; no rounding or formatting is
        // applied.
        binding.rowText.text = rating.toString()
    }
}
