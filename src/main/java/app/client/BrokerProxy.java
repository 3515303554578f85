/*
 * Calls the service-broker binder from the client side. getService marshals a callbacks binder and
 * an optional ConnectionRequest into a Parcel, sends them as one blocking transaction, and lets
 * any failure leave the method as it was thrown.
 */
package app.client;

import android.os.IBinder;
import android.os.Parcel;

final class BrokerProxy implements ServiceBroker {
    private final IBinder binder;

    BrokerProxy(IBinder iBinder) {
        this.binder = iBinder;
    }

    public final IBinder asBinder() {
        return this.binder;
    }

    public final void getService(ServiceCallbacks callbacks, ConnectionRequest request) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The interface token must match the descriptor the remote stub checks, or the
                // remote side rejects the call.
                data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
                data.writeStrongBinder(callbacks != null ? callbacks.asBinder() : null);
                if (request != null) {
                    // A 1/0 presence flag comes before the request so the receiver knows whether a
                    // ConnectionRequest follows.
                    data.writeInt(1);
                    ConnectionRequestCreator.writeToParcel(request, data, 0);
                } else {
                    data.writeInt(0);
                }
                // Flags 0 makes this a two-way call that waits for the reply; readException then
                // rethrows any exception the remote side wrote into it.
                this.binder.transact(46, data, reply, 0);
                reply.readException();
            } finally {
                // Both parcels go back to the pool even when transact or readException throws.
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            // getService declares no checked exceptions, so this lets a checked Throwable pass
            // through unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as RemoteException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
