/*
 * Provides a base for a Binder proxy to the remote interface named by the descriptor. Subclasses
 * start a request with newInterfaceParcel, write their arguments, then pass it to
 * transactForResult and read the returned reply.
 */
package referrer.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ReferrerServiceProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected ReferrerServiceProxy(IBinder proxy) {
        binder = proxy;
        descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    protected final Parcel newInterfaceParcel() {
        Parcel data = Parcel.obtain();
        // The token goes first so the receiving side can check the interface before reading any
        // arguments.
        data.writeInterfaceToken(descriptor);
        return data;
    }

    // Runs transaction code 1; the request parcel is always recycled, the reply only on failure.
    protected final Parcel transactForResult(Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flag 0 makes this a two-way call that blocks until the reply arrives, and the caller
            // must not use data afterwards because finally recycles it.
            binder.transact(1, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply, before the caller reads
            // results.
            reply.readException();
            // The returned reply belongs to the caller, who must recycle it after reading.
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
