/*
 * Task-based client for fused location: each public method wraps a call object (LastLocationCall,
 * RequestUpdatesCall, RemoveUpdatesCall) and hands it to the ClientDelegate, whose Task reports
 * the outcome. Errors are mapped through a StatusExceptionConverter, and service status replies
 * reach the tasks through the callback classes here and StatusCallback.
 */
package location.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import api.client.ResultUtils;
import api.client.StatusExceptionConverter;
import common.ClientDelegate;
import fusedlocation.FusedLocationProviderCallback;
import fusedlocation.FusedLocationProviderCallbackStub;
import fusedlocation.ListenerHelper;
import fusedlocation.LocationRequestInternal;
import fusedlocation.StatusResult;
import app.tasks.Task;
import app.tasks.TaskCompletionSource;

public class LocationClient extends ClientDelegate {

  public LocationClient(Context context) {
    super(context, LocationServices.api, null, new StatusExceptionConverter());
  }

  public Task requestLocationUpdates(LocationRequest locationRequest, LocationCallback callback, Looper looper) {
    // The public LocationRequest is converted first, so the call object carries the internal form.
    LocationRequestInternal request = LocationRequestInternal.fromRequest(locationRequest);
    com.google.android.gms.common.api.internal.d_2 listenerHolder = com.google.android.gms.common.api.internal.e_2.do__2(callback,
        ListenerHelper.createListenerLooper(looper), LocationCallback.class.getSimpleName());

    // The same listener holder is given twice to RequestUpdatesCall, and its if__2 value goes to
    // the RemoveUpdatesCall paired with it in doWrite.
    return doWrite(new RequestUpdatesCall(this, listenerHolder, request, listenerHolder), new RemoveUpdatesCall(this, listenerHolder.if__2()));
  }

  public Task getLastLocation() {
    return doRead(new LastLocationCall(this));
  }

  public Task removeLocationUpdates(LocationCallback callback) {
    return ResultUtils.toVoidTask(registerListener(com.google.android.gms.common.api.internal.e_2.if__2(callback, LocationCallback.class.getSimpleName())));
  }

  /**
   * Used by RemoveUpdatesCall to turn its task into a StatusCallback for the service's reply.
   */
  final FusedLocationProviderCallback createCallback(final TaskCompletionSource taskCompletionSource) {
    return new StatusCallback(this, taskCompletionSource);
  }

  static final class LocationClientResultCallback extends FusedLocationProviderCallbackStub {

    private final TaskCompletionSource taskCompletionSource;

    public LocationClientResultCallback(TaskCompletionSource taskCompletionSource) {
      this.taskCompletionSource = taskCompletionSource;
    }

    @Override
    public final void onStatusResult(StatusResult result) {
      // The reply's status is handed to ResultUtils together with the task, which settles it.
      ResultUtils.setResultOrApiException(result.getStatus(), this.taskCompletionSource);
    }
  }
}
