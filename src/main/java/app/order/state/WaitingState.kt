/*
 * Order state that shows how long the car is waiting. Construction shows an order notification
 * only when skipFoundAutoConfirm is set. onUpdate notifies the order service only when
 * autoinfo.waiting has changed since the previous update, not on every call as the base does.
 * getLabel chooses between a no-waiting text and a format that takes the waiting value.
 */
package app.order.state

import app.core.OrderListenerContract
import app.res.StringIds
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.formdata.FormDataManager
import lime.taxi.key.lib.ngui.formdata.formulations.FormDataFormulations
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

class WaitingState(
        stateManager: OrderListenerContract,
        orderData: ParamRespOrderInfo
) : OrderStateBase(stateManager, orderData) {

    init {
        if (orderData.skipFoundAutoConfirm) {
            service.showOrderNotification(1)
        }
    }

    private var lastWaiting: Int = orderData.autoinfo.waiting

    override fun onUpdate() {
        if (lastWaiting != orderData.autoinfo.waiting) {
            service.notifyOrderService(orderData.refId)
        }
        lastWaiting = orderData.autoinfo.waiting
    }

    private fun getFormulations(): FormDataFormulations? {
        return FormDataManager.getFormulations(orderData.estimCostInfo?.formId)
    }

    override fun getLabel(): String {
        val resources = ClientApplication.getInstance().resources
        val waiting = orderData.autoinfo.waiting
        // Zero and negative values both give the no-waiting text; a value such as 3 is formatted
        // into the waiting text.
        if (waiting <= 0) {
            val formulations = getFormulations()
            val resId = formulations?.noWaitingTextId() ?: StringIds.noWaiting
            return resources.getString(resId)
        }
        else {
            val formulations = getFormulations()
            val resId = formulations?.waitingTextId() ?: StringIds.waitingFormat
            return resources.getString(resId, waiting)
        }
    }
}
