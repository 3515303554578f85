/*
 * Restores a LocationRequestData from a parcel: two int fields and two long fields are read by
 * field number, and any field missing from the parcel keeps its default.
 */
package location.api;

import android.os.Parcel;
import android.os.Parcelable;

import parcel2.ParcelReader;

public final class LocationRequestDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        // Defaults are 1 for fields 1 and 2 and -1 for fields 3 and 4; a parcel carrying only
        // field 2 with value 5 yields ints 1 and 5 with both longs -1.
        long longValue = -1L;
        int end = ParcelReader.beginObjectHeader(parcel);
        int intValue = 1;
        int intValue2 = 1;
        long longValue2 = -1L;
        while(parcel.dataPosition() < end) {
            int header = ParcelReader.readInt(parcel);
            switch(ParcelReader.asChar(header)) {
                case 1: {
                    intValue = ParcelReader.readIntField(parcel, header);
                    break;
                }
                case 2: {
                    intValue2 = ParcelReader.readIntField(parcel, header);
                    break;
                }
                case 3: {
                    longValue2 = ParcelReader.readLongField(parcel, header);
                    break;
                }
                case 4: {
                    longValue = ParcelReader.readLongField(parcel, header);
                    break;
                }
                default: {
                    ParcelReader.skipField(parcel, header);
                    break;
                }
            }
        }

        ParcelReader.enforceNoOverread(parcel, end);
        // Arguments go in field-number order: field 3's value (longValue2) comes before field 4's
        // (longValue).
        return new LocationRequestData(intValue, intValue2, longValue2, longValue);
    }

    @Override
    public final Object[] newArray(final int n) {
        return new LocationRequestData[n];
    }
}
