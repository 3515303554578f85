/*
 * Reads an ItemList back from a parcel. Field 1 gives the version and field 2 a typed list of
 * ConnectionOptions; unknown field ids are skipped, so parcels carrying extra fields still parse.
 */
package app.client;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import parcel2.ParcelReader;

public final class ItemListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.beginObjectHeader(parcel);
        int version = 0;
        // Stays null when field 2 is absent; ItemList.addItem then creates a list on demand.
        ArrayList items = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readInt(parcel);
            int fieldId = ParcelReader.asChar(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    ParcelReader.skipField(parcel, header);
                } else {
                    items = ParcelReader.createTypedArrayList(parcel, header, ConnectionOptions.CREATOR);
                }
            } else {
                version = ParcelReader.readIntField(parcel, header);
            }
        }
        ParcelReader.enforceNoOverread(parcel, end);
        return new ItemList(version, items);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ItemList[i];
    }
}
