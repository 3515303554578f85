/*
 * Client-side proxy that sends app set ID requests to the service binder.
 */
package app.appset;

import android.os.IBinder;
import android.os.Parcel;

import appsetid.AppSetIdRequest;

public final class AppSetServiceProxy extends ServiceProxyBase {
    AppSetServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.appset.internal.IAppSetService");
    }

    public final void requestAppSetId(AppSetIdRequest request,
                                      AppSetIdCallback appSetIdCallback) {

        // The parcel holds the interface token, then the request, then the callback binder through
        // which the result reaches AppSetIdCallbackStub.
        Parcel parcel = obtainParcel();
        BaseClientBase.writeParcelable(parcel, request);
        BaseClientBase.writeBinder(parcel, appSetIdCallback);
        transact(1, parcel);
    }
}
