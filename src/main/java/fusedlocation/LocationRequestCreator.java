/*
 * Decodes a LocationRequestInternal from a parcel in the object-header format read by
 * ParcelReader. beginObjectHeader gives the end position of the object. Each field header is read,
 * and its id from asChar selects the field, until that end is reached. Unknown ids are skipped, so
 * extra fields from the writer do not break reading. Absent fields keep their defaults: null for
 * the request and both strings, false for the three flags, and
 * LocationRequestInternal.DEFAULT_CLIENTS for the list.
 */
package fusedlocation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

import app.client.FeatureInfo;
import parcel2.ParcelReader;

import java.util.List;

public final class LocationRequestCreator
        implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int beginObjectHeader = ParcelReader.beginObjectHeader(parcel);
        List list = LocationRequestInternal.DEFAULT_CLIENTS;
        String str = null;
        LocationRequest locationRequest = null;
        String str2 = null;
        boolean z = false;
        boolean z2 = false;
        boolean z3 = false;
        // Example: a parcel holding only ids 1 and 7 sets locationRequest and z, while str, str2,
        // z2, z3 and list keep their defaults.
        while (parcel.dataPosition() < beginObjectHeader) {
            int readInt = ParcelReader.readInt(parcel);
            switch (ParcelReader.asChar(readInt)) {
                case 1:
                    locationRequest =
                            (LocationRequest) ParcelReader
                                    .readParcelable(parcel, readInt, LocationRequest.CREATOR);
                    break;

                case 5:
                    list = ParcelReader
                            .createTypedArrayList(parcel, readInt, FeatureInfo.CREATOR);
                    break;

                case 6:
                    str = ParcelReader.readString(parcel, readInt);
                    break;

                case 7:
                    z = ParcelReader.readBoolean(parcel, readInt);
                    break;

                case 8:
                    z2 = ParcelReader.readBoolean(parcel, readInt);
                    break;

                case 9:
                    z3 = ParcelReader.readBoolean(parcel, readInt);
                    break;

                case 10:
                    str2 = ParcelReader.readString(parcel, readInt);
                    break;

                // Ids 2 to 4 are not handled and are skipped here like any unknown id.
                default:
                    ParcelReader.skipField(parcel, readInt);
                    break;
            }
        }
        // Runs once after the loop, with the same end position, to check that reading did not
        // overrun the object.
        ParcelReader.enforceNoOverread(parcel, beginObjectHeader);
        return new LocationRequestInternal(locationRequest, list, str, z, z2, z3, str2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new LocationRequestInternal[i];
    }
}
