/*
 * Client-side Binder proxy base. A subclass gets a request parcel from obtainRequestParcel, which
 * already carries the interface token, and fills in the arguments. It then passes the parcel to
 * transactForReply or transactNoReply. Both send the call over the remote binder and rethrow any
 * exception the remote side wrote into the reply. Both recycle the request parcel, so callers must
 * not touch it afterwards.
 */
package fusedlocation;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BaseProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected BaseProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    protected final Parcel obtainRequestParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    /**
     * The returned reply parcel belongs to the caller, who must recycle it. On a RuntimeException
     * the reply is recycled before rethrowing. Checked exceptions such as RemoteException escape
     * undeclared through sneakyThrow.
     */
    protected final Parcel transactForReply(int methodId, Parcel parcel) {
        try {
            Parcel obtain = Parcel.obtain();
            try {
                // Flag 0 makes the call two-way, so the reply, and any exception written into it,
                // is available once transact returns.
                this.remote.transact(methodId, parcel, obtain, 0);
                obtain.readException();
                return obtain;
            } catch (RuntimeException e) {
                obtain.recycle();
                throw e;
            } finally {
                parcel.recycle();
            }

        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Both parcels are recycled in finally, whether the call succeeds or throws.
     */
    protected final void transactNoReply(int methodId, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.remote.transact(methodId, parcel, obtain, 0);
            obtain.readException();
        } finally {
            parcel.recycle();
            obtain.recycle();
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
