package app.order.state

import order2.OrderStateManager
import app.res.StringIds
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.formdata.FormDataManager
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

class DriverAssignedState(
        stateManager: OrderStateManager,
        orderData: ParamRespOrderInfo
) : OrderStateBase(stateManager, orderData) {

    init {
        callbacks.tracker.trackDriverAssigned()
        // The assigned driver is tracked once each time this state is constructed.
        callbacks.showDriver(orderData.refId, 3, true)
        // This is true when the callbacks' current refId differs from this order's refId.
        val alreadyFound = callbacks.currentRefId != orderData.refId
        callbacks.setState(this.orderData.refId, alreadyFound)
    }

    override fun getLabel(): String {
        val resources = ClientApplication.getInstance().resources
        val formulations = FormDataManager.getFormulations(orderData.estimCostInfo?.formId)
        val resId = formulations?.driverAssignedTextId() ?: StringIds.driverAssigned
        return resources.getString(resId)
    }
}
