package api.client;

import android.os.Bundle;
import parcel.ConnectionResult;

/**
 * Contract for a connection helper: connect and disconnect, state restore, task queueing, and
 * failure reporting with the failing api.
 */
public interface ClientHelper {
    com.google.android.gms.common.api.internal.b_2 addTask(com.google.android.gms.common.api.internal.b_2 taskRunner);

    void restoreState(Bundle bundle);

    boolean isConnecting();

    void connect();

    com.google.android.gms.common.api.internal.b_2 addTaskOrNull(com.google.android.gms.common.api.internal.b_2 taskRunner);

    void setState(int i);

    void disconnect();

    void onConnectionFailure(ConnectionResult connectionResult, api.Api api, boolean z);
}
