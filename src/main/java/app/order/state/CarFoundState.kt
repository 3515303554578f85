package app.order.state

import events.EventBus
import app.res.StringIds
import order2.OrderStateManager
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.formdata.FormDataManager
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

class CarFoundState(
        stateManager: OrderStateManager,
        orderData: ParamRespOrderInfo
) : OrderStateBase(stateManager, orderData) {

    private var active = true

    init {
        // Each construction registers a new Marker instance, so two states never share one.
        EventBus.getInstance().register(Marker())

        callbacks.setStep(1)
        // This is true when the callbacks' current refId differs from this order's refId.
        val alreadyFound = callbacks.currentRefId != orderData.refId
        callbacks.setState(this.orderData.refId, alreadyFound)
    }

    /**
     * Falls back to the default format when no formulations exist. The arguments go in the order
     * color, model, number.
     */
    override fun getLabel(): String {
        val resources = ClientApplication.getInstance().resources
        val info = orderData.autoinfo
        val formulations = FormDataManager.getFormulations(orderData.estimCostInfo?.formId)
        val resId = formulations?.carFoundTextId()?: StringIds.carFoundFormat
        return resources.getString(resId, info.auto_color, info.auto_model, info.auto_number)
    }

    fun deactivate() {
        active = false
    }

    fun isActive(): Boolean {
        return active
    }

    class Marker
}
