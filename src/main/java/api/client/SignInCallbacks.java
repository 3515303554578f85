/*
 * Declares the two outcomes of a sign-in: failure with a ConnectionResult, or success with an
 * account accessor and a set.
 */
package api.client;

import app.client.AccountAccessor;
import java.util.Set;
import parcel.ConnectionResult;

public interface SignInCallbacks {
    void onSignInFailure(ConnectionResult connectionResult);

    void onSignInSuccess(AccountAccessor accountAccessor, Set set);
}
