/*
 * Receiving side of SettingsCallbacks. After LocationBinderStub checks the interface token, code 1
 * is decoded as a LocationSettingsResponse and passed to onSettingsResult.
 */
package fusedlocation;

import android.os.Parcel;

import location.api.LocationSettingsResponse;

public abstract class SettingsCallbacksStub
        extends LocationBinderStub
        implements SettingsCallbacks {

    public SettingsCallbacksStub() {
        super("com.google.android.gms.location.internal.ISettingsCallbacks");
    }

    @Override
    protected final boolean dispatchTransaction(
            int what,
            Parcel data,
            Parcel out,
            int flags) {

        // Other codes return false as unhandled. Code 1 writes nothing into the reply.
        if (what == 1) {
            onSettingsResult((LocationSettingsResponse) ParcelHelper
                    .readParcelable(data, LocationSettingsResponse.CREATOR));
            return true;
        }
        return false;
    }
}
