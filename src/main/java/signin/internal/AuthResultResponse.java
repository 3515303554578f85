/*
 * Parcelable response holding a version, a ConnectionResult and a ServiceEndpoint named
 * resolution, written as safe-parcel fields 1, 2 and 3. AuthResultResponseCreator decodes the same
 * numbering, and SignInCallbacksStub passes the decoded object to onAuthResult for transaction
 * code 8. The constructor is package-private, so outside code gets instances through the creator.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.client.ServiceEndpoint;
import parcel.ConnectionResult;
import parcel2.AbstractSafeParcelable;
import parcel2.ParcelWriter;

public final class AuthResultResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AuthResultResponse> CREATOR = new AuthResultResponseCreator();
    private final ConnectionResult connectionResult;
    private final ServiceEndpoint resolution;
    final int version;

    AuthResultResponse(int version, ConnectionResult connectionResult, ServiceEndpoint serviceEndpoint) {
        this.version = version;
        this.connectionResult = connectionResult;
        this.resolution = serviceEndpoint;
    }

    /**
     * Null when the source parcel had no field 3.
     */
    public final ServiceEndpoint getResolution() {
        return this.resolution;
    }

    public final ConnectionResult getConnectionResult() {
        return this.connectionResult;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int writeObjectHeader = ParcelWriter.writeObjectHeader(parcel);
        ParcelWriter.writeIntField(parcel, 1, this.version);
        // flags is forwarded, so the nested ConnectionResult and resolution are written with the
        // same flags.
        ParcelWriter.writeParcelable(parcel, 2, this.connectionResult, flags, false);
        ParcelWriter.writeParcelable(parcel, 3, this.resolution, flags, false);
        ParcelWriter.writeObjectEnd(parcel, writeObjectHeader);
    }
}
