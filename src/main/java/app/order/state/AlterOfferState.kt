/*
 * Decides whether an alternative cost offer is live for an order and picks the label to match.
 * Callers set alterPending through setAlterPending and end the offer with markAlterDone. hasAlter
 * combines those two flags with the presence of alterEstimCostInfo, and both onUpdate and getLabel
 * branch on its result.
 */
package app.order.state

import app.core.OrderListenerContract
import app.res.StringIds
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.formdata.FormDataManager
import lime.taxi.key.lib.ngui.formdata.formulations.FormDataFormulations
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

class AlterOfferState(
        stateManager: OrderListenerContract,
        orderData: ParamRespOrderInfo
) : OrderStateBase(stateManager, orderData) {

    private var alterShown: Boolean = false
    private var alterPending: Boolean = false
    private var alterDone: Boolean = false

    override fun onUpdate() {
        // The ringtone plays at most once per instance because nothing resets alterShown; the
        // order service is still notified on every update.
        if (hasAlter() && !alterShown) {
            alterShown = true
            service.playRingtone()
        }

        service.notifyOrderService(orderData.refId)
    }

    private fun getFormulations(): FormDataFormulations? {
        return FormDataManager.getFormulations(orderData.estimCostInfo?.formId)
    }

    fun setAlterPending(alterPending: Boolean) {
        this.alterPending = alterPending
    }

    override fun getLabel(): String {
        val resources = ClientApplication.getInstance().resources
        if (hasAlter()) {
            val formulations = getFormulations()
            val resId = formulations?.alterTextId() ?:StringIds.alterOffer
            val arg = orderData.estimCostInfo.alterOptionUserInfo ?: ""
            return resources.getString(resId, arg)
        }
        else {
            val formulations = getFormulations()
            val resId = formulations?.alterNoInfoTextId() ?: StringIds.alterNoInfo
            return resources.getString(resId)
        }
    }

    fun markAlterDone() {
        alterDone = true
    }

    fun hasAlter(): Boolean {
        // For example, if the offer is pending, not done and alter data is present, this returns
        // true. After markAlterDone it returns false for good, since setAlterPending never clears
        // alterDone, and getLabel switches to the no-info text.
        return alterPending && !alterDone && orderData.alterEstimCostInfo != null
    }
}
