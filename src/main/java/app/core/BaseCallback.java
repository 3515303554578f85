package app.core;

import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

/**
 * What the composing order asks of the state that holds it.
 */
public interface BaseCallback {
    /**
     * Makes the holder the app's current state.
     */
    void setState();

    void refreshOrder(ParamRespOrderInfo info);
}
