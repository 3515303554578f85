/*
 * Decodes an AuthResultResponse by walking tagged fields up to the object's end position. Field 1
 * is the version int, field 2 a ConnectionResult and field 3 a ServiceEndpoint, with each nested
 * object built by its own CREATOR; other numbers are skipped.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.client.ServiceEndpoint;
import parcel.ConnectionResult;
import parcel2.ParcelReader;

public final class AuthResultResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int beginObjectHeader = ParcelReader.beginObjectHeader(parcel);
        ConnectionResult connectionResult = null;
        // Stays 0 if field 1 is missing, just as the nested objects stay null when field 2 or 3 is
        // missing.
        int intField = 0;
        ServiceEndpoint serviceEndpoint = null;
        while (parcel.dataPosition() < beginObjectHeader) {
            int readInt = ParcelReader.readInt(parcel);
            switch (ParcelReader.asChar(readInt)) {
                case 1:
                    intField = ParcelReader.readIntField(parcel, readInt);
                    break;
                case 2:
                    // A repeated field number replaces the object decoded earlier.
                    connectionResult = (ConnectionResult) ParcelReader.readParcelable(parcel, readInt, ConnectionResult.CREATOR);
                    break;
                case 3:
                    serviceEndpoint = (ServiceEndpoint) ParcelReader.readParcelable(parcel, readInt, ServiceEndpoint.CREATOR);
                    break;
                default:
                    ParcelReader.skipField(parcel, readInt);
                    break;
            }
        }
        // Verifies that the reads stopped within the object before the response is constructed.
        ParcelReader.enforceNoOverread(parcel, beginObjectHeader);
        return new AuthResultResponse(intField, connectionResult, serviceEndpoint);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AuthResultResponse[size];
    }
}
