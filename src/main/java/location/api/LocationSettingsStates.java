/*
 * Immutable snapshot of six flags about GPS, network and BLE location, giving for each source
 * whether it is present and whether it is usable. The flags are parcelled as boolean fields 1 to 6
 * and restored by LocationSettingsStatesCreator.
 */
package location.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import parcel2.ParcelWriter;

public final class LocationSettingsStates extends AbstractSafeParcelable {

    public static final Parcelable.Creator<LocationSettingsStates> CREATOR;
    private final boolean gpsUsable;
    private final boolean networkUsable;
    private final boolean gpsPresent;
    private final boolean blePresent;
    private final boolean bleUsable;
    private final boolean networkPresent;

    static {
        CREATOR = new LocationSettingsStatesCreator();
    }

    /**
     * Parameter order is gpsUsable, networkUsable, gpsPresent, blePresent, bleUsable,
     * networkPresent, the same as field numbers 1 to 6; all six are booleans, so a swapped
     * argument still compiles and silently exchanges meanings.
     */
    public LocationSettingsStates(boolean gpsUsable, boolean networkUsable, boolean gpsPresent, boolean blePresent, boolean bleUsable, boolean networkPresent) {
        super();
        this.gpsUsable = gpsUsable;
        this.networkUsable = networkUsable;
        this.gpsPresent = gpsPresent;
        this.blePresent = blePresent;
        this.bleUsable = bleUsable;
        this.networkPresent = networkPresent;
    }

    public final boolean isBleUsable() {
        return this.bleUsable;
    }

    public final boolean isNetworkUsable() {
        return this.networkUsable;
    }

    public final boolean isGpsPresent() {
        return this.gpsPresent;
    }

    public final boolean isNetworkPresent() {
        return this.networkPresent;
    }

    public final boolean isBlePresent() {
        return this.blePresent;
    }

    public final boolean isGpsUsable() {
        return this.gpsUsable;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Each flag is written through its getter under the number the creator reads it back from,
        // for example bleUsable under 5; renumbering one side alone mismatches the flags.
        int start = ParcelWriter.writeObjectHeader(parcel);
        ParcelWriter.writeBooleanField(parcel, 1, this.isGpsUsable());
        ParcelWriter.writeBooleanField(parcel, 2, this.isNetworkUsable());
        ParcelWriter.writeBooleanField(parcel, 3, this.isGpsPresent());
        ParcelWriter.writeBooleanField(parcel, 4, this.isBlePresent());
        ParcelWriter.writeBooleanField(parcel, 5, this.isBleUsable());
        ParcelWriter.writeBooleanField(parcel, 6, this.isNetworkPresent());
        ParcelWriter.writeObjectEnd(parcel, start);
    }
}
