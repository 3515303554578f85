package app.order.state

import app.callbacks.Labeled
import app.callbacks.OrderInfoState
import app.core.OrderListenerContract
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

/**
 * Base for order states. Its init runs before any subclass init, so the order's foreground service
 * is started and the order list is checked before subclass steps run.
 */
abstract class OrderStateBase protected constructor(
        private val stateManager: OrderListenerContract,
        orderData: ParamRespOrderInfo
) : OrderInfoState(stateManager, orderData), Labeled {

    init {
        service.requestOrderInfoSpecial(this.orderData.refId)
        stateManager.onError(this.orderData.refId)
    }

    /**
     * By default this refreshes on every update. Subclasses may call it less often.
     */
    override fun onUpdate() {
        service.notifyOrderService(orderData.refId)
    }

}
