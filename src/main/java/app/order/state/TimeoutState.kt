/*
 * Order state labelled as a timeout whose construction reports the trip start to the order price
 * manager. isRunning is true only after setStarted(true) and before finish. finish cannot be
 * undone, so a later setStarted never makes it true again.
 */
package app.order.state

import app.core.OrderListenerContract
import app.res.StringIds
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

class TimeoutState(
        stateManager: OrderListenerContract,
        orderData: ParamRespOrderInfo
) : OrderStateBase(stateManager, orderData) {

    private var started: Boolean = false
    private var finished: Boolean = false

    init {
        service.orderPriceManager.reportOrderTripStarted()
    }

    override fun getLabel(): String {
        val resources = ClientApplication.getInstance().resources
        return resources.getString(StringIds.timeout)
    }

    fun isRunning(): Boolean {
        return started && !finished
    }

    fun setStarted(started: Boolean) {
        this.started = started
    }

    fun finish() {
        finished = true
    }
}
