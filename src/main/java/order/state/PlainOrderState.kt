package order.state

import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

/**
 * Adds no tracking of its own. Only the base refId registration happens.
 */
class PlainOrderState(stateManager: OrderStateManager, orderData: ParamRespOrderInfo) : BaseOrderState(stateManager, orderData)
