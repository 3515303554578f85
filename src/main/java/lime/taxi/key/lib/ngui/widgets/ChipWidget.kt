/*
 * A chip wrapper bound to a rating topic. Assigning rateTopic writes the topic's name as the chip
 * text and its index as the chip tag, so listeners can read the selected topic back from the tag.
 * Until a topic is assigned, the chip shows a default topic with index -1 and a name from
 * resources.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.LinearLayout
import com.google.android.material.chip.ChipDrawable
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import lime.taxi.taxiclient.webAPIv2.ParamRateTopic
import app.binding.ChipBinding
import app.res.StringIds

class ChipWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val defaultRateTopic: ParamRateTopic =
        ParamRateTopic(-1, resources.getString(StringIds.defaultTopicName))

    var rateTopic: ParamRateTopic = defaultRateTopic
        set(value) {
            field = value

            binding.chip.setText(value.name)
            binding.chip.setTag(value.idx)
        }

    val binding: ChipBinding = ChipBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Assigns the field again so that the setter runs, because the property's initializer
        // stores the value without calling the setter. The setter needs binding, which exists only
        // from this point.
        rateTopic = defaultRateTopic
        clipChildren = false
    }

    fun setCheckedChangeListener(checkedChangeListener: CompoundButton.OnCheckedChangeListener) {
        binding.chip.setOnCheckedChangeListener(checkedChangeListener)
    }

    fun <T> setOnChipClickListener(click: () -> T) {
        binding.chip.setOnClickListenerWithDebounce { click() }
    }

    /**
     * Sets the appearance of the chip by applying a predefined style.
     *
     * @param style The resource ID of the style to apply to the chip.
     */
    fun setStyle(style: Int) {
        // With null attrs and no default style attribute, every chip attribute comes from the
        // given style resource.
        val chipDrawable: ChipDrawable = ChipDrawable.createFromAttributes(
            context, // context
            null, // attrs
            0, // defStyleAttr
            style // defStyleRes
        )

        binding.chip.setChipDrawable(chipDrawable)
        // Re-applies the current topic to the chip
        rateTopic = rateTopic
    }
}
