/*
 * Builds an address row with a header, first line, an addition beside it, a second line, a leading
 * icon and a chevron. The constructor first applies the row's own XML attributes, then reads theme
 * colors for the text, the icon tints and the background. setAddress fills the row from an
 * IAddressListItem, and obtain reuses an adapter's convertView when it already is such a row.
 */
package lime.taxi.key.lib.ngui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat

import lime.taxi.key.lib.ngui.address.IAddressListItem

import app.binding.ImageListBinding
import app.res.BoolIds
import app.res.IdIds
import app.res.StyleableIds

@SuppressLint("ResourceType")
class ListItemAddressWidget : LinearLayout {

	/**
	 * Inflated and attached to this layout before any setter runs, because every setter writes
	 * through it.
	 */
	val binding: ImageListBinding
	/**
	 * Fallback color for the second line when setSecondLineTextColor gets null; it also tints both
	 * icons.
	 */
	private var secondaryTextColor: Int = 0
	/**
	 * Fallback for the first line and color of the addition; it stays 0 until the theme block
	 * reads it.
	 */
	private var defaultTextColor: Int = 0

	fun getTextContainer(): View {
		return binding.rowTwo
	}

	constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
		binding = ImageListBinding.inflate(LayoutInflater.from(context), this, true)
		/* Use attribute from xml */
		context.obtainStyledAttributes(attrs, StyleableIds.importStyleable, 0, 0)
			.apply {
				// These setters only set text and drawables, so they can run before the colors are
				// known.
				try {
					setFirstLine(getString(StyleableIds.firstLine))
					setFirstLineAdd(getString(StyleableIds.firstLineAdd))
					setSecondLine(getString(StyleableIds.secondLine))
					setHeaderLine(getString(StyleableIds.headerLine))
					setIcon(getDrawable(StyleableIds.icon))
					setChevronIcon(getDrawable(StyleableIds.chevronIcon))
				} finally {
					recycle()
				}
			}

		/* Use theme colors */
		context.obtainStyledAttributes(attrs, intArrayOf(
			android.R.attr.textColorPrimary,
			android.R.attr.textColorSecondary,
			android.R.attr.selectableItemBackground
		), 0, 0).apply {
			try {
				// Indexes 0, 1 and 2 follow the order of the attribute array above. A theme
				// without the attribute falls back to the fallback color resource.
				defaultTextColor = getColor(0, ContextCompat.getColor(context, BoolIds.fallbackColor))
				// Called only after defaultTextColor is read, so null resolves to the theme color
				// rather than 0.
				setFirstLineTextColor(null)
				binding.textTwo.setTextColor(defaultTextColor)
				secondaryTextColor = getColor(1, ContextCompat.getColor(context, BoolIds.fallbackColor))
				binding.imageTwo.setColorFilter(secondaryTextColor, PorterDuff.Mode.SRC_IN)
				binding.imageOne.setColorFilter(secondaryTextColor, PorterDuff.Mode.SRC_IN)
				// With no selectable background in the theme this is 0, which clears the
				// background.
				setBackgroundResource(getResourceId(2, 0))
			} finally {
				recycle()
			}
		}
	}

	fun setFirstLine(text: String?) {
		binding.textOne.text = text
	}

	/**
	 * Null or empty text collapses the line with GONE and clears the old text so a reused row
	 * shows nothing stale.
	 */
	fun setSecondLine(text: String?) {
		if (text == null || text == "") {
			binding.textFour.visibility = GONE
			binding.textFour.text = null
		} else {
			binding.textFour.visibility = VISIBLE
			binding.textFour.text = text
		}
	}
	fun setFirstLineAdd(text: String?) {
		binding.textTwo.text = text
	}

	fun setFirstLineTextColor(color: Int?) {
		binding.textOne.setTextColor(color?: defaultTextColor)
	}
	fun setSecondLineTextColor(color: Int?) {
		binding.textFour.setTextColor(color?: secondaryTextColor)
	}

	fun setHeaderLine(text: String?) {
		if (text == null || text == "") {
			binding.textThree.visibility = GONE
			binding.textThree.text = null
		}
		else {
			binding.textThree.visibility = VISIBLE
			binding.textThree.text = text
		}
	}

	/**
	 * A missing icon uses INVISIBLE, which keeps its space so text stays aligned; a missing
	 * chevron below uses GONE, which frees its space.
	 */
	fun setIcon(d: Drawable?) {
		binding.imageTwo.visibility = if (d == null) INVISIBLE else VISIBLE
		binding.imageTwo.setImageDrawable(d)
	}
	fun setChevronIcon(d: Drawable?) {
		binding.imageOne.visibility = if (d == null) GONE else VISIBLE
		binding.imageOne.setImageDrawable(d)
	}

	fun setIvChevronColorFilter(color: Int) {
		binding.imageOne.setColorFilter(color, PorterDuff.Mode.SRC_IN)
	}

	fun setAddress(item: IAddressListItem) {
		setHeaderLine(item.headerLine)
		setFirstLine(item.firstLine)
		setSecondLine(item.secondLine)
		// A null icon id clears the icon, so a reused row never keeps the previous item's icon.
		item.getIcon()
			?.let { icon ->
				setIcon(ContextCompat.getDrawable(context, icon))
			}
			?: setIcon(null)
		// The item is stored as the view's tag, so callers can read it back from the row.
		tag = item
	}

	companion object {
		/**
		 * Only new rows get the chevron. A reused row keeps whatever chevron it already had and
		 * only gets the new address.
		 */
		fun obtain(context: Context, item: IAddressListItem, convertView: View?): ListItemAddressWidget {
			return if (convertView == null || convertView !is ListItemAddressWidget) {
				create(context, item)
						.also { it.setChevronIcon(ContextCompat.getDrawable(context, IdIds.chevron)) }
			} else {
				convertView.also { it.setAddress(item) }
			}
		}

		fun create(context: Context, item: IAddressListItem): ListItemAddressWidget {
			return ListItemAddressWidget(context, null)
					.also { it.setAddress(item) }
		}
	}
}
