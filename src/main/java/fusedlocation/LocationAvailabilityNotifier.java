/*
 * Delivers a stored LocationAvailability to a listener. do__2 casts its argument to
 * LocationCallback and calls onLocationAvailability; if__2 does nothing. LocationCallbackWrapper
 * creates one per notification. The wrapper argument is not stored.
 */
package fusedlocation;

import com.google.android.gms.common.api.internal.d_2;
import com.google.android.gms.location.LocationAvailability;

import location.api.LocationCallback;

final class LocationAvailabilityNotifier implements d_2.b_2 {
    private final LocationAvailability availability;

    LocationAvailabilityNotifier(LocationCallbackWrapper wrapper, LocationAvailability availability) {
        this.availability = availability;
    }

    @Override
    public final void do__2(Object listener) {
        ((LocationCallback)listener).onLocationAvailability(availability);
    }

    @Override
    public final void if__2() {
    }
}
