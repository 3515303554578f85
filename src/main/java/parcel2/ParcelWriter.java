package parcel2;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Writes fields with the id in the low 16 bits of the header. Variable-length values use id |
 * 0xFFFF0000 followed by a backfilled size int.
 */
public abstract class ParcelWriter {
    // Helper for objects

    /**
     * Start objects which are represented as blobs, but do not have a 16 bit length.
     */
    public static int writeObjectHeader(Parcel parcel) {
        // Id 20293 is what beginObjectHeader checks. The returned position must be passed to
        // writeObjectEnd.
        return reserveSizeSlot(parcel, 20293);
    }

    /**
     * Completes an object.
     */
    public static void writeObjectEnd(Parcel parcel, int i) {
        // i must be the value returned by writeObjectHeader for this object.
        fillSizeSlot(parcel, i);
    }

    // Helper methods for value types

    /**
     * Writes a boolean field to the output parcel.
     * Field consists of a header and a 4 byte value.
     */
    public static void writeBooleanField(Parcel parcel, int i, boolean z) {
        writeHeader(parcel, i, 4);
        // Booleans occupy a full int, 1 or 0.
        parcel.writeInt(z ? 1 : 0);
    }

    /**
     * Writes an integer field to the output parcel.
     * Field consists of a header and a 4 byte value.
     */
    public static void writeIntField(Parcel parcel, int i, int i2) {
        writeHeader(parcel, i, 4);
        parcel.writeInt(i2);
    }

    /**
     * Writes a long field to the output parcel.
     * Fields consist of a header and a 8 byte value.
     */
    public static void writeLongField(Parcel parcel, int i, long j) {
        writeHeader(parcel, i, 8);
        parcel.writeLong(j);
    }

    public static void writeFloatField(Parcel parcel, int i, float f) {
        writeHeader(parcel, i, 4);
        parcel.writeFloat(f);
    }

    public static void writeString(Parcel parcel, int i, String str, boolean z) {
        if (str == null) {
            // When z is true a null is written as a size-0 header, which the reader returns as
            // null. When z is false the field is omitted entirely.
            if (z) {
                writeHeader(parcel, i, 0);
                return;
            }
            return;
        }
        // The size isn't known until the value is written, so a slot is reserved first and filled
        // afterwards.
        int reserveSizeSlot = reserveSizeSlot(parcel, i);
        parcel.writeString(str);
        fillSizeSlot(parcel, reserveSizeSlot);
    }

    /**
     * Write a {@link Bundle} to the parcel as a field.
     */
    public static void writeBundle(Parcel parcel, int i, Bundle bundle, boolean z) {
        // Null handling as in writeString.
        if (bundle == null) {
            if (z) {
                writeHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int reserveSizeSlot = reserveSizeSlot(parcel, i);
        parcel.writeBundle(bundle);
        fillSizeSlot(parcel, reserveSizeSlot);
    }

    /**
     * Write IBinder to the parcel as a field
     */
    public static void writeBinder(Parcel parcel, int i, IBinder iBinder, boolean z) {
        if (iBinder == null) {
            if (z) {
                writeHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int reserveSizeSlot = reserveSizeSlot(parcel, i);
        parcel.writeStrongBinder(iBinder);
        fillSizeSlot(parcel, reserveSizeSlot);
    }

    /**
     * Write an array of Parcelables to the parcel as a field
     */
    public static void writeParcelableArray(Parcel parcel, int i, Parcelable[] parcelableArr, int flags, boolean z) {
        if (parcelableArr == null) {
            if (z) {
                writeHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int reserveSizeSlot = reserveSizeSlot(parcel, i);
        int length = parcelableArr.length;
        // The count comes first, then each element as 0 for null or a length-prefixed body.
        parcel.writeInt(length);
        for (int i2 = 0; i2 < length; i2++) {
            Parcelable parcelable = parcelableArr[i2];
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                writeLengthPrefixedParcelable(parcel, parcelable, flags);
            }
        }
        fillSizeSlot(parcel, reserveSizeSlot);
    }

    /**
     * Write a list of parcelables to the parcel as a field.
     */
    public static void writeList(Parcel parcel, int i, List list, boolean z) {
        if (list == null) {
            if (z) {
                writeHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int reserveSizeSlot = reserveSizeSlot(parcel, i);
        int size = list.size();
        parcel.writeInt(size);
        for (int i2 = 0; i2 < size; i2++) {
            // Every element must be a Parcelable or null; any other type throws ClassCastException
            // mid-field.
            Parcelable parcelable = (Parcelable) list.get(i2);
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                // List elements are always written with flags 0, unlike writeParcelableArray.
                writeLengthPrefixedParcelable(parcel, parcelable, 0);
            }
        }
        fillSizeSlot(parcel, reserveSizeSlot);
    }

    /**
     * Write a list of Strings to the parcel as a field.
     */
    public static void writeStringList(Parcel parcel, int i, List list, boolean z) {
        if (list == null) {
            if (z) {
                writeHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int reserveSizeSlot = reserveSizeSlot(parcel, i);
        parcel.writeStringList(list);
        fillSizeSlot(parcel, reserveSizeSlot);
    }

    /**
     * Write an array of Strings to the parcel as a field.
     */
    public static void writeStringArray(Parcel parcel, int i, String[] strArr, boolean z) {
        if (strArr == null) {
            if (z) {
                writeHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int reserveSizeSlot = reserveSizeSlot(parcel, i);
        parcel.writeStringArray(strArr);
        fillSizeSlot(parcel, reserveSizeSlot);
    }

    /**
     * Write an int array to the parcel as a field
     */
    public static void writeIntArray(Parcel parcel, int i, int[] iArr, boolean z) {
        if (iArr == null) {
            if (z) {
                writeHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int reserveSizeSlot = reserveSizeSlot(parcel, i);
        parcel.writeIntArray(iArr);
        fillSizeSlot(parcel, reserveSizeSlot);
    }

    /**
     * Write a {@link Parcelable} to the parcel as a field.
     */
    public static void writeParcelable(Parcel parcel, int i, Parcelable parcelable, int flags, boolean z) {
        if (parcelable == null) {
            if (z) {
                writeHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int reserveSizeSlot = reserveSizeSlot(parcel, i);
        // No class name is written, so the reader must supply the matching creator.
        parcelable.writeToParcel(parcel, flags);
        fillSizeSlot(parcel, reserveSizeSlot);
    }

    /**
     * Writes the header for a field.
     */
    private static void writeHeader(Parcel parcel, int i, int i2) {
        // i must fit in the low 16 bits and i2 in 16 bits, otherwise one spills into the other.
        // Example: id 3, size 4 gives 0x00040003.
        parcel.writeInt(i | (i2 << 16));
    }

    /**
     * Reserve a field with id i for the size field.
     */
    private static int reserveSizeSlot(Parcel parcel, int i) {
        parcel.writeInt(i | 0xffff0000);
        // Placeholder, overwritten by fillSizeSlot. The returned position is where the field's
        // data begins.
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * Finish writing a field which previously reserved a size slot.
     */
    private static void fillSizeSlot(Parcel parcel, int data) {
        int dataPosition = parcel.dataPosition();
        // data - 4 is the placeholder slot. The size counts only the bytes after it, for example
        // data 16 and position 40 writes 24 at offset 12.
        parcel.setDataPosition(data - 4);
        parcel.writeInt(dataPosition - data);
        // Restores the end position so writing continues after the field.
        parcel.setDataPosition(dataPosition);
    }

    /**
     * Write a {@link Parcelable} object to a parcel, preceded by the length
     * of the data it writes.
     *
     * @param out Parcel object to write the Parcelable object into
     * @param t   Parcelable object to be written into the Parcel
     * @param i   Additional flags about how the object should be written
     */
    private static void writeLengthPrefixedParcelable(Parcel out, Parcelable t, int i) {
        // The placeholder 1 is replaced by the body's byte count, which excludes the prefix int
        // itself.
        int startRead = out.dataPosition();
        out.writeInt(1);
        int startRead2 = out.dataPosition();
        t.writeToParcel(out, i);
        int endRead = out.dataPosition();
        out.setDataPosition(startRead);
        out.writeInt(endRead - startRead2);
        out.setDataPosition(endRead);
    }
}
