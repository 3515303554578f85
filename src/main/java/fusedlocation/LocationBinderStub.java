/*
 * Base for Binder objects in this package. The constructor registers the object as its own local
 * interface under a descriptor. onTransact validates each incoming call before handing it to the
 * subclass's dispatchTransaction.
 */
package fusedlocation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LocationBinderStub extends Binder implements IInterface {

    protected LocationBinderStub(String descriptor) {
        // attachInterface makes queryLocalInterface with this descriptor return this object to
        // callers in the same process.
        this.attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int what, Parcel data, Parcel out, int flags) throws RemoteException {
        // Codes above the last call transaction are system transactions.
        if (what > 16777215) {
            // System codes that Binder itself handles, such as interface queries, stop here. Any
            // it does not handle still fall through to dispatchTransaction.
            if (super.onTransact(what, data, out, flags)) {
                return true;
            }
        } else {
            // Ordinary codes must carry this stub's descriptor as the interface token.
            // enforceInterface throws SecurityException on a mismatch.
            data.enforceInterface(getInterfaceDescriptor());
        }

        return dispatchTransaction(what, data, out, flags);
    }

    protected abstract boolean dispatchTransaction(int what, Parcel data, Parcel out, int flags);
}
