package api.client;

import parcel.ConnectionResult;

/**
 * Connection callbacks plus a failure hook that also gets the api and a boolean flag.
 */
public interface ConnectionDelegate extends api.GoogleApiClientImpl.ConnectionCallbacks {
    void onConnectionFailed(ConnectionResult connectionResult, api.Api api, boolean z);
}
