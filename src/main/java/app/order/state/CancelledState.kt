/*
 * Order state for a cancelled order that adds only a fixed label and keeps the base class's init
 * and update behaviour unchanged.
 */
package app.order.state

import app.core.OrderListenerContract
import app.res.StringIds
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

class CancelledState(
        stateManager: OrderListenerContract,
        orderData: ParamRespOrderInfo
) : OrderStateBase(stateManager, orderData) {

    override fun getLabel(): String {
        val resources = ClientApplication.getInstance().resources
        return resources.getString(StringIds.cancelled)
    }
}
