/*
 * Rebuilds an IntentParcel from a safe-parcel stream by reading field headers until the object's
 * end position, keeping field 1 as the Intent and skipping any other field.
 */
package ipc.messenger;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import parcel2.ParcelReader;

public final class IntentParcelCreator
    implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // i is the end position of the object; the loop stops once dataPosition reaches it.
        int i = ParcelReader.beginObjectHeader(parcel);
        Intent intent = null;
        do
        {
            if (parcel.dataPosition() >= i)
            {
                break;
            }
            int j = ParcelReader.readInt(parcel);
            switch (ParcelReader.asChar(j))
            {
            default:
                ParcelReader.skipField(parcel, j);
                break;

            case 1: // '\001'
                intent = (Intent)ParcelReader.readParcelable(parcel, j, Intent.CREATOR);
                break;
            }
        } while (true);
        ParcelReader.enforceNoOverread(parcel, i);
        // If no field 1 was present, intent stays null and the result wraps a null Intent.
        return new IntentParcel(intent);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new IntentParcel[i];
    }
}
