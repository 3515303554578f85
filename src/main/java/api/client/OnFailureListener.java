package api.client;

import parcel.ConnectionResult;

/**
 * Receives the ConnectionResult for a failed operation.
 */
public interface OnFailureListener {
    void onFailure(ConnectionResult connectionResult);
}
