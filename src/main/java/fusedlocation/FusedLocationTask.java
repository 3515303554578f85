package fusedlocation;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import api.Api;
import api.ApiClient;
import api.Result2;
import location.api.LocationRequestBatch;
import location.api.LocationServices;
import location.SettingsCheckResult;

final class FusedLocationTask
        extends LocationServices.LocationApiCall {
    private final String tag;

    private final LocationRequestBatch callback;

    FusedLocationTask(FusedLocationApiImpl apiImpl, ApiClient apiClient, LocationRequestBatch settingsRequest, String tag) {
        super(apiClient);
        this.callback = settingsRequest;
        // The tag argument is stored and passed on when the task executes.
        this.tag = tag;
    }

    /**
     * client must be a LocationClientImpl; any other Api.Client throws ClassCastException here.
     */
    @Override
    protected final void doExecute(Api.Client client) throws RemoteException {
        ((LocationClientImpl) client).checkLocationSettings(this.callback, this, this.tag);
    }

    /**
     * On failure the status is wrapped in a SettingsCheckResult.
     */
    @Override
    public final Result2 createFailedResult(Status status) {
        return new SettingsCheckResult(status);
    }
}
