/*
 * Order state for a discounted trip that adds a card-payment report of the cost before bonus on
 * top of the priced trip report.
 */
package order.state

import app.core.OrderListenerContract
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

class DiscountedOrderState(stateManager: OrderListenerContract, orderData: ParamRespOrderInfo) : PricedOrderState(stateManager, orderData) {

    init {
        // Runs after PricedOrderState's reportOrderTripFinished. Missing trip info gives 0.
        service.orderPriceManager.reportPaymentCardSuccess(
            (orderData.tripInfo?.costWithoutBonus ?: 0).toLong()
        )
    }

}
