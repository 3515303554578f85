/*
 * Receives a client's connection callbacks and forwards each to a delegate attached later through
 * setDelegate. A connection failure is forwarded together with the API and boolean flag given at
 * construction. Any callback that arrives before a delegate is attached fails the precondition
 * check in getDelegate.
 */
package api.client;

import android.os.Bundle;
import app.client.Preconditions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class ConnectionCallbacksForwarder implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Must be attached before any callback arrives, and setDelegate can replace it at any time.
     */
    private ConnectionDelegate delegate;
    public final Api auth;
    private final boolean autoManage;

    public ConnectionCallbacksForwarder(Api auth2, boolean z) {
        this.auth = auth2;
        this.autoManage = z;
    }

    private final ConnectionDelegate getDelegate() {
        // Guards every forwarding call against a missing delegate.
        Preconditions.checkNotNullWithMessage(this.delegate, "Callbacks must be attached to a ClientConnectionHelper instance before connecting the client.");
        return this.delegate;
    }

    public final void setDelegate(ConnectionDelegate delegate2) {
        this.delegate = delegate2;
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        getDelegate().onConnectionSuspended(cause);
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        // Only failures carry the extra context, so the delegate can tell which API failed and how
        // the flag was set.
        getDelegate().onConnectionFailed(connectionResult, this.auth, this.autoManage);
    }

    @Override
    public final void onConnected(Bundle bundle) {
        getDelegate().onConnected(bundle);
    }
}
