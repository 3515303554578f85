/*
 * Read call that answers a task with the last known location: it casts the connected client to
 * LocationClientImpl and sets getLastLocation's value as the task's result.
 */
package location.api;

import common.Api;
import fusedlocation.LocationClientImpl;
import app.tasks.TaskCompletionSource;

final class LastLocationCall extends com.google.android.gms.common.api.internal.g_2 {

  LastLocationCall(LocationClient client) {
  }

  @Override
  protected final void if__2(Api.AnyClient client, TaskCompletionSource callback) {
    callback.setResult(((LocationClientImpl) client).getLastLocation());
  }
}
