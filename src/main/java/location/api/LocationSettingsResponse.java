/*
 * Result of a location settings check: a Status plus the per-source settings states, parcelled as
 * fields 1 and 2 and restored by LocationSettingsResponseCreator.
 */
package location.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import parcel2.ParcelWriter;

public final class LocationSettingsResponse extends AbstractSafeParcelable implements Result {

    public static final Parcelable.Creator<LocationSettingsResponse> CREATOR;
    private final Status status;
    private final LocationSettingsStates settings;

    static {
        CREATOR = new LocationSettingsResponseCreator();
    }

    /**
     * Status-only form; getSettingsStates then returns null.
     */
    public LocationSettingsResponse(Status status) {
        this(status, null);
    }

    public LocationSettingsResponse( Status status,  LocationSettingsStates settings) {
        super();
        this.status = status;
        this.settings = settings;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }

    public final LocationSettingsStates getSettingsStates() {
        return this.settings;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.writeObjectHeader(parcel);
        // Values are written through the getters, and field numbers 1 and 2 must match the
        // creator's cases.
        ParcelWriter.writeParcelable(parcel, 1, this.getStatus(), flags, false);
        ParcelWriter.writeParcelable(parcel, 2, this.getSettingsStates(), flags, false);
        ParcelWriter.writeObjectEnd(parcel, start);
    }
}
