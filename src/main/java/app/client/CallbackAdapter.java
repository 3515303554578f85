/*
 * Adapts ConnectionCallbacks to StatusListener: a status code is forwarded to
 * onConnectionSuspended and an extras bundle to onConnected.
 */
package app.client;

import android.os.Bundle;

import api.client.ConnectionCallbacks;

final class CallbackAdapter implements ServiceConnectionClient.StatusListener {

    final ConnectionCallbacks callbacks;

    CallbackAdapter(ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public final void onStatus(int status) {
        callbacks.onConnectionSuspended(status);
    }

    @Override
    public final void onExtras(Bundle extras) {
        callbacks.onConnected(extras);
    }
}
