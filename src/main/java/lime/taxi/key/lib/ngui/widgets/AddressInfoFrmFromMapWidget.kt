/*
 * Shows a card with a title line and an optional subtitle, and tints its icon in the constructor.
 * Callers push both lines through setAddressLines, which sets the subtitle's own visibility first
 * and then hides the whole card when both texts are empty. Taps on the card go to a lambda the
 * caller supplies.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.binding.CardBinding
import app.res.BoolIds
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce

class AddressInfoFrmFromMapWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val binding: CardBinding = CardBinding.inflate(LayoutInflater.from(getContext()), this, true)

    init {
        // SRC_IN keeps the icon's shape and replaces its colours with the resource colour.
        binding.imageView.setColorFilter(ContextCompat.getColor(getContext(), BoolIds.addressIconColor), PorterDuff.Mode.SRC_IN)
    }

    private fun updateSecondLineVisibility() {
        // This uses the raw text lengths, so ("", "") hides the card and any non-empty title keeps
        // it visible.
        if (binding.titleView.text.length == 0 && binding.subtitleView.text.length == 0) {
            binding.cardView.visibility = View.GONE
        }else{
            binding.cardView.visibility = View.VISIBLE
        }
    }

    fun setAddressLines(fistLine : String, secondLine : String){
        // A second line made only of spaces trims to length 0, so the subtitle is hidden even
        // though its text is still set below.
        binding.subtitleView.visibility = if (secondLine.trim().length == 0) View.GONE else View.VISIBLE
        binding.titleView.text = fistLine
        binding.subtitleView.text = secondLine
        updateSecondLineVisibility()
    }

    /**
     * The lambda's result is thrown away, so T lets a function with any return type be passed.
     */
    fun <T>setClickListener(click: () -> T){
        binding.cardView.setOnClickListenerWithDebounce { click() }
    }
}
