/*
 * Describes the bound app set service to the BaseClient framework: its descriptor, start action,
 * required version and feature list, and how a raw binder is wrapped. The framework calls
 * createServiceInterface when a binder arrives. ClientCallbackAdapter later casts getService() to
 * AppSetServiceProxy, so both places must use the same type.
 */
package app.appset;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import api.client.ConnectionCallbacks;
import api.client.OnFailureListener;
import app.client.BaseClient;
import app.client.ClientSettings;
import appsetid.AppSetFeatures;
import parcel.Feature2;

public final class AppSetClient extends BaseClient {
    protected AppSetClient(Context context, Looper looper, ClientSettings clientSettings,
                           ConnectionCallbacks callbacks, OnFailureListener onFailureListener) {
        super(context, looper, 300, clientSettings, callbacks, onFailureListener);
    }

    @Override
    public final int getRequiredApkVersion() {
        return 212800000;
    }

    @Override
    public final Feature2[] getApiFeatures() {

        // The client reports every feature in AppSetFeatures.ALL, while AppSetApiClient tags its
        // call only with APP_SET_ID.
        return AppSetFeatures.ALL;
    }

    @Override
    public final boolean isDynamicLookupEnabled() {
        return true;
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override
    protected final IInterface createServiceInterface(IBinder binder) {
        // A null binder yields null. If the binder's local interface is already an
        // AppSetServiceProxy, that object is reused; any other binder is wrapped in a new proxy.
        AppSetServiceProxy asiproxy = null;
        if (binder != null) {
            IInterface queriedLocalInterface = binder
                    .queryLocalInterface("com.google.android.gms.appset.internal.IAppSetService");
            if (queriedLocalInterface instanceof AppSetServiceProxy) {
                asiproxy = (AppSetServiceProxy) queriedLocalInterface;
            } else {
                asiproxy = new AppSetServiceProxy(binder);
            }
        }
        return asiproxy;
    }

    @Override
    protected final boolean isAtLeastBrokerVersion() {
        return true;
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.appset.service.START";
    }
}
