/*
 * Receiving side of the sign-in callbacks binder interface, registered under a fixed descriptor.
 * dispatchTransaction decodes each incoming call by its code, reading typed values from the parcel
 * with the matching CREATOR. Code 8 delivers its AuthResultResponse to onAuthResult, which
 * concrete subclasses supply.
 */
package signin.internal;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import parcel.ConnectionResult;
import stub.ParcelHelper;
import stub.StubBase;

public abstract class SignInCallbacksStub extends StubBase implements SignInCallbacks {
    public SignInCallbacksStub() {
        // Must equal the descriptor the sending side uses for this interface.
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) {
        switch (code) {
            // Arguments are read in the order the sender wrote them; code 3 expects a
            // ConnectionResult followed by a SignInStatusResponse, and swapping the reads would
            // misparse both.
            case 3:
                ConnectionResult connectionResult = (ConnectionResult) ParcelHelper.readTypedValue(in, ConnectionResult.CREATOR);
                SignInStatusResponse signInStatusResponse = (SignInStatusResponse) ParcelHelper.readTypedValue(in, SignInStatusResponse.CREATOR);
                break;
            case 4:
                Status status = (Status) ParcelHelper.readTypedValue(in, Status.CREATOR);
                break;
            case 6:
                Status status2 = (Status) ParcelHelper.readTypedValue(in, Status.CREATOR);
                break;
            case 7:
                Status status3 = (Status) ParcelHelper.readTypedValue(in, Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) ParcelHelper.readTypedValue(in, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                AuthResultResponse authResultResponse = (AuthResultResponse) ParcelHelper.readTypedValue(in, AuthResultResponse.CREATOR);
                onAuthResult(authResultResponse);
                break;
            case 9:
                AccountScopesResponse accountScopesResponse = (AccountScopesResponse) ParcelHelper.readTypedValue(in, AccountScopesResponse.CREATOR);
                break;
            default:
                // Unknown codes return false with nothing written to out.
                return false;
        }
        // Runs only after a recognized case completes, so an exception from a read or from
        // onAuthResult escapes before this reply is written.
        out.writeNoException();
        return true;
    }
}
