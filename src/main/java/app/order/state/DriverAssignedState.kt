/*
 * Order state for a driver assigned to the order. Construction reports the car found to the order
 * price manager, shows a notification for the order's refId and notifies the order service with a
 * flag. getLabel takes its text from the form's formulations, or uses a default string id when
 * there are none.
 */
package app.order.state

import app.core.OrderListenerContract
import app.res.StringIds
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.formdata.FormDataManager
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

class DriverAssignedState(
        stateManager: OrderListenerContract,
        orderData: ParamRespOrderInfo
) : OrderStateBase(stateManager, orderData) {

    init {
        service.orderPriceManager.reportOrderCarFound()
        service.showNotification(orderData.refId, 3, true)
        // This is true when the session's current refId differs from this order's refId.
        val alreadyFound = service.currentOrderRefId != orderData.refId
        service.notifyOrderServiceWithFlag(this.orderData.refId, alreadyFound)
    }

    override fun getLabel(): String {
        val resources = ClientApplication.getInstance().resources
        val formulations = FormDataManager.getFormulations(orderData.estimCostInfo?.formId)
        val resId = formulations?.driverAssignedTextId() ?: StringIds.driverAssigned
        return resources.getString(resId)
    }
}
