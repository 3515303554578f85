/*
 * Caller side of the sign-in service binder interface. Each method takes a parcel from
 * obtainParcel, writes its arguments in a fixed order and sends it with its own transaction code:
 * 7 for setMode, 9 for sendAccountInfo and 12 for resolveAccount. RemoteException is declared on
 * each method and passed on to the caller.
 */
package signin.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.client.AccountAccessor;
import stub.ParcelHelper;
import stub.StubProxy;

public final class SignInServiceProxy extends StubProxy implements IInterface {
    SignInServiceProxy(IBinder iBinder) {
        // Package-private, so instances are created only from within signin.internal.
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void setMode(int option) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeInt(option);
        transact(7, obtainParcel);
    }

    public final void resolveAccount(RequestEnvelope requestEnvelope, SignInCallbacks signInCallbacks) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // The envelope goes first and the callbacks second, and this order must match what the
        // service reads.
        ParcelHelper.writeParcelable(obtainParcel, requestEnvelope);
        ParcelHelper.writeValue(obtainParcel, signInCallbacks);
        transact(12, obtainParcel);
    }

    public final void sendAccountInfo(AccountAccessor accountInfo, int sessionId, boolean save) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeValue(obtainParcel, accountInfo);
        obtainParcel.writeInt(sessionId);
        // Written after the session id, with the flag going through ParcelHelper rather than a raw
        // writeInt.
        ParcelHelper.writeBoolean(obtainParcel, save);
        transact(9, obtainParcel);
    }
}
