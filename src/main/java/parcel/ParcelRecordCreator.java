/*
 * Rebuilds a Feature from a Parcel. It reads field headers in a loop until the parcel position
 * reaches the end offset returned by the header call. Field ids 1, 2 and 3 are kept and any other
 * id is skipped.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;

import parcel2.ParcelReader;

public final class ParcelRecordCreator
        implements Parcelable.Creator
{

    public final Object createFromParcel(Parcel parcel)
    {
        int i = ParcelReader.beginObjectHeader(parcel);
        // These are the defaults for absent fields, so a parcel carrying only field 1 yields
        // Feature(s, 0, -1).
        String s = null;
        int j = 0;
        long l = -1L;
        for (; parcel.dataPosition() < i; )
        {
            int k = ParcelReader.readInt(parcel);
            switch (ParcelReader.asChar(k))
            {
            default:
                ParcelReader.skipField(parcel, k);
                break;
            case 1:
                s = ParcelReader.readString(parcel, k);
                break;
            case 2:
                j = ParcelReader.readIntField(parcel, k);
                break;
            case 3:
                l = ParcelReader.readLongField(parcel, k);
                break;
            }
        }
        ParcelReader.enforceNoOverread(parcel, i);

        return new Feature(s, j, l);
    }

    public final Object[] newArray(int i)
    {
        // The returned array has length i, with every slot null.
        return new Feature[i];
    }
}
