/*
 * Binder interface with one call that passes a SignInCallbacks object together with
 * GoogleSignInOptions.
 */
package signin;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public interface SignInService extends IInterface {
    void signIn(
            SignInCallbacks signInCallbacks,
            GoogleSignInOptions signInOptions)
            throws RemoteException;
}
