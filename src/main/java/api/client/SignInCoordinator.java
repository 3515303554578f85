/*
 * Runs a sign-in. startSignIn disconnects any earlier client, builds a fresh sign-in client on the
 * handler's looper with this object as both listeners, and connects it. Once connected, the client
 * is asked to sign in, and its response is posted to the handler. There it is unpacked and passed
 * to the SignInCallbacks given to startSignIn, and the client is then disconnected. Callbacks and
 * client are null until startSignIn runs, so it must come before any client callback.
 */
package api.client;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import app.client.ClientSettings;
import app.client.Preconditions;
import app.client.ResolveAccountResponse;
import java.util.Set;
import parcel.ConnectionResult;
import signin.internal.AuthResultResponse;
import signin.internal.SignInClientBase;

public final class SignInCoordinator extends SignInClientBase implements api.GoogleApiClientImpl.ConnectionCallbacks, api.GoogleApiClientImpl.OnConnectionFailedListener {
    /**
     * Every instance uses this builder, since the constructor accepts no other.
     */
    private static final api.Api.AbstractClientBuilder DEFAULT_CLIENT_BUILDER = signin.SignInClients.DEFAULT_BUILDER;
    private signin.SignInClient client;
    private SignInCallbacks callbacks;
    private final Context context;
    private final Handler handler;
    private final ClientSettings settings;
    /**
     * Read once from the settings at construction; a null or empty set makes every startSignIn
     * report failure without connecting.
     */
    private final Set scopes;
    private final api.Api.AbstractClientBuilder clientBuilder;

    public SignInCoordinator(Context context2, Handler handler2, ClientSettings settings2) {
        this.clientBuilder = DEFAULT_CLIENT_BUILDER;
        this.context = context2;
        this.handler = handler2;
        this.settings = (ClientSettings) Preconditions.checkNotNullWithMessage(settings2, "ClientSettings must not be null");
        this.scopes = settings2.getScopes();
    }

    /**
     * Static accessor through which the posted failure runnable reaches the private callbacks.
     */
    static SignInCallbacks getCallbacks(SignInCoordinator signInCoordinator) {
        return signInCoordinator.callbacks;
    }

    /**
     * Runs on the handler's thread. Success needs both the outer result and the resolve-account
     * result to succeed, and then the callbacks get the account accessor and the scopes.
     */
    static void handleSignInResult(SignInCoordinator signInCoordinator, AuthResultResponse authResultResponse) {
        ConnectionResult connectionResult = authResultResponse.getConnectionResult();
        if (connectionResult.isSuccess()) {
            // A successful outer result must carry a resolution, or the null check fails here.
            ResolveAccountResponse resolveAccountResponse = (ResolveAccountResponse) Preconditions.checkNotNull(authResultResponse.getResolution());
            ConnectionResult connectionResult2 = resolveAccountResponse.getConnectionResult();
            if (!connectionResult2.isSuccess()) {
                // An outer success with an inner failure is logged as a should-never-happen error
                // and reported as a failure using the inner result.
                String valueOf = String.valueOf(connectionResult2);
                Exception exception = new Exception();
                // The builder capacity only presizes the buffer, so any length still works.
                Log.wtf("SignInCoordinator", new StringBuilder(valueOf.length() + 58).append("Sign-in succeeded with resolve account failure: ").append(valueOf).toString(), exception);
                signInCoordinator.callbacks.onSignInFailure(connectionResult2);
                // The early return skips the disconnect below, so this path disconnects on its
                // own.
                signInCoordinator.client.disconnect();
                return;
            }
            signInCoordinator.callbacks.onSignInSuccess(resolveAccountResponse.getBinderInterface(), signInCoordinator.scopes);
        } else {
            signInCoordinator.callbacks.onSignInFailure(connectionResult);
        }
        // Reached after a success or an outer failure, so every handled response ends the sign-in
        // client's connection.
        signInCoordinator.client.disconnect();
    }

    @Override
    public final void onSignInResponse(AuthResultResponse authResultResponse) {
        // Handling is deferred to the handler rather than done inside this call.
        this.handler.post(new SignInResultRunnable(this, authResultResponse));
    }

    public final void disconnect() {
        api.Api.Client signInClient = this.client;
        // Does nothing when startSignIn has never built a client.
        if (signInClient != null) {
            signInClient.disconnect();
        }
    }

    @Override
    public final void onConnectionSuspended(int i) {
        // A suspended connection is dropped rather than resumed, and the callbacks are not told
        // here.
        this.client.disconnect();
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        // Reported directly on the calling thread, unlike sign-in responses, which go through the
        // handler.
        this.callbacks.onSignInFailure(connectionResult);
    }

    public final void startSignIn(SignInCallbacks callbacks2) {
        api.Api.Client signInClient = this.client;
        if (signInClient != null) {
            // A client left from an earlier start is disconnected before it is replaced.
            signInClient.disconnect();
        }
        // The client id, this object's identity hash, is written into the settings before the
        // client is built from them.
        this.settings.setClientId(System.identityHashCode(this));
        // This coordinator is passed as both connection callbacks and failure listener, so the new
        // client drives onConnected, onConnectionSuspended and onConnectionFailed.
        this.client = (signin.SignInClient) this.clientBuilder.buildClient(this.context, this.handler.getLooper(), this.settings, this.settings.getPolicy(), this, this);
        // Set before connect or the posted failure, so either path finds the new callbacks; the
        // client is built even when there are no scopes.
        this.callbacks = callbacks2;
        // Without scopes no sign-in is attempted and the failure is reported on the handler.
        if (this.scopes == null || this.scopes.isEmpty()) {
            this.handler.post(new SignInFailureRunnable(this));
        } else {
            this.client.connect();
        }
    }

    @Override
    public final void onConnected(Bundle bundle) {
        // Once connected, the client signs in, and its response comes back through
        // onSignInResponse.
        this.client.signIn(this);
    }
}
