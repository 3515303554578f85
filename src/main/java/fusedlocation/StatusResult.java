/*
 * Parcelable Result carrying one Status. It is written as an object header with the status under
 * field id 1, and StatusResultCreator reads it back. getStatus returns the Status exactly as
 * passed to the constructor.
 */
package fusedlocation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import parcel2.ParcelWriter;

public final class StatusResult extends AbstractSafeParcelable
        implements Result {

    private static final StatusResult EMPTY = new StatusResult(Status.RESULT_SUCCESS);

    public static final Parcelable.Creator<StatusResult> CREATOR = new StatusResultCreator();

    private final Status status;

    public StatusResult(Status status) {
        this.status = status;
    }

    @Override
    public final Status getStatus() {
        return status;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginObjectHeader = ParcelWriter.writeObjectHeader(parcel);
        // Id 1 must match StatusResultCreator, which skips every other id. The status is therefore
        // lost if this id changes on one side only.
        ParcelWriter.writeParcelable(parcel, 1, getStatus(), flags, false);
        // Closes the object using the position returned by writeObjectHeader, so both calls must
        // pair up in this order.
        ParcelWriter.writeObjectEnd(parcel, beginObjectHeader);
    }
}
