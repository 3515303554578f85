/*
 * Declares the contract for an object that drives a client's connection, queues API method calls
 * against it, tracks and restores its state, and receives connection failures tagged with the API
 * that failed.
 */
package api.client;

import android.os.Bundle;
import com.google.android.gms.common.ConnectionResult;

public interface ClientHelper {
    com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl addTask(com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl taskRunner);

    void restoreState(Bundle bundle);

    boolean isConnecting();

    void connect();

    com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl addTaskOrNull(com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl taskRunner);

    void setState(int i);

    void disconnect();

    void onConnectionFailure(ConnectionResult connectionResult, com.google.android.gms.common.api.Api api, boolean z);
}
