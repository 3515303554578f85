/*
 * Rebuilds a FeatureInfo from a safe-parcel object. It reads tagged fields until the end offset
 * taken from the object header, keeps field 1 as the version and field 2 as the name, and skips
 * any other field id.
 */
package app.client;

import android.os.Parcel;
import android.os.Parcelable;

import parcel2.ParcelReader;

public final class FeatureInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.beginObjectHeader(parcel);
        String name = null;
        int version = 0;
        // The loop is bounded by the end offset, so fields are accepted in any order, and a
        // missing field keeps its default of 0 or null.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readInt(parcel);
            int fieldId = ParcelReader.asChar(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    ParcelReader.skipField(parcel, header);
                } else {
                    name = ParcelReader.readString(parcel, header);
                }
            } else {
                version = ParcelReader.readIntField(parcel, header);
            }
        }
        ParcelReader.enforceNoOverread(parcel, end);
        return new FeatureInfo(version, name);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FeatureInfo[i];
    }
}
