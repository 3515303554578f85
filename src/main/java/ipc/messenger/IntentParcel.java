/*
 * Wraps a single Intent as a safe-parcelable, written as field 1 between an object header and an
 * end marker; IntentParcelCreator reads it back.
 */
package ipc.messenger;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import parcel2.ParcelWriter;

public final class IntentParcel extends AbstractSafeParcelable
{
    public static final Parcelable.Creator<IntentParcel> CREATOR = new IntentParcelCreator();
    private Intent intent;

    public IntentParcel(Intent intent)
    {
        this.intent = intent;
    }

    public final Intent getIntent()
    {
        return intent;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        // The returned header position lets writeObjectEnd close the object opened here.
        int objectHeader = ParcelWriter.writeObjectHeader(parcel);
        ParcelWriter.writeParcelable(parcel, 1, intent, i, false);
        ParcelWriter.writeObjectEnd(parcel, objectHeader);
    }
}
