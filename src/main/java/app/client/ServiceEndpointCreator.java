/*
 * Reads a ServiceEndpoint from a parcel. It walks tagged fields up to the end offset from the
 * object header, maps ids 1 to 5 to code, binder, ConnectionResult, resolved and cached, and skips
 * any other id.
 */
package app.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ConnectionResult;
import parcel2.ParcelReader;

public final class ServiceEndpointCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.beginObjectHeader(parcel);
        int code = 0;
        IBinder iBinder = null;
        ConnectionResult connectionResult = null;
        // cached is declared before resolved, the reverse of their field ids. Each case assigns by
        // id, though, and the constructor call passes resolved before cached to match
        // ServiceEndpoint's parameters.
        boolean cached = false;
        boolean resolved = false;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readInt(parcel);
            switch (ParcelReader.asChar(header)) {
                case 1:
                    code = ParcelReader.readIntField(parcel, header);
                    break;
                case 2:
                    iBinder = ParcelReader.readStrongBinder(parcel, header);
                    break;
                case 3:
                    // The nested ConnectionResult is rebuilt through its own CREATOR; if field 3
                    // is absent it stays null.
                    connectionResult = (ConnectionResult) ParcelReader.readParcelable(parcel, header, ConnectionResult.CREATOR);
                    break;
                case 4:
                    resolved = ParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    cached = ParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.enforceNoOverread(parcel, end);
        return new ServiceEndpoint(code, iBinder, connectionResult, resolved, cached);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ServiceEndpoint[i];
    }
}
