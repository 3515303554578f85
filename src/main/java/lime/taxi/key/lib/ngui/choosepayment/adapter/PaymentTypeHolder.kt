/*
 * Binds one row of a payment chooser (cash, contract or a saved card), chosen by the sealed
 * PaymentData variant in onBind. For each variant it sets the icon, title, layout and a radio
 * button whose checked state comes from the user's last payment variant and from whether the
 * session's current order has the refid this holder was built with. Taps anywhere on the row
 * content are forwarded to the radio button, and when it becomes checked the click listener gets
 * the row's data plus the previously checked data. That previous selection lives in the companion,
 * so every holder instance reads and writes the same value.
 */
package lime.taxi.key.lib.ngui.choosepayment.adapter

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import app.geo.hide
import app.geo.setVisibleIf
import app.geo.show
import app.res.BoolIds
import app.res.IdIds
import app.res.StringIds
import app.session.TaxiSessionManager
import app.binding.RadioRowBinding as RbPaymentTypeItemBinding
import lime.taxi.key.lib.ngui.adapter.other.ViewHolder
import lime.taxi.key.lib.ngui.choosepayment.adapter.PaymentTypeHolder.Companion.PaymentTypeHolderData
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import lime.taxi.taxiclient.webAPIv2.ParamCardBindInfo
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder

class PaymentTypeHolder(
    view: View,
    root: ViewGroup,
    private val orderRefId: String,
    private val clickListener: (PaymentTypeHolderData, PaymentTypeHolderData?) -> Unit,
    private val cardLongClickListener: (ParamCardBindInfo) -> Unit
) : ViewHolder<PaymentTypeHolderData>(view, root) {

    companion object {

        data class PaymentTypeHolderData(
            val paymentData: PaymentData
        )

        /**
         * Closed set of row kinds, which lets the when in onBind cover every case without an else
         * branch.
         */
        sealed class PaymentData
        object PaymentTypeCash : PaymentData()
        /**
         * isFirst marks the one card that also shows optionContainer, the block above the indented
         * card rows.
         */
        data class PaymentTypeCard(val cardBindInfo: ParamCardBindInfo, val isFirst: Boolean) : PaymentData()

        data class PaymentTypeContract(val respCheckOrder: ParamRespCheckOrder) : PaymentData()

        /**
         * Maps the card type code to an icon id: 1 to 4 each get their own icon, and any other
         * value, such as 0 or 5, returns defaultDrawableResId.
         */
        fun cardTypeIcon(type: Int, defaultDrawableResId: Int = IdIds.defaultCardIcon): Int {
            return when (type) {
                1 -> IdIds.cardType1Icon
                2 -> IdIds.cardType2Icon
                3 -> IdIds.cardType3Icon
                4 -> IdIds.cardType4Icon
                else -> defaultDrawableResId
            }
        }

        // Last option bound as checked; passed to the click listener as the previous selection
        private var checkedData: PaymentTypeHolderData? = null
    }

    /**
     * The cast runs lazily on first use in onBind and throws if the inflated binding is of another
     * type.
     */
    private val viewBinding by lazy { binding as RbPaymentTypeItemBinding }
    private val viewContext by lazy { view.context }

    private val app = TaxiSessionManager.getInstance()
    /**
     * A getter, so every bind reads the current order state, while userInfo below is captured once
     * when the holder is built.
     */
    private val composingStateManager get() = app.orderState
    private val userInfo = app.settings.userInfo

    private val checkedColors by lazy {
        val states = arrayOf(intArrayOf(ContextCompat.getColor(viewContext, BoolIds.checkedTint)))
        val colors = intArrayOf(ContextCompat.getColor(viewContext, BoolIds.checkedTint))
        ColorStateList(states, colors)
    }

    private val uncheckedColors by lazy {
        val states = arrayOf(intArrayOf(ContextCompat.getColor(viewContext, BoolIds.uncheckedTint)))
        val colors = intArrayOf(ContextCompat.getColor(viewContext, BoolIds.uncheckedTint))
        ColorStateList(states, colors)
    }

    private val cashImageDrawable by lazy {
        ContextCompat.getDrawable(viewContext, IdIds.cashIcon)
    }

    private val contractImageDrawable by lazy {
        ContextCompat.getDrawable(viewContext, IdIds.contractIcon)
    }

    init {
        setIsRecyclable(false)
    }

    override fun onBind(data: PaymentTypeHolderData) {

        // The cash and contract branches differ from the card branch in margin, tint and long
        // click, so each branch resets those views itself.
        when (val paymentData = data.paymentData) {

            is PaymentTypeCash -> {

                viewBinding.optionContainer.hide()
                viewBinding.subtitleText.hide()
                // Cash and contract rows sit flush at 0dp, while card rows use 36dp so they appear
                // indented under their header.
                viewBinding.content.updateLayoutParams<LinearLayout.LayoutParams> { leftMargin = app.dpToPx(0f) }

                viewBinding.iconImage.setImageDrawable(cashImageDrawable)
                viewBinding.iconImage.setColorFilter(ContextCompat.getColor(viewContext, BoolIds.iconTint))
                viewBinding.content.setOnClickListenerWithDebounce {
                    viewBinding.radioButton.performClick()
                }

                viewBinding.titleText.text = viewContext.resources.getString(StringIds.cashTitle)
                viewBinding.radioButton.apply {

                    // Variant 0 or 1 both mean cash; for example, variant 0 with a matching refid
                    // checks this row, but the same variant for another order leaves it unchecked.
                    isChecked =
                        (userInfo.lastPaymentVariant == 1 || userInfo.lastPaymentVariant == 0) &&
                        composingStateManager.orderData.refid == orderRefId

                    if (isChecked) {
                        // Recorded before the listener is attached, so a later selection reports
                        // this row as the previous one.
                        checkedData = data
                    }

                    buttonTintList = if (isChecked) checkedColors else uncheckedColors
                    // The checked state is set before this listener is attached, so that
                    // assignment does not report a selection; unchecking is ignored. checkedData
                    // changes only in onBind, so it holds the row checked at the last bind.
                    setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            clickListener.invoke(data, checkedData)
                        }
                    }
                }
            }

            is PaymentTypeContract -> {

                viewBinding.optionContainer.hide()
                viewBinding.content.updateLayoutParams<LinearLayout.LayoutParams> { leftMargin = app.dpToPx(0f) }

                viewBinding.iconImage.setImageDrawable(contractImageDrawable)
                viewBinding.iconImage.setColorFilter(ContextCompat.getColor(viewContext, BoolIds.iconTint))
                viewBinding.content.setOnClickListenerWithDebounce {
                    viewBinding.radioButton.performClick()
                }

                // Title comes from the order check response, not from a string resource.
                viewBinding.titleText.text = paymentData.respCheckOrder.predlagdogovorname
                viewBinding.subtitleText.also { it.show() }.run {
                    text = resources.getString(StringIds.contractSubtitle)
                }
                viewBinding.radioButton.apply {

                    isChecked =
                        userInfo.lastPaymentVariant == 2 &&
                        composingStateManager.orderData.refid == orderRefId

                    if (isChecked) {
                        checkedData = data
                    }

                    buttonTintList = if (isChecked) checkedColors else uncheckedColors
                    setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            clickListener.invoke(data, checkedData)
                        }
                    }
                }
            }

            is PaymentTypeCard -> {

                viewBinding.subtitleText.hide()
                // Only the card with isFirst true shows the container; every other card hides it.
                viewBinding.optionContainer.setVisibleIf(paymentData.isFirst)
                viewBinding.content.updateLayoutParams<LinearLayout.LayoutParams> { leftMargin = app.dpToPx(36f) }

                viewBinding.iconImage.setImageDrawable(ContextCompat.getDrawable(viewContext,
                    cardTypeIcon(paymentData.cardBindInfo.cardTypeByPan())
                ))
                // Clears any tint a cash or contract bind left on this view, so card icons are
                // drawn untinted.
                viewBinding.iconImage.colorFilter = null
                viewBinding.content.setOnClickListenerWithDebounce {
                    viewBinding.radioButton.performClick()
                }

                viewBinding.root.setOnLongClickListener {
                    // Returning true consumes the long press, so no regular click follows it.
                    cardLongClickListener.invoke((data.paymentData as PaymentTypeCard).cardBindInfo)
                    true
                }

                viewBinding.titleText.text = paymentData.cardBindInfo.formattedPan()
                viewBinding.radioButton.apply {

                    // Needs variant 3, a stored last card whose bindingId equals this card's and a
                    // matching order refid; for example, last card "b1" checks only the row whose
                    // bindingId is "b1".
                    isChecked = userInfo.lastPaymentVariant == 3 &&
                        userInfo.lastCardUsed != null &&
                        userInfo.lastCardUsed?.bindingId == paymentData.cardBindInfo.bindingId &&
                        composingStateManager.orderData.refid == orderRefId

                    if (isChecked) {
                        checkedData = data
                    }

                    buttonTintList = if (isChecked) checkedColors else uncheckedColors
                    setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            clickListener.invoke(data, checkedData)
                        }
                    }
                }
            }
        }
    }
}
