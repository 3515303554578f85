/*
 * Forwards one settings result arriving over Binder to the ResultConsumer given at construction.
 * That consumer must be non-null, otherwise the constructor fails its precondition check.
 */
package fusedlocation;

import api.client.ResultConsumer;
import app.client.Preconditions;
import location.api.LocationSettingsResponse;

final class SettingsCallbackAdapter extends SettingsCallbacksStub {
    private ResultConsumer listener;

    public SettingsCallbackAdapter(ResultConsumer listener) {
        Preconditions.checkArgumentWithMessage(listener != null, "listener can't be null.");
        this.listener = listener;
    }

    @Override
    public final void onSettingsResult(LocationSettingsResponse response) {
        this.listener.accept(response);
        // After the first result the listener is cleared. A second call then throws
        // NullPointerException instead of delivering twice, and the consumer reference is dropped.
        this.listener = null;
    }
}
