/*
 * Reads a StatusResult in object-header form. Fields are read up to the end position from
 * beginObjectHeader: id 1 becomes the Status and any other id is skipped. If no id-1 field is
 * present, the result holds a null Status.
 */
package fusedlocation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import parcel2.ParcelReader;

public final class StatusResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int beginObjectHeader = ParcelReader.beginObjectHeader(parcel);
        Status status = null;
        while (parcel.dataPosition() < beginObjectHeader) {
            int readInt = ParcelReader.readInt(parcel);
            // If id 1 appears twice, the later value replaces the earlier one.
            if (ParcelReader.asChar(readInt) != 1) {
                ParcelReader.skipField(parcel, readInt);
            } else {
                status = (Status) ParcelReader
                        .readParcelable(parcel, readInt, Status.CREATOR);
            }
        }
        // Runs once after the loop with the same end position, checking that reading did not pass
        // the object's end.
        ParcelReader.enforceNoOverread(parcel, beginObjectHeader);
        return new StatusResult(status);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StatusResult[size];
    }
}
