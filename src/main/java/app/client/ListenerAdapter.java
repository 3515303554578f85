/*
 * Adapts OnFailureListener to ServiceConnectionClient.ResultListener, passing each
 * ConnectionResult to onFailure unchanged.
 */
package app.client;

import api.client.OnFailureListener;
import parcel.ConnectionResult;

final class ListenerAdapter implements ServiceConnectionClient.ResultListener {
    final OnFailureListener listener;

    ListenerAdapter(OnFailureListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(ConnectionResult result) {
        this.listener.onFailure(result);
    }
}
