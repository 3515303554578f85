/*
 * Parcelable value holding a RetryConfig, enabled and trusted flags, two int id arrays and a
 * level. writeToParcel writes them under tags 1 to 6, and FeatureRequestCreator reads the same
 * tags back, so a tag change must be made in both. ResponseHolder carries one under its tag 4.
 */
package app.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import parcel2.ParcelWriter;

public class FeatureRequest extends AbstractSafeParcelable {

    public static final Parcelable.Creator<FeatureRequest> CREATOR = new FeatureRequestCreator();

    private final RetryConfig retryConfig;
    private final boolean enabled;
    private final boolean trusted;
    private final int[] ids;
    private final int level;
    private final int[] otherIds;

    public FeatureRequest(RetryConfig retryConfig, boolean enabled, boolean trusted, int[] ids, int level, int[] otherIds) {
        this.retryConfig = retryConfig;
        this.enabled = enabled;
        this.trusted = trusted;
        // The arrays are stored as given and the getters return the same references, so a caller
        // who changes an array also changes this object.
        this.ids = ids;
        this.level = level;
        this.otherIds = otherIds;
    }

    public boolean isTrusted() {
        return this.trusted;
    }

    public final RetryConfig getRetryConfig() {
        return this.retryConfig;
    }

    public int[] getIds() {
        return this.ids;
    }

    public int getLevel() {
        return this.level;
    }

    public int[] getOtherIds() {
        return this.otherIds;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Fields go out in tag order 1 to 6 between the header and writeObjectEnd; the reader
        // accepts them in any order.
        final int header = ParcelWriter.writeObjectHeader(parcel);
        ParcelWriter.writeParcelable(parcel, 1, retryConfig, flags, false);
        ParcelWriter.writeBooleanField(parcel, 2, isEnabled());
        ParcelWriter.writeBooleanField(parcel, 3, isTrusted());
        ParcelWriter.writeIntArray(parcel, 4, getIds(), false);
        ParcelWriter.writeIntField(parcel, 5, getLevel());
        ParcelWriter.writeIntArray(parcel, 6, getOtherIds(), false);
        ParcelWriter.writeObjectEnd(parcel, header);
    }
}
