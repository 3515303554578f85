package parcel2;

import android.content.Intent;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public abstract class ParcelUtils {
    /**
     * Convert {@link SafeParcelable} object to byte[].
     */
    public static byte[] toByteArray(SafeParcelable settings) {
        Parcel in = Parcel.obtain();
        settings.writeToParcel(in, 0);
        // marshall returns its own byte array, so the data survives recycle returning the Parcel
        // to the pool.
        byte[] parcelableData = in.marshall();
        in.recycle();
        return parcelableData;
    }

    /**
     * Insert the Parcelable object into an Intent as extra data.
     */
    public static void putMarshalledExtra(SafeParcelable settings, Intent intent, String name) {
        // The extra is a raw byte array, not a Parcelable; the receiver must unmarshall it itself.
        intent.putExtra(name, toByteArray(settings));
    }
}
