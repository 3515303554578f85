/*
 * Adapts location callbacks arriving over Binder to a listener holder. Each notification wraps its
 * payload in a notifier object and passes it to holder.for_. unregister calls holder.do__2 while
 * holding this object's lock. FusedLocationClient keeps one wrapper per listener key.
 */
package fusedlocation;

import com.google.android.gms.common.api.internal.d_2;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import location.api.LocationCallbackStub;

final class LocationCallbackWrapper extends LocationCallbackStub {
    private final d_2 holder;

    LocationCallbackWrapper(d_2 holder) {
        this.holder = holder;
    }

    @Override
    public final void notifyLocationResult(LocationResult locationResult) {
        holder.for_(new LocationResultNotifier(this, locationResult));
    }

    @Override
    public final void notifyLocationAvailability(LocationAvailability locationAvailability) {
        holder.for_(new LocationAvailabilityNotifier(this, locationAvailability));
    }

    public final synchronized void unregister() {
        holder.do__2();
    }
}
