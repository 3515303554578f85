package order.state

import app.callbacks.OrderInfoState
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

abstract class BaseOrderState protected constructor(stateManager: OrderStateManager, orderData: ParamRespOrderInfo) : OrderInfoState(stateManager, orderData) {

    init {

        val refId = orderData.refId

        // Base init runs before any subclass init, so every state registers its refId with the
        // manager before doing its own tracking.
        stateManager.setRefId(refId)

    }

}
