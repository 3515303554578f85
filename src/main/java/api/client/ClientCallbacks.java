/*
 * Callbacks for a client: one takes a Bundle, one takes an integer status with a boolean flag, and
 * one takes a ConnectionResult.
 */
package api.client;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public interface ClientCallbacks {

    void onBundle(Bundle bundle);

    void onStatus(int status, boolean current);

    void reply(ConnectionResult connectionResult);
}
