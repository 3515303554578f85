/*
 * Receives calls on the callbacks binder interface. dispatchTransaction decodes transaction codes
 * 1 to 3 into calls on callback methods left to subclasses.
 */
package app.client;

import android.os.Bundle;
import android.os.Parcel;

import binder.BinderStub;
import binder.ParcelHelper;

public abstract class CallbacksStub extends BinderStub implements ServiceCallbacks {
    public CallbacksStub() {
        super("com.google.android.gms.common.internal.IGmsCallbacks");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code == 1) {
            // The arguments are read in the order they were written: an int, a binder, then a
            // typed Bundle.
            onPostInitComplete(data.readInt(), data.readStrongBinder(), (Bundle) ParcelHelper.createTypedObject(data, Bundle.CREATOR));
        } else if (code == 2) {
            onCallbackResult(data.readInt(), (Bundle) ParcelHelper.createTypedObject(data, Bundle.CREATOR));
        } else if (code != 3) {
            return false;
        } else {
            onServiceBound(data.readInt(), data.readStrongBinder(), (ResponseHolder) ParcelHelper.createTypedObject(data, ResponseHolder.CREATOR));
        }
        // The no-exception marker is written only after the handler returns, so the caller's
        // readException sees success.
        reply.writeNoException();
        return true;
    }
}
