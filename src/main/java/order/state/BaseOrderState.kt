package order.state

import app.core.OrderListenerContract
import app.callbacks.OrderInfoState
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

abstract class BaseOrderState protected constructor(stateManager: OrderListenerContract, orderData: ParamRespOrderInfo) : OrderInfoState(stateManager, orderData) {

    init {

        val refId = orderData.refId

        // Base init runs before any subclass init, so every state has the manager check the
        // order list before doing its own tracking.
        stateManager.onError(refId)

    }

}
