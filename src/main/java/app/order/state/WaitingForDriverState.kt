/*
 * Order state for waiting on the driver. It plays the ringtone on construction and takes its label
 * from the form's formulations or a default. onUpdate replaces the base behaviour, so the order
 * service is notified only when autoinfo.waiting changes between updates.
 */
package app.order.state

import app.core.OrderListenerContract
import app.res.StringIds
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.formdata.FormDataManager
import lime.taxi.key.lib.ngui.formdata.formulations.FormDataFormulations
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

class WaitingForDriverState(
        stateManager: OrderListenerContract,
        orderData: ParamRespOrderInfo
) : OrderStateBase(stateManager, orderData) {

    init {
        service.playRingtone()
    }

    /**
     * This is the baseline for the first onUpdate: 5 followed by 5 sends nothing, while 5 followed
     * by 4 sends one notification.
     */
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
        val formulations = getFormulations()
        val resId = formulations?.waitingForDriverTextId() ?: StringIds.waitingForDriver
        return resources.getString(resId)
    }

}
