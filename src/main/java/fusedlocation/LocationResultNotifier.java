/*
 * Delivers a stored LocationResult to a listener. do__2 casts its argument to LocationCallback and
 * calls onLocationResult; if__2 does nothing. The wrapper argument is not stored.
 */
package fusedlocation;

import com.google.android.gms.common.api.internal.d_2;
import com.google.android.gms.location.LocationResult;

import location.api.LocationCallback;

final class LocationResultNotifier implements d_2.b_2 {
    private final LocationResult result;

    LocationResultNotifier(LocationCallbackWrapper wrapper, LocationResult result) {
        this.result = result;
    }

    @Override
    public final void do__2(Object listener) {
        ((LocationCallback)listener).onLocationResult(result);
    }

    @Override
    public final void if__2() {}
}
