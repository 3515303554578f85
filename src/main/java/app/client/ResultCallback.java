/*
 * Task run when a connection result arrives. It holds the status code and extras, and on execution
 * either does nothing or resets the client state and hands a ConnectionResult to the subclass.
 */
package app.client;

import android.app.PendingIntent;
import android.os.Bundle;

import parcel.ConnectionResult;

abstract class ResultCallback extends BaseTask {
    final ServiceConnectionClient client;
    public final int statusCode;
    public final Bundle extras;

    protected ResultCallback(ServiceConnectionClient client, int statusCode, Bundle bundle) {
        super(client, Boolean.TRUE);
        this.client = client;
        this.statusCode = statusCode;
        this.extras = bundle;
    }

    @Override
    protected final void onFinish() {
    }

    protected abstract void onResult(ConnectionResult connectionResult);

    @Override
    protected final void onExecute(Object obj) {
        // Status 0 with isConnected() true needs no action. Status 0 with isConnected() false
        // resets the client and reports ConnectionResult code 8 with no intent.
        if (this.statusCode == 0) {
            if (!isConnected()) {
                ServiceConnectionClient.resetState(this.client, 1, null);
                onResult(new ConnectionResult(8, null));
                return;
            }
            return;
        }
        // Any non-zero status resets the client to state 1 and forwards that status with the
        // "pendingIntent" parcelable from extras, or with null when extras is null.
        ServiceConnectionClient.resetState(this.client, 1, null);
        Bundle bundle = this.extras;
        onResult(new ConnectionResult(this.statusCode, bundle != null ? (PendingIntent) bundle.getParcelable("pendingIntent") : null));
    }

    protected abstract boolean isConnected();
}
