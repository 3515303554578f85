package callback;

/**
 * Callback that receives a CallbackRegistry through onResult and returns nothing.
 */
public interface ResultCallback {
    void onResult(CallbackRegistry callbackRegistry);
}
