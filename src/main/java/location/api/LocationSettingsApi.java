package location.api;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Contract for checking location settings against a request batch; SettingsClient turns its
 * PendingResult into a Task.
 */
public interface LocationSettingsApi {
  PendingResult checkLocationSettings(GoogleApiClient googleApiClient, LocationRequestBatch request);
}
