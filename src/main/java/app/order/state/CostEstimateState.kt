/*
 * Order state for the trip's cost estimate. Construction plays the ringtone, reports the finished
 * trip with its cost and tariff to the order price manager, and notifies the order service with a
 * flag. getLabel returns a fixed text.
 */
package app.order.state

import app.core.OrderListenerContract
import app.res.StringIds
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

class CostEstimateState(
        stateManager: OrderListenerContract,
        orderData: ParamRespOrderInfo
) : OrderStateBase(stateManager, orderData) {

    init {
        service.playRingtone()

        val tracker = service.orderPriceManager
        // A missing tripInfo or cost is reported as a cost of 0.
        val cost = orderData.tripInfo?.cost?.toLong() ?: 0L
        val tariffId = orderData.estimCostInfo.optionid
        val tariffName = orderData.estimCostInfo.optionname
        tracker.reportOrderTripFinished(cost, tariffId, tariffName)
        // This is true when the session's current refId differs from this order's refId.
        val timeout = service.currentOrderRefId != orderData.refId
        service.notifyOrderServiceWithFlag(this.orderData.refId, timeout)
    }

    override fun getLabel(): String {
        val resources = ClientApplication.getInstance().resources
        return resources.getString(StringIds.costEstimate)
    }
}
