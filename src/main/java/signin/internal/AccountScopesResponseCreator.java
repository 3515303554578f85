/*
 * Rebuilds an AccountScopesResponse by reading tagged fields until the object's end. Field 1
 * becomes the scope list and field 2 the account name; any other field number is skipped, so
 * unexpected fields don't stop decoding.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import parcel2.ParcelReader;

public final class AccountScopesResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int beginObjectHeader = ParcelReader.beginObjectHeader(parcel);
        ArrayList arrayList = null;
        String str = null;
        // beginObjectHeader returned the end position; each pass consumes one field, header first,
        // until the cursor reaches that position.
        while (parcel.dataPosition() < beginObjectHeader) {
            int readInt = ParcelReader.readInt(parcel);
            // asChar takes the field number from the header, while the whole header is passed to
            // the read call for that field.
            switch (ParcelReader.asChar(readInt)) {
                case 1:
                    arrayList = ParcelReader.createStringList(parcel, readInt);
                    break;
                // If a field number repeats, the later value overwrites the earlier one.
                case 2:
                    str = ParcelReader.readString(parcel, readInt);
                    break;
                default:
                    ParcelReader.skipField(parcel, readInt);
                    break;
            }
        }
        // Guards against a field having read past the object's end before the result is built.
        ParcelReader.enforceNoOverread(parcel, beginObjectHeader);
        // If field 2 is absent, accountName stays null and getStatus returns Status.RESULT_CANCELED. If
        // field 1 is absent, scopes stays null.
        return new AccountScopesResponse(arrayList, str);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AccountScopesResponse[size];
    }
}
