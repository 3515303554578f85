/*
 * Carries nine connection settings as an immutable parcelable. It writes them as fields 1 to 9
 * that ConnectionOptionsCreator reads back by the same ids.
 */
package app.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import parcel2.ParcelWriter;

public class ConnectionOptions extends AbstractSafeParcelable {

    public static final Parcelable.Creator<ConnectionOptions> CREATOR = new ConnectionOptionsCreator();

    private final int versionCode;
    private final int flags;
    private final int priority;
    private final long timeoutMillis;
    private final long startMillis;
    private final String name;
    private final String tag;
    private final int userId;
    private final int sessionId;

    /**
     * Arguments are stored as given, with no checks; name and tag may be null.
     */
    public ConnectionOptions(int versionCode, int flags, int priority,
                             long timeoutMillis, long startMillis, String name,
                             String tag, int userId, int sessionId) {

        this.versionCode = versionCode;
        this.flags = flags;
        this.priority = priority;
        this.timeoutMillis = timeoutMillis;
        this.startMillis = startMillis;
        this.name = name;
        this.tag = tag;
        this.userId = userId;
        this.sessionId = sessionId;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {

        int header = ParcelWriter.writeObjectHeader(parcel);

        // Ids 1 to 9 must match the case labels in ConnectionOptionsCreator.createFromParcel, or
        // values are read into the wrong fields or skipped.
        ParcelWriter.writeIntField(parcel, 1, versionCode);
        ParcelWriter.writeIntField(parcel, 2, this.flags);
        ParcelWriter.writeIntField(parcel, 3, priority);
        ParcelWriter.writeLongField(parcel, 4, timeoutMillis);
        ParcelWriter.writeLongField(parcel, 5, startMillis);
        ParcelWriter.writeString(parcel, 6, name, false);
        ParcelWriter.writeString(parcel, 7, tag, false);
        ParcelWriter.writeIntField(parcel, 8, userId);
        ParcelWriter.writeIntField(parcel, 9, sessionId);

        ParcelWriter.writeObjectEnd(parcel, header);
    }
}
