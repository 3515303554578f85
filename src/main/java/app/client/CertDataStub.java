/*
 * Serves the certificate-data binder interface. Code 1 replies with the wrapped object from
 * getCertData, code 2 with the int from getVersion, and any other code returns false.
 */
package app.client;

import android.os.Parcel;

import com.google.android.gms.dynamic.ObjectWrapper;

import binder.BinderStub;
import binder.ParcelHelper;

public abstract class CertDataStub extends BinderStub implements CertDataInterface {
    public CertDataStub() {
        super("com.google.android.gms.common.internal.ICertData");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            if (code == 2) {
                int version = getVersion();
                reply.writeNoException();
                reply.writeInt(version);
            } else {
                return false;
            }
        } else {
            ObjectWrapper certData = getCertData();
            // The no-exception marker must come before the payload because the caller reads the
            // exception header before the result.
            reply.writeNoException();
            ParcelHelper.writeStrongInterface(reply, certData);
        }
        return true;
    }
}
