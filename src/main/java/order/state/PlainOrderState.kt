/*
 * Order state that runs only the base check, with no extra reporting.
 */
package order.state

import app.core.OrderListenerContract
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

class PlainOrderState(stateManager: OrderListenerContract, orderData: ParamRespOrderInfo) : BaseOrderState(stateManager, orderData)
