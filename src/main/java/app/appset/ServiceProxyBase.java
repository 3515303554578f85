/*
 * Base for binder proxies: it prepares outgoing parcels with the interface token and performs
 * transactions that wait for a reply.
 */
package app.appset;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class ServiceProxyBase implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected ServiceProxyBase(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    protected final Parcel obtainParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    protected final void transact(int what, Parcel parcel) {
        try {
            Parcel ret = Parcel.obtain();
            try {
                // Flag 0 makes a two-way call that waits for the reply. readException rethrows any
                // exception the remote side wrote, and both parcels are recycled on success and on
                // failure.
                binder.transact(1, parcel, ret, 0);
                ret.readException();
            } finally {
                parcel.recycle();
                ret.recycle();
            }

        } catch (Throwable thr) {
            throw rethrow(thr);
        }
    }

    /**
     * Casting to the generic T lets a checked exception such as RemoteException propagate without
     * a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thr) throws T {
        throw (T) thr;
    }
}
