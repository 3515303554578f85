/*
 * Rebuilds a LocationSettingsResponse by reading tagged fields until the object's end: field 1 is
 * the Status, field 2 the settings states, and other numbers are skipped.
 */
package location.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import parcel2.ParcelReader;

public final class LocationSettingsResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        int end = ParcelReader.beginObjectHeader(parcel);
        // Both stay null when their field is absent, so a parcel with only field 1 gives a
        // response whose getSettingsStates is null.
        Status status = null;
        LocationSettingsStates locationSettingsStates = null;
        while(parcel.dataPosition() < end) {
            int header = ParcelReader.readInt(parcel);
            switch(ParcelReader.asChar(header)) {
                case 1: {
                    status = (Status) ParcelReader.readParcelable(parcel, header, Status.CREATOR);
                    break;
                }
                case 2: {
                    locationSettingsStates = (LocationSettingsStates) ParcelReader.readParcelable(parcel, header, LocationSettingsStates.CREATOR);
                    break;
                }
                default: {
                    ParcelReader.skipField(parcel, header);
                    break;
                }
            }
        }

        // Called after the loop so the final read position is checked against end.
        ParcelReader.enforceNoOverread(parcel, end);
        return new LocationSettingsResponse(status, locationSettingsStates);
    }

    @Override
    public final Object[] newArray(final int n) {
        return new LocationSettingsResponse[n];
    }
}
