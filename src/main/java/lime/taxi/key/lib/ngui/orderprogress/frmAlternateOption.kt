/*
 * Activity that offers one order an alternate option, reading the order from app state by the ref
 * id in its intent. onCreate fills the labels, computes the price difference and wires the
 * buttons: accepting calls changeOrderOptionToAlternate, and declining dismisses the change and
 * closes the screen. Each onResume schedules a dismissal three seconds later, which onDestroy
 * cancels. Event callbacks switch the button to wait mode or close the screen as the order's state
 * changes.
 */
package lime.taxi.key.lib.ngui.orderprogress

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import app.order.ApplicationManager.ConfirmedOrderState
import app.binding.FormBinding2
import lime.taxi.key.lib.ngui.AbstractBaseActivityKt
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import app.model2.OptionChangeRunningType
import app.model2.OrderFinishedState
import app.model2.RefId
import app.model2.TypedResult
import app.res.StringIds
import app.session.TaxiSessionManager
import java.math.BigDecimal

class frmAlternateOption : AbstractBaseActivityKt<FormBinding2>(FormBinding2::inflate) {
    val orderManager: TaxiSessionManager

    /**
     * Set in onCreate and used by getOrderInfo and every service lookup, so any access before
     * onCreate throws.
     */
    private lateinit var orderRefId: String
    /**
     * The alternate cost read in onCreate, passed to changeOrderOptionToAlternate when the user
     * accepts.
     */
    private lateinit var lastShowedCost: BigDecimal
    private var showedAutomatically = false

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Three seconds (3000 ms), the delay before the dismissal posted in onResume.
     */
    private val delayMillis = (3 * 1000).toLong()

    /**
     * Reads from app state on every call, so each use sees the current order info.
     */
    private fun getOrderInfo(): ParamRespOrderInfo {
        return storage.appStateHolder.getOrderInfo(orderRefId)
    }

    init {
        orderManager = TaxiSessionManager.getInstance()
    }

    private fun setWaitMode(state: Boolean) {
        requireBinding().waitingButton.setWaitMode(state)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // createIntent always puts both extras; an intent without the ref id fails here with a
        // NullPointerException.
        orderRefId = intent.extras!!.getString(ORDER_REF_ID_KEY)!!
        showedAutomatically = intent.extras!!.getBoolean(SHOWED_AUTOMATICALLY)
        val altEstCost = getOrderInfo().alterEstimCostInfo
        var orderType = ""
        var price = ""

        // finish() only requests closing, so execution continues and the listeners and tracker
        // call below still run.
        if (altEstCost == null) finish()
        else {
            lastShowedCost = altEstCost.cost

            // The cost row is filled only for orders with more than one address; otherwise
            // orderType and price stay empty and the row is hidden.
            if (getOrderInfo().addressList.size > 1) {
                orderType = if (getOrderInfo().estimCostInfo.isFixedCost) {
                    getString(StringIds.fixedCostLabel)
                } else {
                    getString(StringIds.estimatedCostLabel)
                }

                val formatters = storage.settings.formatters
                // Difference from the current estimate: 550 against 500 gives 50, shown with a "+"
                // prefix; a zero or negative difference gets no sign added here.
                val cost : BigDecimal = altEstCost.cost.subtract(getOrderInfo().estimCostInfo.cost)

                val str = StringBuilder()
                if (cost > BigDecimal.ZERO) str.append("+")
                str.append(formatters.presenter.full(cost))
                price = str.toString()
            }

            requireBinding().labelSix.text = altEstCost.optionname

            if (! TextUtils.isEmpty(getOrderInfo().estimCostInfo.alterOptionUserInfo)) {
                requireBinding().labelOne.text = getOrderInfo().estimCostInfo.alterOptionUserInfo
            } else requireBinding().labelOne.visibility = View.GONE

            if (! TextUtils.isEmpty(altEstCost.optiondescruser)) {
                requireBinding().labelTwo.text = altEstCost.optiondescruser
            } else requireBinding().labelTwo.visibility = View.GONE

            // The third row needs both texts, so it shows only when the multi-address branch above
            // set them.
            if (TextUtils.isEmpty(orderType) || TextUtils.isEmpty(price)) {
                requireBinding().thirdRow.visibility = View.GONE
            } else {
                requireBinding().labelFour.text = orderType
                requireBinding().labelThree.text = price
            }

            if (! TextUtils.isEmpty(altEstCost.tariffname)) {
                requireBinding().labelFive.text = altEstCost.tariffname
            } else requireBinding().labelFive.visibility = View.GONE

        }
        // Details start hidden; tapping the first row reveals them and makes the first row
        // INVISIBLE, so it keeps its space.
        requireBinding().secondRow.visibility = View.GONE

        val llDetail = requireBinding().firstRow
        llDetail.setOnClickListenerWithDebounce {
            this.requireBinding().secondRow.visibility = View.VISIBLE
            this.requireBinding().firstRow.visibility = View.INVISIBLE
        }

        val btnOk = requireBinding().waitingButton.binding.actionButton
        // Accepting does not close the screen; the RefId and ConfirmedOrderState events below do
        // that as the order changes.
        btnOk.setOnClickListenerWithDebounce {
            val orderService = orderManager.getOrderService(orderRefId)
            orderService?.changeOrderOptionToAlternate(lastShowedCost)
        }

        val btnCancel = requireBinding().submitButton
        // Closes the screen even when no order service is found.
        btnCancel.setOnClickListenerWithDebounce {
            val orderService = orderManager.getOrderService(orderRefId)
            orderService?.dismissOptionChange()
            finish()
        }

        tracker.reportAlterOptShowForm()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Ignores events for other orders. A running option change puts the button into wait mode, a
     * finished order closes the screen, and other states change nothing.
     */
    fun onEventMainThread(event: RefId) {
        if (event.refId == orderRefId) {
            val orderService = orderManager.getOrderService(orderRefId)
            if(orderService != null){
                when(val state = orderService.state)
                {
                    is TypedResult-> {
                        if (state.type is OptionChangeRunningType)
                            setWaitMode(true)
                    }

                    is OrderFinishedState -> finish()

                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Posted on each resume and removed only in onDestroy, so several resumes can queue
        // several dismissals.
        handler.postDelayed({ this.cancelOrder() }, delayMillis)
    }

    private fun cancelOrder() {
        val orderService = orderManager.getOrderService(orderRefId)
        orderService?.dismissOptionChange()
    }

    /**
     * Closes the screen whenever the order's state is not 1. The event value itself is never read.
     */
    fun onEventMainThread(event: ConfirmedOrderState?) {
        if (getOrderInfo().state != 1)
            finish()
    }

    companion object {
        private const val ORDER_REF_ID_KEY = "param_order_ref_id"
        private const val SHOWED_AUTOMATICALLY = "param_showed_automatically"

        fun createIntent(context: Context, orderRefId: String, showedAutomatically: Boolean): Intent {
            return Intent(context, frmAlternateOption::class.java)
                    .putExtra(ORDER_REF_ID_KEY, orderRefId)
                    .putExtra(SHOWED_AUTOMATICALLY, showedAutomatically)
        }
    }
}
