package parcel2;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reads the field layout ParcelWriter produces. Each field starts with an int header. The header
 * carries the size in its high 16 bits, or 0xFFFF there when the size follows as a separate int.
 */
public abstract class ParcelReader {
    /**
     * Validates that the size written is as expected.
     */
    private static void validateSize(Parcel in, int parcelHeader, int sizeExpected) {
        // Fixed-width fields must record exactly their width. Any other size means writer and
        // reader disagree on the field's type.
        int size = readSize(in, parcelHeader);
        if (size != sizeExpected) {
            String hexSize = Integer.toHexString(size);
            throw new ParcelReadException(
                    new StringBuilder(46 + String.valueOf(hexSize).length())
                            .append("Expected size ")
                            .append(sizeExpected)
                            .append(" got ")
                            .append(size)
                            .append(" (0x")
                            .append(hexSize)
                            .append(")")
                            .toString()
                    , in);
        }
    }

    /**
     * Start reading an object header.
     * The end read position of the object is returned.
     */
    public static int beginObjectHeader(Parcel in) {
        // The size is read before the id check, so the position has already moved past it when the
        // check fails.
        int parcelHeader = readInt(in);
        int size = readSize(in, parcelHeader);
        // Start is taken after the size, so start + size points just past the object body.
        int start = in.dataPosition();
        // asChar keeps only the low 16 bits, so the 0xFFFF size marker in the high half does not
        // affect the id check against 20293.
        if (asChar(parcelHeader) != 20293) {
            String valueOf = String.valueOf(Integer.toHexString(parcelHeader));
            throw new ParcelReadException(valueOf.length() != 0 ? "Expected object header. Got 0x".concat(valueOf) : new String("Expected object header. Got 0x"), in);
        }
        int end = start + size;
        // end < start catches int overflow from a huge size, for example start 8 plus size
        // 0x7FFFFFFF. end > dataSize rejects sizes longer than the data.
        if (end < start || end > in.dataSize()) {
            throw new ParcelReadException(new StringBuilder(54).append("Size read is invalid start=").append(start).append(" end=").append(end).toString(), in);
        }
        return end;
    }

    // Methods for reading value types

    /**
     * Read an int header from the parcel.
     */
    public static int readInt(Parcel in) {
        return in.readInt();
    }

    /**
     * Read a boolean field from the parcel.
     */
    public static boolean readBoolean(Parcel in, int parcelHeader) {
        validateSize(in, parcelHeader, 4);
        // Any nonzero int reads as true, though the writer only writes 0 or 1.
        return in.readInt() != 0;
    }

    /**
     * Read an integer field from the parcel.
     */
    public static int readIntField(Parcel in, int parcelHeader) {
        validateSize(in, parcelHeader, 4);
        return in.readInt();
    }

    /**
     * Read a long field from the parcel.
     */
    public static long readLongField(Parcel in, int parcelHeader) {
        validateSize(in, parcelHeader, 8);
        return in.readLong();
    }

    /**
     * Read a float field from the parcel.
     */
    public static float readFloat(Parcel in, int parcelHeader) {
        validateSize(in, parcelHeader, 4);
        return in.readFloat();
    }

    /**
     * Read and return a {@link String} object from the parcel.
     */
    public static String readString(Parcel in, int parcelHeader) {
        int startPosition = readSize(in, parcelHeader);
        int start = in.dataPosition();
        // A size of 0 is the explicit null header that the writer emits when asked to keep null
        // fields.
        if (startPosition == 0) {
            return null;
        }
        String readString = in.readString();
        // The next field starts at the recorded end, whatever number of bytes the Parcel call
        // actually consumed.
        in.setDataPosition(start + startPosition);
        return readString;
    }

    /**
     * Read and return a {@link Bundle} object from the parcel.
     */
    public static Bundle readBundle(Parcel in, int parcelHeader) {
        int size = readSize(in, parcelHeader);
        int start = in.dataPosition();
        // Same null and repositioning rules as readString.
        if (size == 0) {
            return null;
        }
        Bundle readBundle = in.readBundle();
        in.setDataPosition(start + size);
        return readBundle;
    }

    /**
     * Read an array of typed objects from the parcel
     */
    public static Object[] createTypedArray(Parcel in, int parcelHeader, Parcelable.Creator creator) {
        int size = readSize(in, parcelHeader);
        int start = in.dataPosition();
        if (size == 0) {
            return null;
        }
        Object[] createTypedArray = in.createTypedArray(creator);
        in.setDataPosition(start + size);
        return createTypedArray;
    }

    /**
     * Read an {@link IBinder} object from the parcel.
     */
    public static IBinder readStrongBinder(Parcel in, int parcelHeader) {
        int size = readSize(in, parcelHeader);
        int start = in.dataPosition();
        if (size == 0) {
            return null;
        }
        IBinder readStrongBinder = in.readStrongBinder();
        in.setDataPosition(start + size);
        return readStrongBinder;
    }

    /**
     * Read a {@link Parcelable} object from the parcel.
     */
    public static Parcelable readParcelable(Parcel in, int parcelHeader, Parcelable.Creator creator) {
        int size = readSize(in, parcelHeader);
        int start = in.dataPosition();
        if (size == 0) {
            return null;
        }
        // The creator reads the body directly with no class-name prefix, matching writeParcelable,
        // which calls writeToParcel directly.
        Parcelable parcelable = (Parcelable) creator.createFromParcel(in);
        in.setDataPosition(start + size);
        return parcelable;
    }

    /**
     * Read a {@link List} of {@link Parcelable} objects from the parcel.
     */
    public static ArrayList createTypedArrayList(Parcel in, int parcelHeader, Parcelable.Creator creator) {
        int size = readSize(in, parcelHeader);
        int start = in.dataPosition();
        if (size == 0) {
            return null;
        }
        ArrayList createTypedArrayList = in.createTypedArrayList(creator);
        in.setDataPosition(start + size);
        return createTypedArrayList;
    }

    /**
     * Read an integer array from the parcel.
     */
    public static int[] createIntArray(Parcel in, int parcelHeader) {
        int size = readSize(in, parcelHeader);
        int start = in.dataPosition();
        if (size == 0) {
            return null;
        }
        int[] createIntArray = in.createIntArray();
        in.setDataPosition(start + size);
        return createIntArray;
    }

    /**
     * Read a {@link List} of {@link String} objects from the parcel.
     */
    public static ArrayList createStringList(Parcel in, int parcelHeader) {
        int size = readSize(in, parcelHeader);
        int start = in.dataPosition();
        if (size == 0) {
            return null;
        }
        ArrayList createStringList = in.createStringArrayList();
        in.setDataPosition(start + size);
        return createStringList;
    }

    /**
     * Read an array of {@link String} objects from the parcel.
     */
    public static String[] createStringArray(Parcel in, int parcelHeader) {
        int size = readSize(in, parcelHeader);
        int start = in.dataPosition();
        if (size == 0) {
            return null;
        }
        String[] createStringArray = in.createStringArray();
        in.setDataPosition(start + size);
        return createStringArray;
    }

    /**
     * Skips an unnecessary input field.
     */
    public static void skipField(Parcel in, int parcelHeader) {
        // For a 0xFFFF-marker header, readSize consumes the size int first, so the jump starts
        // after it.
        int size = readSize(in, parcelHeader);
        in.setDataPosition(in.dataPosition() + size);
    }

    // Helpers

    /**
     * Reads the size field from the field header.
     */
    public static int readSize(Parcel in, int parcelHeader) {
        // -65536 is 0xFFFF0000: all high bits set means the size is in the next int. Otherwise the
        // size is the high half, for example header 0x00040003 gives size 4.
        int i = -65536;
        if ((parcelHeader & i) != i) {
            // The arithmetic shift would sign-extend, but asChar masks to 16 bits, so 0xFFFE0003
            // gives size 0xFFFE.
            return asChar(parcelHeader >> 16);
        }
        return in.readInt();
    }

    /**
     * Result is always in 0..65535.
     */
    public static int asChar(int a) {
        return (char) a;
    }

    /**
     * Enforces that no objects have been read beyond the limit allowed.
     */
    public static void enforceNoOverread(Parcel parcel, int i) {
        // Any position other than exactly i fails, including one that stopped short.
        if (parcel.dataPosition() != i) {
            throw new ParcelReadException(new StringBuilder(37).append("Overread allowed size end=").append(i).toString(), parcel);
        }
    }

    public static class ParcelReadException extends RuntimeException {
        public ParcelReadException(String msg, Parcel parcel) {
            // Position and size are taken at the moment of the throw.
            super(new StringBuilder(41 + String.valueOf(msg).length()).append(msg).append(" Parcel: pos=").append(parcel.dataPosition()).append(" size=").append(parcel.dataSize()).toString());
        }
    }
}
