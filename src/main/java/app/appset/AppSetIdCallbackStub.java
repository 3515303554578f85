/*
 * Receives incoming binder calls for the app set ID callback and decodes them into
 * onAppSetIdResult.
 */
package app.appset;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import appsetid.AppSetIdParcel;

public abstract class AppSetIdCallbackStub extends BinderCallbackStub implements
        AppSetIdCallback {
    public AppSetIdCallbackStub() {
        super(
                "com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Code 1 carries a Status followed by an AppSetIdParcel, read in that order. Any other
        // code returns false, so the transaction counts as unhandled.
        if (code == 1) {
            onAppSetIdResult((Status) BaseClientBase.readParcelable(
                    data, Status.CREATOR), (AppSetIdParcel) BaseClientBase.readParcelable(
                    data, AppSetIdParcel.CREATOR));
            return true;
        } else {
            return false;
        }
    }

}
