/*
 * Reads a RetryConfig from a parcel by walking tagged fields up to the end offset from the object
 * header. Ids 1 to 5 fill timeout, enabled, retry, maxRetries and delay, and any other id is
 * skipped.
 */
package app.client;

import android.os.Parcel;
import android.os.Parcelable;

import parcel2.ParcelReader;

public final class RetryConfigCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.beginObjectHeader(parcel);
        // Each local starts at 0 or false, so a missing field yields that default: a parcel
        // holding only field 1 = 300 gives RetryConfig(300, false, false, 0, 0).
        int timeout = 0;
        boolean enabled = false;
        boolean retry = false;
        int maxRetries = 0;
        int delay = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readInt(parcel);
            // The field id is taken from the header with asChar, and the whole header is passed on
            // to each reader.
            switch (ParcelReader.asChar(header)) {
                case 1:
                    timeout = ParcelReader.readIntField(parcel, header);
                    break;
                case 2:
                    enabled = ParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    retry = ParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    maxRetries = ParcelReader.readIntField(parcel, header);
                    break;
                case 5:
                    delay = ParcelReader.readIntField(parcel, header);
                    break;
                // Skipping unknown ids lets parcels that carry extra fields still be read.
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.enforceNoOverread(parcel, end);
        return new RetryConfig(timeout, enabled, retry, maxRetries, delay);
    }

    @Override
    public final Object[] newArray(int i) {
        return new RetryConfig[i];
    }
}
