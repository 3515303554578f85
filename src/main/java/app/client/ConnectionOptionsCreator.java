/*
 * Rebuilds ConnectionOptions from a parcel by reading numbered fields until the object's end
 * position. Fields with unknown ids are skipped, and fields that are absent keep their defaults.
 */
package app.client;

import android.os.Parcel;
import android.os.Parcelable;

import parcel2.ParcelReader;

public final class ConnectionOptionsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {

        // end is the position where this object's data stops; the loop below must not read past
        // it.
        int end = ParcelReader.beginObjectHeader(parcel);
        long timeoutMillis = 0L;
        long startMillis = 0L;
        String name = null;
        String tag = null;
        int versionCode = 0;
        int flags = 0;
        int priority = 0;
        int userId = 0;
        // Defaults to -1 rather than 0, so a parcel without field 9 yields sessionId -1, while
        // every other absent int reads 0.
        int sessionId = -1;

        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readInt(parcel);
            // The field id is taken from the header through asChar and matched against the ids
            // written by ConnectionOptions.writeToParcel. Fields may arrive in any order, and a
            // repeated id overwrites the earlier value.
            switch (ParcelReader.asChar(header)) {
                case 1:
                    versionCode = ParcelReader.readIntField(parcel, header);
                    break;
                case 2:
                    flags = ParcelReader.readIntField(parcel, header);
                    break;
                case 3:
                    priority = ParcelReader.readIntField(parcel, header);
                    break;
                case 4:
                    timeoutMillis = ParcelReader.readLongField(parcel, header);
                    break;
                case 5:
                    startMillis = ParcelReader.readLongField(parcel, header);
                    break;
                case 6:
                    name = ParcelReader.readString(parcel, header);
                    break;
                case 7:
                    tag = ParcelReader.readString(parcel, header);
                    break;
                case 8:
                    userId = ParcelReader.readIntField(parcel, header);
                    break;
                case 9:
                    sessionId = ParcelReader.readIntField(parcel, header);
                    break;
                default:
                    // Unknown ids are passed over with skipField, so a parcel from a writer with
                    // extra fields still reads.
                    ParcelReader.skipField(parcel, header);
            }
        }

        // Checked after the loop, so a field that ran past end is not silently accepted.
        ParcelReader.enforceNoOverread(parcel, end);

        return new ConnectionOptions
                (versionCode, flags, priority, timeoutMillis, startMillis, name, tag, userId, sessionId);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConnectionOptions[size];
    }
}
