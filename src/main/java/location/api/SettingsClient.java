/*
 * Task-based client for settings checks, built on an Activity; checkLocationSettings forwards the
 * batch to LocationServices.settingsApi and converts the resulting PendingResult into a Task
 * carrying a SettingsResult.
 */
package location.api;

import android.app.Activity;

import api.client.StatusExceptionConverter;
import common.ClientDelegate;
import app.client.TaskUtils;
import app.tasks.Task;

public class SettingsClient extends ClientDelegate {

  public SettingsClient(Activity context) {
    super(context, LocationServices.api, null, new StatusExceptionConverter());
  }

  public Task checkLocationSettings(LocationRequestBatch request) {
    return TaskUtils.toTask(LocationServices.settingsApi.checkLocationSettings(getApiClient(), request), new SettingsResult());
  }
}
