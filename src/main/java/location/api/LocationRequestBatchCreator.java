/*
 * Restores a LocationRequestBatch from a parcel by walking its tagged fields up to the object's
 * end and picking each value by field number.
 */
package location.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

import parcel2.ParcelReader;

public final class LocationRequestBatchCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        int end = ParcelReader.beginObjectHeader(parcel);
        // Defaults for absent fields: requests and clientIdentity stay null and both flags false,
        // so a parcel without field 1 gives a batch with a null list, not an empty one.
        ArrayList requests = null;
        ClientIdentity clientIdentity = null;
        boolean alwaysShow = false;
        boolean trusted = false;
        while(parcel.dataPosition() < end) {
            int header = ParcelReader.readInt(parcel);
            // Unknown field numbers are stepped over with skipField, keeping the loop aligned on
            // the next header.
            switch(ParcelReader.asChar(header)) {
                case 1: {
                    requests = ParcelReader.createTypedArrayList(parcel, header, LocationRequest.CREATOR);
                    break;
                }
                case 2: {
                    alwaysShow = ParcelReader.readBoolean(parcel, header);
                    break;
                }
                case 3: {
                    trusted = ParcelReader.readBoolean(parcel, header);
                    break;
                }
                case 5: {
                    clientIdentity = (ClientIdentity) ParcelReader.readParcelable(parcel, header, ClientIdentity.CREATOR);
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
        return new LocationRequestBatch(requests, alwaysShow, trusted, clientIdentity);
    }

    @Override
    public final Object[] newArray(final int n) {
        return new LocationRequestBatch[n];
    }
}
