/*
 * A card with an image and a title, styled from XML attributes at construction, that can toggle a
 * pressed appearance. The init block applies text, line limits, icon, color and size through the
 * same public setters that callers use later. It then records the resulting title color so that
 * statePressed = false can return to it. Clicks are wired on the card view, not on this layout.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.binding.CardItemBinding
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import res.ColorIds
import app.res.StyleableIds
import app.session.TaxiSessionManager

class ButtonWithImageOval(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    val colorCardDefault: Int = ContextCompat.getColor(context, ColorIds.cardDefault)
    /**
     * Mutable because init replaces it with the title color actually applied from attributes. The
     * pressed text color starts from the same resource.
     */
    private var colorTextDefault: Int = ContextCompat.getColor(context, ColorIds.cardText)
    val colorCardPressed: Int = ContextCompat.getColor(context, ColorIds.cardPressed)
    val colorTextPressed: Int = ContextCompat.getColor(context, ColorIds.cardText)

    val binding: CardItemBinding = CardItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Assigning true or false recolors both the card and the title. Until the first assignment,
     * the card keeps the background from the layout.
     */
    var statePressed: Boolean = false
        set(value) {
            field = value
            if (value) {
                binding.cardView.setCardBackgroundColor(colorCardPressed)
                binding.title.setTextColor(colorTextPressed)
            } else {
                binding.cardView.setCardBackgroundColor(colorCardDefault)
                binding.title.setTextColor(colorTextDefault)
            }
        }

    init {
        // In the layout editor no attributes are read, so the preview shows the layout's own
        // defaults.
        if (!isInEditMode) {
            val attributeArray: TypedArray =
                context.obtainStyledAttributes(attrs, StyleableIds.buttonWithImageOval, 0, 0)

            try {
                setText(attributeArray.getString(StyleableIds.imageOvalText) ?: "")
                setSingleLine(attributeArray.getBoolean(StyleableIds.singleLine, false))
                // This is read after singleLine so that the attribute's line limit is set last. A
                // value of -1, the default when the attribute is absent, leaves the title's limit
                // untouched.
                setMaxLines(attributeArray.getInt(StyleableIds.maxLines, -1))
                setIcon(attributeArray.getDrawable(StyleableIds.icon))
                setTextColor(
                    attributeArray.getColor(
                        StyleableIds.textColor,
                        ContextCompat.getColor(
                            context,
                            ColorIds.defaultText
                        )
                    )
                )
                // The default is 14 sp converted to pixels by TaxiSessionManager. The size is then
                // applied in raw pixels, so it is not scaled a second time.
                setTextSize(
                    attributeArray.getDimensionPixelSize(
                        StyleableIds.textSize,
                        TaxiSessionManager.getInstance().spToPx(14f)
                    ).toFloat()
                )

                colorTextDefault = binding.title.currentTextColor
            } finally {
                attributeArray.recycle()
            }
        }
    }

    fun <T> setClickListenter(click: () -> T) {
        binding.cardView.setOnClickListenerWithDebounce { click() }
    }

    fun setIcon(drawable: Drawable?) {
        binding.image.setImageDrawable(drawable)
    }

    fun setMaxLines(value: Int) {
        if (value != -1) {
            binding.title.setMaxLines(value)
        }
    }

    fun setSingleLine(value: Boolean) {
        binding.title.setSingleLine(value)
    }

    fun setText(value: String) {
        binding.title.setText(value)
    }

    fun setTextColor(color: Int) {
        binding.title.setTextColor(color)
    }

    fun setTextSize(value: Float) {
        binding.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
    }
}
