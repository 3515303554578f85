package app.order;

import app.core.BaseCallback;

/**
 * Extends BaseCallback without declaring any members of its own.
 */
public interface StateHandlerBase extends BaseCallback {

}
