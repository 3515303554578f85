package app.callbacks;

import app.core.OrderListenerContract;
import app.session.TaxiSessionManager;

import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

/**
 * Base of an order's states: the order info the state was built from, updated as new info
 * arrives.
 */
public abstract class OrderInfoState {
    protected final TaxiSessionManager service = TaxiSessionManager.getInstance();
    protected ParamRespOrderInfo orderData;
    private final OrderListenerContract stateManager;

    protected OrderInfoState(OrderListenerContract stateManager, ParamRespOrderInfo orderData) {
        this.stateManager = stateManager;
        this.orderData = orderData;
    }

    public ParamRespOrderInfo getOrderInfo() {
        return orderData;
    }

    /**
     * Called when the order leaves this state. A state holds nothing to release by default.
     */
    public void reset() {
    }

    /**
     * Takes newer info of the same order, lets the state react to it and has the order list
     * checked again, which shows the info on the order's screen.
     */
    public void updateInfo(ParamRespOrderInfo info) {
        orderData = info;
        onUpdate();
        stateManager.onError(info.getRefId());
    }

    public void onUpdate() {
    }
}
