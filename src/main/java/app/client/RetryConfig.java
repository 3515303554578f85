/*
 * Immutable parcelable settings: a timeout, two flags, a maximum retry count and a delay.
 * ConfigCache compares instances only by timeout. writeToParcel stores the five values as
 * safe-parcel fields 1 to 5, which RetryConfigCreator maps back by the same ids.
 */
package app.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import parcel2.ParcelWriter;

public class RetryConfig extends AbstractSafeParcelable {
    public static final Parcelable.Creator<RetryConfig> CREATOR = new RetryConfigCreator();
    private final int timeout;
    private final boolean enabled;
    private final boolean retry;
    private final int maxRetries;
    private final int delay;

    /**
     * No range checks are made here, so any int, including negatives, is stored as given.
     */
    public RetryConfig(int timeout, boolean enabled, boolean retry, int maxRetries, int delay) {
        this.timeout = timeout;
        this.enabled = enabled;
        this.retry = retry;
        this.maxRetries = maxRetries;
        this.delay = delay;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getDelay() {
        return delay;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRetry() {
        return retry;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The value returned by writeObjectHeader must be passed to writeObjectEnd to close this
        // object after every field is written.
        int beginObjectHeader = ParcelWriter.writeObjectHeader(parcel);
        // These field ids must stay in step with the case labels in RetryConfigCreator; changing
        // one side alone would swap or drop values.
        ParcelWriter.writeIntField(parcel, 1, getTimeout());
        ParcelWriter.writeBooleanField(parcel, 2, isEnabled());
        ParcelWriter.writeBooleanField(parcel, 3, isRetry());
        ParcelWriter.writeIntField(parcel, 4, getMaxRetries());
        ParcelWriter.writeIntField(parcel, 5, getDelay());
        ParcelWriter.writeObjectEnd(parcel, beginObjectHeader);
    }
}
