/*
 * Settles a task from a service status reply: a null status fails it with status code 8, code 0
 * sets the result true, and any other code fails it with an exception built by StatusToException.
 */
package location.api;

import common.ApiException;
import fusedlocation.StatusResult;
import fusedlocation.FusedLocationProviderCallbackStub;
import app.client.StatusToException;
import app.tasks.TaskCompletionSource;

import com.google.android.gms.common.api.Status;

final class StatusCallback extends FusedLocationProviderCallbackStub {

  private final TaskCompletionSource callback;

  StatusCallback(LocationClient client, TaskCompletionSource callback) {
    this.callback = callback;
  }

  @Override
  public final void onStatusResult(StatusResult result) {
    Status status = result.getStatus();
    if (status == null) {
      callback.trySetException(new ApiException(new Status(8, "Got null status from location service")));
    }
    else if (status.getStatusCode() == 0) {
      callback.setResult(true);
    }
    else {
      callback.trySetException(StatusToException.toException(status));
    }
  }
}
