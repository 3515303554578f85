/*
 * Exposes an order state, unchanged, as a flow step's result.
 */
package order.state

import app.core.FlowStep

class WrappedOrderState(substate: BaseOrderState) : FlowStep<Any>() {

    override val result: Any = substate

}
