package app.core

import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

/**
 * What an order's states report to the order's state machine: the terminal state the order
 * reached, and changes that concern the order list.
 */
interface OrderListenerContract {
    /** The order is gone or outdated. */
    fun onPlain(orderInfo: ParamRespOrderInfo)

    /** The trip is over and priced. */
    fun onPriced(orderInfo: ParamRespOrderInfo)

    fun onOrderInfo(info: ParamRespOrderInfo?)

    fun onCancelled(orderInfo: ParamRespOrderInfo)

    /** The order's state or info changed: the order list is checked again. */
    fun onError(refId: String)

    /** The trip is over and paid by card. */
    fun onDiscounted(orderInfo: ParamRespOrderInfo)

    /** The order no longer needs its foreground service. */
    fun onNotice(refId: String)

    fun onConfirm(isTimeoutExpired: Boolean)
}
