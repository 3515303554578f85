/*
 * Order state entered when a car is found. Construction posts a sticky Marker, shows an order
 * notification and notifies the order service with a flag. getLabel fills the car's color, model
 * and number into a text taken from the form's formulations. The active flag starts true, and only
 * deactivate changes it.
 */
package app.order.state

import de.greenrobot.event.EventBus
import app.res.StringIds
import app.core.OrderListenerContract
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.formdata.FormDataManager
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

class CarFoundState(
        stateManager: OrderListenerContract,
        orderData: ParamRespOrderInfo
) : OrderStateBase(stateManager, orderData) {

    private var active = true

    init {
        // Each construction posts a new sticky Marker; the order progress screen removes it.
        EventBus.getDefault().postSticky(Marker())

        service.showOrderNotification(1)
        // This is true when the session's current refId differs from this order's refId.
        val alreadyFound = service.currentOrderRefId != orderData.refId
        service.notifyOrderServiceWithFlag(this.orderData.refId, alreadyFound)
    }

    override fun getLabel(): String {
        val resources = ClientApplication.getInstance().resources
        val info = orderData.autoinfo
        val formulations = FormDataManager.getFormulations(orderData.estimCostInfo?.formId)
        val resId = formulations?.carFoundTextId()?: StringIds.carFoundFormat
        // The arguments go in the order color, model, number, so every format string used here
        // must expect them in that order.
        return resources.getString(resId, info.auto_color, info.auto_model, info.auto_number)
    }

    /**
     * Nothing here sets active back to true, so deactivation lasts for this instance.
     */
    fun deactivate() {
        active = false
    }

    fun isActive(): Boolean {
        return active
    }

    class Marker
}
