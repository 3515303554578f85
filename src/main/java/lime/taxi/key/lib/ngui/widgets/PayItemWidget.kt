/*
 * Builds a row with an icon and two text lines from a bound layout. It fills these from XML
 * attributes at construction and lets callers change each part later. Missing parts collapse out
 * of the layout.
 */
package lime.taxi.key.lib.ngui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.binding.ItemDetailBinding
import app.res.StyleableIds

class PayItemWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Declared above init so it is already set when setStyle runs; true attaches the inflated
     * views to this LinearLayout.
     */
    val binding: ItemDetailBinding = ItemDetailBinding.inflate(LayoutInflater.from(getContext()), this, true)

    init {
        setStyle(attrs)
        binding.primaryText.includeFontPadding = false
        binding.secondaryText.includeFontPadding = false
    }

    fun setFirstLine(text: String?) {
        binding.primaryText.text = text
    }

    fun setIcon(d: Drawable?) {
        if (d == null) {
            binding.icon.visibility = View.GONE
        } else {
            binding.icon.visibility = View.VISIBLE
        }
        binding.icon.setImageDrawable(d)
    }

    fun setSecondLine(text: String?) {
        // Null or empty text hides the line with GONE, so it takes no space, and clears the old
        // text.
        if (text == null || "" == text) {
            binding.secondaryText.visibility = View.GONE
            binding.secondaryText.text = null
        } else {
            binding.secondaryText.visibility = View.VISIBLE
            binding.secondaryText.text = text
        }
    }

    @SuppressLint("ResourceType")
    fun setStyle(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.styleablePayItemWidget, 0, 0)
        try {
            setFirstLine(typedArray.getString(StyleableIds.styleableFirstLine))
            setSecondLine(typedArray.getString(StyleableIds.styleableSecondLine))
            setIcon(typedArray.getDrawable(StyleableIds.styleableIcon))
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            typedArray.recycle()
        }
    }
}
