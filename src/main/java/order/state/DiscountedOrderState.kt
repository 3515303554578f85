package order.state

import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

class DiscountedOrderState(stateManager: OrderStateManager, orderData: ParamRespOrderInfo) : PricedOrderState(stateManager, orderData) {

    init {
        // Runs after PricedOrderState's trackPriced. Missing trip info gives 0.
        service.eventTracker.trackDiscounted(
            (orderData.tripInfo?.costWithoutBonus ?: 0).toLong()
        )
    }

}
