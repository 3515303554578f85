/*
 * Call that registers for location updates: it wraps the task in a LocationClientResultCallback
 * and passes the stored internal request and listener holder to LocationClientImpl.requestUpdates,
 * whose status reply then settles the task.
 */
package location.api;

import android.os.RemoteException;

import common.Api;
import fusedlocation.LocationClientImpl;
import fusedlocation.LocationRequestInternal;
import app.tasks.TaskCompletionSource;

final class RequestUpdatesCall extends com.google.android.gms.common.api.internal.f_2 {

  private final com.google.android.gms.common.api.internal.d_2 listenerHolder;
  private final LocationRequestInternal request;

  RequestUpdatesCall(LocationClient client, com.google.android.gms.common.api.internal.d_2 listener,
                     LocationRequestInternal request, com.google.android.gms.common.api.internal.d_2 listenerHolder) {
    // LocationClient passes the same holder as listener and listenerHolder, so the superclass and
    // this call refer to one object.
    super(listener);
    this.request = request;
    this.listenerHolder = listenerHolder;
  }

  @Override
  protected final void new_(Api.AnyClient client, TaskCompletionSource taskCompletionSource) throws RemoteException {
    LocationClientImpl locationClient = (LocationClientImpl) client;
    LocationClient.LocationClientResultCallback resultCallback = new LocationClient.LocationClientResultCallback(taskCompletionSource);
    locationClient.requestUpdates(request, listenerHolder, resultCallback);
  }
}
