/*
 * Parcelable wrapper carrying a version and an AccountSignInRequest as safe-parcel fields 1 and 2;
 * SignInServiceProxy.resolveAccount sends it, and RequestEnvelopeCreator reads the same numbering
 * back.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.client.AccountSignInRequest;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import parcel2.ParcelWriter;

public final class RequestEnvelope extends AbstractSafeParcelable {
    public static final Parcelable.Creator<RequestEnvelope> CREATOR = new RequestEnvelopeCreator();
    final AccountSignInRequest request;
    final int version;

    RequestEnvelope(int version, AccountSignInRequest accountSignInRequest) {
        this.version = version;
        this.request = accountSignInRequest;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int writeObjectHeader = ParcelWriter.writeObjectHeader(parcel);
        ParcelWriter.writeIntField(parcel, 1, this.version);
        // i is forwarded as the flags for the nested request's own serialization.
        ParcelWriter.writeParcelable(parcel, 2, this.request, i, false);
        ParcelWriter.writeObjectEnd(parcel, writeObjectHeader);
    }
}
