/*
 * Checks location settings by wrapping the client and request in a FusedLocationTask with a null
 * tag, then handing it to apiClient.execute.
 */
package fusedlocation;

import api.ApiClient;
import api.PendingApiResult;
import location.api.LocationRequestBatch;
import location.api.LocationSettingsApi;

public final class FusedLocationApiImpl
        implements LocationSettingsApi {
    @Override
    public final PendingApiResult checkLocationSettings(ApiClient apiClient, LocationRequestBatch settingsRequest) {
        return apiClient.execute(new FusedLocationTask(this, apiClient, settingsRequest, null));
    }
}
