/*
 * Handles sign-out and revoke-access requests arriving over Binder, after checking that the
 * calling UID belongs to Google Play services. signOut clears the default account through
 * SignInApiClient. revokeAccess builds a temporary ApiClient with the sign-in API, using the saved
 * options when an account is saved and the defaults otherwise. It connects that client blocking,
 * revokes access or clears the default account, and disconnects afterwards.
 */
package signin;

import android.content.Context;
import android.os.Binder;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import apiclient.ApiClient;
import auth.AuthApis;
import parcel.PackageUtils;

public final class SignInServiceImpl extends SignInServiceBase {

    private final Context context;

    public SignInServiceImpl(Context context) {
        this.context = context;
    }

    private final void checkCallerIsGooglePlay() {
        // The calling UID is only meaningful during an incoming transaction. Any other caller gets
        // a SecurityException naming its UID, and neither operation runs.
        if (!PackageUtils.isGooglePlayUid(context, Binder.getCallingUid())) {
            int callingUid = Binder.getCallingUid();
            String message = new StringBuilder(52)
                    .append("Calling UID ")
                    .append(callingUid).append(" is not Google Play services.").toString();
            throw new SecurityException(message);
        }
    }

    @Override
    public final void signOut() {
        checkCallerIsGooglePlay();
        SignInApiClient.getInstance(context).clearDefaultAccount();
    }

    @Override
    public final void revokeAccess() {
        checkCallerIsGooglePlay();
        SignInStateStore stateStore = SignInStateStore.getInstance(context);
        GoogleSignInAccount savedAccount = stateStore.getSavedAccount();
        // Default options apply when no account is saved. Saved options are read only when an
        // account exists.
        GoogleSignInOptions options = GoogleSignInOptions.const_;
        if (savedAccount != null) {
            options = stateStore.getSavedOptions();
        }
        ApiClient _apiClient;
        ApiClient.Builder builder = new ApiClient.Builder(this.context);
        _apiClient = builder
                .addApi(AuthApis.SIGN_IN_API, options)
          .build();
        try {
            // blockingConnect waits on this thread. If case_() returns false, nothing is revoked
            // or cleared and no error is raised.
            if (_apiClient.blockingConnect().case_()) {
                if (savedAccount != null) {
                    AuthApis.SIGN_IN.revokeAccess(_apiClient);
                } else {
                    _apiClient.clearDefaultAccount();
                }
            }
        } finally {
            // In finally, so the temporary client is disconnected even when connecting or revoking
            // throws.
            _apiClient.disconnect();
        }
    }
}
