/*
 * Parcelable result holding a version, an integer status code and an optional Intent, written as
 * safe-parcel fields 1, 2 and 3 and read back by SignInStatusResponseCreator. SignInCallbacksStub
 * decodes one of these for transaction code 3.
 */
package signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import parcel2.ParcelWriter;

public final class SignInStatusResponse extends AbstractSafeParcelable implements Result {
    public static final Parcelable.Creator<SignInStatusResponse> CREATOR = new SignInStatusResponseCreator();
    private Intent data;
    /**
     * Not final but assigned only in the constructor, so it keeps the decoded or constructed
     * value.
     */
    private int statusCode;
    final int version;

    /**
     * The second argument is the status code; callers must pass the version first and the status
     * second.
     */
    SignInStatusResponse(int version, int i, Intent intent) {
        this.version = version;
        this.statusCode = i;
        this.data = intent;
    }

    @Override
    public final Status getStatus() {
        // Only status code 0 maps to Status.RESULT_SUCCESS. Every other code, negatives included, maps to
        // Status.RESULT_CANCELED.
        return this.statusCode == 0 ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int writeObjectHeader = ParcelWriter.writeObjectHeader(parcel);
        ParcelWriter.writeIntField(parcel, 1, this.version);
        ParcelWriter.writeIntField(parcel, 2, this.statusCode);
        // data is null when field 3 was absent on decode.
        ParcelWriter.writeParcelable(parcel, 3, this.data, i, false);
        ParcelWriter.writeObjectEnd(parcel, writeObjectHeader);
    }
}
