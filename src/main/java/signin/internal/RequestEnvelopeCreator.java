/*
 * Rebuilds a RequestEnvelope from a parcel by reading field headers up to the object's end. Field
 * 1 is taken as the version and field 2 as an AccountSignInRequest via its CREATOR; any other
 * field number is skipped.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.client.AccountSignInRequest;
import parcel2.ParcelReader;

public final class RequestEnvelopeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int beginObjectHeader = ParcelReader.beginObjectHeader(parcel);
        // These defaults remain when a field is absent: version 0 and a null request.
        int intField = 0;
        AccountSignInRequest accountSignInRequest = null;
        while (parcel.dataPosition() < beginObjectHeader) {
            int readInt = ParcelReader.readInt(parcel);
            switch (ParcelReader.asChar(readInt)) {
                case 1:
                    intField = ParcelReader.readIntField(parcel, readInt);
                    break;
                case 2:
                    accountSignInRequest = (AccountSignInRequest) ParcelReader.readParcelable(parcel, readInt, AccountSignInRequest.CREATOR);
                    break;
                default:
                    ParcelReader.skipField(parcel, readInt);
                    break;
            }
        }
        // Confirms that no field read ran past the object's end.
        ParcelReader.enforceNoOverread(parcel, beginObjectHeader);
        return new RequestEnvelope(intField, accountSignInRequest);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RequestEnvelope[size];
    }
}
