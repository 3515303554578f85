/*
 * Rebuilds a LocationSettingsStates from a parcel, reading boolean fields 1 to 6 by number until
 * the object's end and passing them to the constructor in field order.
 */
package location.api;

import android.os.Parcel;
import android.os.Parcelable;

import parcel2.ParcelReader;

public final class LocationSettingsStatesCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        int end = ParcelReader.beginObjectHeader(parcel);
        // Every flag defaults to false, so a parcel lacking field 3 yields isGpsPresent() false.
        boolean gpsUsable = false;
        boolean networkUsable = false;
        boolean gpsPresent = false;
        boolean blePresent = false;
        boolean bleUsable = false;
        boolean networkPresent = false;
        while(parcel.dataPosition() < end) {
            int header = ParcelReader.readInt(parcel);
            switch(ParcelReader.asChar(header)) {
                case 1: {
                    gpsUsable = ParcelReader.readBoolean(parcel, header);
                    break;
                }
                case 2: {
                    networkUsable = ParcelReader.readBoolean(parcel, header);
                    break;
                }
                case 3: {
                    gpsPresent = ParcelReader.readBoolean(parcel, header);
                    break;
                }
                case 4: {
                    blePresent = ParcelReader.readBoolean(parcel, header);
                    break;
                }
                case 5: {
                    bleUsable = ParcelReader.readBoolean(parcel, header);
                    break;
                }
                case 6: {
                    networkPresent = ParcelReader.readBoolean(parcel, header);
                    break;
                }
                // Other field numbers are skipped so the loop stays on header boundaries.
                default: {
                    ParcelReader.skipField(parcel, header);
                    break;
                }
            }
        }

        // Called after the loop so the final read position is checked against end.
        ParcelReader.enforceNoOverread(parcel, end);
        // Argument order must stay gpsUsable through networkPresent, matching constructor
        // positions 1 to 6.
        return new LocationSettingsStates(gpsUsable, networkUsable, gpsPresent, blePresent, bleUsable, networkPresent);
    }

    @Override
    public final Object[] newArray(final int n) {
        return new LocationSettingsStates[n];
    }
}
