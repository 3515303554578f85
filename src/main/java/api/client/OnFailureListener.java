/*
 * Declares a callback that receives the ConnectionResult of a failure.
 */
package api.client;

import com.google.android.gms.common.ConnectionResult;

public interface OnFailureListener {
    void onFailure(ConnectionResult connectionResult);
}
