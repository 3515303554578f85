/*
 * Call that unregisters location updates: it turns the task into a StatusCallback through
 * LocationClient.createCallback, then passes do__2() and that callback to
 * LocationClientImpl.removeUpdates.
 */
package location.api;

import android.os.RemoteException;

import common.Api;
import fusedlocation.FusedLocationProviderCallback;
import fusedlocation.LocationClientImpl;
import app.tasks.TaskCompletionSource;

final class RemoveUpdatesCall extends com.google.android.gms.common.api.internal.h_2 {

  private final LocationClient client;

  RemoveUpdatesCall(LocationClient client, com.google.android.gms.common.api.internal.d_2.a_2 listenerKey) {
    super(listenerKey);
    this.client = client;
  }

  @Override
  protected final void if__2(Api.AnyClient apiClient, TaskCompletionSource callback) throws RemoteException {
    LocationClientImpl locationClient = (LocationClientImpl) apiClient;
    FusedLocationProviderCallback callback2 = this.client.createCallback(callback);

    // failures while unregistering are reported through the task instead of being thrown
    try {
      locationClient.removeUpdates(this.do__2(), callback2);
    }
    catch (RuntimeException exception) {
      // Only runtime exceptions are caught here; a RemoteException still propagates out of the
      // method.
      callback.trySetException(exception);
    }
  }
}
