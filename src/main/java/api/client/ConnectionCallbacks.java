/*
 * Declares callbacks for a connection that was established, given a Bundle, or suspended, given an
 * int value.
 */
package api.client;

import android.os.Bundle;

public interface ConnectionCallbacks {
    void onConnectionSuspended(int i);

    void onConnected(Bundle bundle);
}
