package fusedlocation;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import apiclient.ApiClient;
import app.client.BaseClient;
import app.client.ClientSettings;

/**
 * Base client that connects to the location manager service through BaseClient. It supplies the
 * service descriptor, the start action, the required version value, and a get-service bundle
 * carrying the client name. When the service binder arrives, createServiceInterface returns the
 * in-process LocationManagerService if the binder has one, otherwise a
 * LocationManagerServiceProxy. serviceHolder gives callers a connection check and typed access to
 * that service.
 */
public abstract class LocationManagerClient extends BaseClient {
    private final String clientName;

    /**
     * Built during field initialization, before the constructor body sets clientName. The holder
     * only stores the reference here, so it reads no unset field.
     */
    protected final ClientHandle serviceHolder = new LocationServiceHolder(this);

    public LocationManagerClient(Context context,
                                 Looper looper,
                                 ApiClient.ConnectionCallbacks connectionCallbacks,
                                 ApiClient.OnConnectionFailedListener onConnectionFailedListener,
                                 String clientName,
                                 ClientSettings settings) {

        super(context, looper, 23, settings, connectionCallbacks, onConnectionFailedListener);
        this.clientName = clientName;
    }

    @Override
    public int getRequiredApkVersion() {
        return 11925000;
    }

    @Override
    protected Bundle createGetServiceBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("client_name", clientName);
        return bundle;
    }

    @Override
    protected String getServiceDescriptor() {
        return "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    }

    @Override
    protected IInterface createServiceInterface(IBinder binder) {
        // No binder means no interface, so null is returned.
        if (binder == null)
            return null;

        IInterface iinterface;
        // This is non-null only when the binder was attached in this process under the same
        // descriptor. In that case calls skip parceling entirely.
        iinterface = binder.queryLocalInterface(
                "com.google.android.gms.location.internal.IGoogleLocationManagerService");

        if (iinterface instanceof LocationManagerService)
            return (LocationManagerService) iinterface;

        return new LocationManagerServiceProxy(binder);
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.android.location.internal.GoogleLocationManagerService.START";
    }
}
