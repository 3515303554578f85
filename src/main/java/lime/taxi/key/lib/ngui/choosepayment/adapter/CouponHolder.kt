/*
 * Renders one coupon as a radio-option row. The title is the coupon name, with the formatted
 * nominal in front of it when idx is non-null. The subtitle shows the end date, in the expiring
 * colour once fewer days remain than the expiringDaysLimit resource. The radio is checked only
 * when the session's composing order refid equals orderRefId and the coupon matches the composing
 * couponId. The companion's checkedCoupon is shared by every holder and is passed to clickListener
 * as the previous choice.
 */
package lime.taxi.key.lib.ngui.choosepayment.adapter

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.content.ContextCompat.getColor
import app.session.TaxiSessionManager
import app.core.OrderSession
import lime.taxi.key.lib.R
import lime.taxi.key.lib.dao.ComposingOrderData
import app.binding.RadioOptionBinding as RbCouponItemBinding
import lime.taxi.key.lib.ngui.adapter.other.ViewHolder
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import lime.taxi.taxiclient.webAPIv2.ParamCouponInfo
import app.geo.CrashLogger
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class CouponHolder(
  view: View, root: ViewGroup,
  private val orderRefId: String,
  private val clickListener: (
    checkedCoupon: ParamCouponInfo,
    previouslyChecked: ParamCouponInfo?
  ) -> Unit
) : ViewHolder<ParamCouponInfo>(view, root) {

  private val binding by lazy { super.binding as RbCouponItemBinding }
  private val context by lazy { view.context }
  private val manager = TaxiSessionManager.getInstance()

  /**
   * Formatting and then parsing with this day-only pattern cuts a date back to midnight in the
   * default time zone, so the two dates differ by whole days.
   */
  private val dateFormat: DateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

  /**
   * The first read, at the top of the dateEnd branch, comes before any setTextColor call, so it
   * keeps the layout's original colours for rows that are not expiring.
   */
  private val defaultSubtitleColors by lazy { binding.subtitleText.textColors }

  private val checkedColors by lazy {
    ColorStateList(
        arrayOf(intArrayOf(getColor(context, R.color.colorChecked))),
        intArrayOf(getColor(context, R.color.colorChecked))
    )
  }
  private val uncheckedColors by lazy {
    ColorStateList(
        arrayOf(intArrayOf(getColor(context, R.color.colorUnchecked))),
        intArrayOf(getColor(context, R.color.colorUnchecked))
    )
  }

  init {
    setCheckDuplicates(false)
  }

  override fun onBind(data: ParamCouponInfo) {
    binding.iconImage.visibility = View.GONE

    // A click anywhere on the row is passed on to the radio button, which then checks it and fires
    // the checked listener.
    binding.root.setOnClickListenerWithDebounce {
      binding.radioButton.performClick()
    }

    binding.titleText.text = if (data.idx == null) {
      data.name
    } else {
      manager.settings.formatters.presenter.full(data.nominal) + ". " + data.name
    }
    try {
      if (data.dateEnd != null) {
        binding.subtitleText.visibility = View.VISIBLE
        val subtitleColors = defaultSubtitleColors
        val dateEndString = requireNotNull(dateFormat.parse(dateFormat.format(data.dateEnd)))
        val currentDateString = requireNotNull(dateFormat.parse(dateFormat.format(Date())))
        // Example: an end date of 10.03 and today 07.03 gives 3 days; rounding absorbs the extra
        // or missing hour on DST days (2.958 rounds to 3).
        val diff = Math.round((dateEndString.time - currentDateString.time) / (1000.0 * 60 * 60 * 24)).toInt()
        // A negative diff, for a coupon that has already expired, is also below the limit and gets
        // the expiring text.
        if (diff < context.resources.getInteger(R.integer.expiringDaysLimit)) {
          binding.subtitleText.setTextColor(getColor(context, R.color.colorExpiring))
          binding.subtitleText.text =
              context.resources.getString(R.string.expiresInDays, diff.toString()) + " " + context.resources.getString(
                  R.string.expiresOn,
                  dateFormat.format(data.dateEnd)
              )
        } else {
          binding.subtitleText.setTextColor(subtitleColors)
          binding.subtitleText.text =
              context.resources.getString(R.string.expiresOn, dateFormat.format(data.dateEnd))
        }
      } else {
        binding.subtitleText.visibility = View.GONE
      }
    } catch (e: ParseException) {
      CrashLogger.getInstance().logUncaught("frmCouponWidget parse", e)
    }

    with(binding.radioButton) {
      // A no-op listener is set first, so setting isChecked on a recycled view does not call the
      // listener left from the previous bind.
      setOnCheckedChangeListener(this@CouponHolder::ignoreCheck)
      isChecked = composingStateManager.orderData.refid == orderRefId
          && data.isChecked(composingOrderData.couponId)
      // This updates the companion value that all rows share, so the last bound checked coupon
      // wins.
      if (isChecked) checkedCoupon = data
      // Only a change to checked is reported, together with the coupon that was recorded before.
      setOnCheckedChangeListener { _, checked ->
        if (checked) clickListener.invoke(data, checkedCoupon)
      }
      // The tint reflects the state at bind time and does not change on click until the row is
      // bound again.
      buttonTintList = if (isChecked) checkedColors else uncheckedColors
    }
  }

  private fun ignoreCheck(buttonView: CompoundButton?, isChecked: Boolean) {
    // stub to ignore setChecked() call above
  }

  private val composingOrderData: ComposingOrderData
    get() = manager.appStateHolder.composingOrderData

  private val composingStateManager: OrderSession
    get() = manager.orderState

  companion object {
    /**
     * Set only while binding a checked row and never cleared in this class.
     */
    var checkedCoupon: ParamCouponInfo? = null
      private set
  }
}
