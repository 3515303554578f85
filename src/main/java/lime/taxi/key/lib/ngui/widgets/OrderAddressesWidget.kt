/*
 * Shows an order's route in one row. The first address goes in the left label, and every later
 * address is joined with arrows in the right label. Empty addresses get a placeholder text and a
 * separate colour. The centre icon is tinted from the theme's secondary text colour when the
 * widget is built. removeEmptyLastAddress trims a trailing empty stop from the order data itself.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import app.binding.IconRowBinding
import res.ColorIds
import app.res.StringIds

import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.ngui.address.NullAddress

class OrderAddressesWidget(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding = IconRowBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Resolved on first use, which is the first setOrderData call.
     */
    private val colorDefault by lazy { ContextCompat.getColor(context, ColorIds.colorDefault) }
    /**
     * Filled by applyIconTint during init. It stays 0 only if that call is skipped.
     */
    private var secondaryColor: Int = 0
    private val nullColor = ContextCompat.getColor(context, ColorIds.colorNull)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    init {
        applyIconTint()
    }

    fun getBinding() = binding

    fun applyIconTint() {
        // With null attrs and zero style arguments, the attribute is looked up in the context
        // theme alone.
        val ta = context.obtainStyledAttributes(
            null, intArrayOf(android.R.attr.textColorSecondary), 0, 0
        )
        // Falls back to colorSecondary when the theme does not define textColorSecondary.
        secondaryColor = ta.getColor(0, ContextCompat.getColor(context, ColorIds.colorSecondary))
        binding.iconCenter.setColorFilter(secondaryColor, PorterDuff.Mode.SRC_IN)
        ta.recycle()
    }

    /**
     * Walks positions 1 to the list size and resolves each through getNthIdent and
     * getAddressByIdent; a position with no address throws at the !!. For addresses A, B, C the
     * left label reads A and the right label reads "B ➞ C". The right label's colour is set once
     * per address, so it ends with the colour of the last one. With a single address the right
     * label keeps its earlier text.
     */
    fun setOrderData(orderData: ComposingOrderData) {
        // Составим адреса
        val sbRemainder = StringBuilder()
        (1..orderData.addressList.size).forEach { idx ->
            val orderAddress = orderData.getAddressByIdent(orderData.getNthIdent(idx))!!
            if (idx == 1) {
                val text = if (orderAddress.address is NullAddress) {
                    binding.labelLeft.setTextColor(nullColor)
                    context.getString(StringIds.addressEmptyFirst)
                } else {
                    binding.labelLeft.setTextColor(colorDefault)
                    orderAddress.address.getDisplay().firstLine
                }
                binding.labelLeft.text = text
                // The centre label is hidden each time the first address is shown.
                binding.labelCenter.visibility = View.GONE
            } else {
                val addText = if (orderAddress.address is NullAddress) {
                    binding.labelRight.setTextColor(nullColor)
                    context.getString(StringIds.addressEmptyNext)
                } else {
                    binding.labelRight.setTextColor(colorDefault)
                    orderAddress.address.getDisplay().firstLine
                }
                sbRemainder.append(addText)
                // The text is assigned only at the last position, so the label always receives the
                // whole joined chain.
                if (idx != orderData.addressList.size)
                    sbRemainder.append(" ➞ ") else binding.labelRight.text = sbRemainder
            }
        }
    }

    fun removeEmptyLastAddress(orderData: ComposingOrderData) {
        // Only a third or later empty stop is removed; with two entries the last stays even if it
        // is a NullAddress.
        if (orderData.addressList.size > 2 && orderData.addressList.last() is NullAddress)
            orderData.deleteAddress(orderData.getNthIdent(orderData.addressList.size))
    }
}
