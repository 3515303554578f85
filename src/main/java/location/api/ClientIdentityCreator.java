/*
 * Rebuilds a ClientIdentity from a parcel by reading tagged fields until the object's end position
 * and filling each string by its field number.
 */
package location.api;

import android.os.Parcel;
import android.os.Parcelable;

import parcel2.ParcelReader;

public final class ClientIdentityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        int end = ParcelReader.beginObjectHeader(parcel);
        // Strings absent from the parcel stay empty rather than null.
        String packageName = "";
        String featureId = "";
        String moduleId = "";
        while(parcel.dataPosition() < end) {
            int header = ParcelReader.readInt(parcel);
            // The field number comes from the header via asChar; numbers this reader does not know
            // are stepped over with skipField, so extra fields do not break parsing.
            switch(ParcelReader.asChar(header)) {
                case 1: {
                    featureId = ParcelReader.readString(parcel, header);
                    break;
                }
                case 2: {
                    moduleId = ParcelReader.readString(parcel, header);
                    break;
                }
                case 5: {
                    packageName = ParcelReader.readString(parcel, header);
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
        return new ClientIdentity(packageName, featureId, moduleId);
    }

    @Override
    public final Object[] newArray(final int n) {
        return new ClientIdentity[n];
    }
}
