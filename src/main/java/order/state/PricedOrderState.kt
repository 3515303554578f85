/*
 * Order state that, after the base check, reports the finished trip's cost (0 without trip info)
 * with the estimate's option id and name.
 */
package order.state

import app.core.OrderListenerContract
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

open class PricedOrderState(stateManager: OrderListenerContract, orderData: ParamRespOrderInfo) : BaseOrderState(stateManager, orderData) {

    init {
        service.orderPriceManager.reportOrderTripFinished(
            (orderData.tripInfo?.cost ?: 0).toLong(),
            orderData.estimCostInfo.optionid,
            orderData.estimCostInfo.optionname
        )
    }

}
