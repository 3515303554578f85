/*
 * Parcelable reply carrying a code, an optional binder, a ConnectionResult and two flags. The
 * binder is kept raw and wrapped as an AccountAccessor only when asked for. Equality compares the
 * ConnectionResult and that accessor and ignores code and both flags. writeToParcel and
 * ServiceEndpointCreator share field ids 1 to 5.
 */
package app.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ConnectionResult;
import parcel2.AbstractSafeParcelable;
import parcel2.ParcelWriter;

public final class ServiceEndpoint extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ServiceEndpoint> CREATOR = new ServiceEndpointCreator();
    final int code;
    final IBinder binder;
    private final ConnectionResult connectionResult;
    private final boolean resolved;
    private final boolean cached;

    /**
     * ServiceEndpointCreator calls this constructor with the values it read; resolved comes before
     * cached here.
     */
    ServiceEndpoint(int code, IBinder binder, ConnectionResult connectionResult, boolean resolved, boolean cached) {
        this.code = code;
        this.binder = binder;
        this.connectionResult = connectionResult;
        this.resolved = resolved;
        this.cached = cached;
    }

    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServiceEndpoint)) {
            return false;
        }
        ServiceEndpoint other = (ServiceEndpoint) obj;
        // Two endpoints whose results and accessors match count as equal even when their codes,
        // resolved or cached flags differ.
        return connectionResult.equals(other.connectionResult) && ObjectUtils.equal(getAccountAccessor(), other.getAccountAccessor());
    }

    public final AccountAccessor getAccountAccessor() {
        IBinder iBinder = this.binder;
        // A null binder gives null rather than an accessor, so callers must check the result.
        if (iBinder == null) {
            return null;
        }
        return AccountAccessor.Stub.asInterface(iBinder);
    }

    public final ConnectionResult getConnectionResult() {
        return connectionResult;
    }

    public final boolean isResolved() {
        return resolved;
    }

    public final boolean isCached() {
        return cached;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = ParcelWriter.writeObjectHeader(parcel);
        ParcelWriter.writeIntField(parcel, 1, code);
        ParcelWriter.writeBinder(parcel, 2, binder, false);
        // The incoming flags i are passed on to the nested ConnectionResult write.
        ParcelWriter.writeParcelable(parcel, 3, connectionResult, i, false);
        ParcelWriter.writeBooleanField(parcel, 4, resolved);
        ParcelWriter.writeBooleanField(parcel, 5, cached);
        ParcelWriter.writeObjectEnd(parcel, beginObjectHeader);
    }
}
