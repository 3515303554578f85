/*
 * Receiving side of FusedLocationProviderCallback. LocationBinderStub checks the interface token
 * first. Then transaction code 1 is decoded as a StatusResult and passed to the subclass's
 * onStatusResult.
 */
package fusedlocation;

import android.os.Parcel;

public abstract class FusedLocationProviderCallbackStub
        extends LocationBinderStub
        implements FusedLocationProviderCallback {

    public FusedLocationProviderCallbackStub() {
        super("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }

    @Override
    protected final boolean dispatchTransaction(
            int what,
            Parcel data,
            Parcel out,
            int flags) {

        // Any other code returns false, reporting the transaction as unhandled. Code 1 writes
        // nothing into the reply.
        if (what == 1) {
            onStatusResult((StatusResult) ParcelHelper.readParcelable(
                    data, StatusResult.CREATOR));
            return true;
        }
        return false;
    }
}
