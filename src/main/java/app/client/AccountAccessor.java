/*
 * Declares a binder interface with one remote call that returns an Account. Its Stub's asInterface
 * turns an IBinder into that interface.
 */
package app.client;

import android.accounts.Account;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import ipc.BaseBinder;

public interface AccountAccessor extends IInterface {

	Account getAccount() throws RemoteException;

	abstract class Stub extends BaseBinder implements AccountAccessor {

		public static AccountAccessor asInterface(IBinder iBinder) {

			if (iBinder == null) {
				return  null;
			}

			// If the binder is a local object implementing AccountAccessor, it is returned
			// directly; otherwise the binder is wrapped in a ServiceAccountProxy.
			IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");

			return iInterface instanceof AccountAccessor ? (AccountAccessor) iInterface :
					new ServiceAccountProxy(iBinder);
		}

		protected Stub() {
			super(null);
		}
	}
}
