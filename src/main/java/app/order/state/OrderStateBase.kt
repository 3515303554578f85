package app.order.state

import app.callbacks.Labeled
import app.callbacks.OrderInfoState
import order2.OrderStateManager
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

/**
 * Base for order states. Its init runs before any subclass init, so the order info is shown and
 * the refId is stored before subclass steps run.
 */
abstract class OrderStateBase protected constructor(
        private val stateManager: OrderStateManager,
        orderData: ParamRespOrderInfo
) : OrderInfoState(stateManager, orderData), Labeled {

    init {
        callbacks.showOrderInfo(this.orderData.refId)
        stateManager.setRefId(this.orderData.refId)
    }

    /**
     * By default this refreshes on every update. Subclasses may call it less often.
     */
    open fun onUpdate() {
        callbacks.updateOrderInfo(orderData.refId)
    }

}
