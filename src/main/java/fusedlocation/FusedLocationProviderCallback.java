/*
 * Binder interface for a callback that receives a single StatusResult.
 */
package fusedlocation;

import android.os.IInterface;

public interface FusedLocationProviderCallback extends IInterface {
    void onStatusResult(StatusResult result);
}
