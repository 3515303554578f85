package location.api;

import common.GoogleApiClient;
import common.ApiSettings;

public interface LocationSettingsApi {
  /**
   * SettingsClient turns the returned value into a Task.
   */
  GoogleApiClient checkLocationSettings(ApiSettings googleApiClient, LocationRequestBatch request);
}
