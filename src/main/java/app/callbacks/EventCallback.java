/*
 * Callback contract, extending BaseCallback, that receives events as strings.
 */
package app.callbacks;

import app.core.BaseCallback;

public interface EventCallback extends BaseCallback {
    
	void dispatch(String event);

}
