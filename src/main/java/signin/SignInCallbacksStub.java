/*
 * Receiving side of sign-in callbacks, built on BinderStub. dispatchTransaction maps code 101 to
 * onSignInResult, 102 to onSignOutResult and 103 to onRevokeAccessResult. Each decodes its
 * arguments in the order the sender wrote them.
 */
package signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import binder.BinderStub;
import binder.ParcelCodec;

public abstract class SignInCallbacksStub extends BinderStub
        implements SignInCallbacks {

    public SignInCallbacksStub() {
        super("com.google.android.gms.auth.api.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean dispatchTransaction(int what, Parcel data, Parcel out, int flags) {
        switch (what) {
            case 101:
                // For 101 the account is read before the Status, so the sender must write them in
                // that order.
                onSignInResult(
                        (GoogleSignInAccount) ParcelCodec.readParcelable(
                                data, GoogleSignInAccount.CREATOR),
                        (Status) ParcelCodec.readParcelable(data, Status.CREATOR));
                break;

            case 102:
                onSignOutResult((Status) ParcelCodec.readParcelable(data, Status.CREATOR));
                break;

            case 103:
                onRevokeAccessResult((Status) ParcelCodec.readParcelable(data, Status.CREATOR));
                break;

            default:
                // An unknown code returns false and leaves the reply untouched.
                return false;
        }
        // Each handled code writes an empty exception header, so a caller that runs readException
        // sees no error.
        out.writeNoException();
        return true;
    }
}
