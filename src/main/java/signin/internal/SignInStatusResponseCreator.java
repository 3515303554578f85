/*
 * Decodes a SignInStatusResponse by reading tagged fields up to the object's end. It reads the
 * ints in fields 1 and 2 and a field-3 Intent built with Intent.CREATOR, and skips any other
 * number.
 */
package signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import parcel2.ParcelReader;

public final class SignInStatusResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int beginObjectHeader = ParcelReader.beginObjectHeader(parcel);
        Intent intent = null;
        // Despite the local names, status holds field 1, which becomes version, and intField holds
        // field 2, which becomes statusCode; this matches the order writeToParcel uses.
        int intField = 0;
        int status = 0;
        while (parcel.dataPosition() < beginObjectHeader) {
            int readInt = ParcelReader.readInt(parcel);
            switch (ParcelReader.asChar(readInt)) {
                case 1:
                    status = ParcelReader.readIntField(parcel, readInt);
                    break;
                case 2:
                    intField = ParcelReader.readIntField(parcel, readInt);
                    break;
                case 3:
                    intent = (Intent) ParcelReader.readParcelable(parcel, readInt, Intent.CREATOR);
                    break;
                default:
                    ParcelReader.skipField(parcel, readInt);
                    break;
            }
        }
        ParcelReader.enforceNoOverread(parcel, beginObjectHeader);
        // Worked case: a parcel with no field 2 leaves intField at 0, so statusCode is 0 and
        // getStatus reports RESULT_SUCCESS, whereas field 2 set to 16 gives RESULT_CANCELED.
        return new SignInStatusResponse(status, intField, intent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInStatusResponse[size];
    }
}
