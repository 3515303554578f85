/*
 * Extends the connection callbacks with a failure callback that also receives the failing API and
 * a boolean flag.
 */
package api.client;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public interface ConnectionDelegate extends GoogleApiClient.ConnectionCallbacks {
    void onConnectionFailed(ConnectionResult connectionResult, Api api, boolean z);
}
