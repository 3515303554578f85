/*
 * Binder interface for a callback that receives one LocationSettingsResponse.
 */
package fusedlocation;

import android.os.IInterface;

import location.api.LocationSettingsResponse;

public interface SettingsCallbacks extends IInterface {
    void onSettingsResult(LocationSettingsResponse response);
}
