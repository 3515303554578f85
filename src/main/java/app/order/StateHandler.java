package app.order;

import app.core.OrderSession;

/**
 * Joins StateHandlerBase and OrderSession into one type and adds no members.
 */
public interface StateHandler extends StateHandlerBase, OrderSession {
}
