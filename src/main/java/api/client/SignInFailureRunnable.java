/*
 * Posted when there are no scopes, and reports a sign-in failure with ConnectionResult code 4 to
 * the coordinator's current callbacks.
 */
package api.client;

import parcel.ConnectionResult;

final class SignInFailureRunnable implements Runnable {
    final SignInCoordinator coordinator;

    SignInFailureRunnable(SignInCoordinator coordinator2) {
        this.coordinator = coordinator2;
    }

    @Override
    public final void run() {
        SignInCoordinator.getCallbacks(this.coordinator).onSignInFailure(new ConnectionResult(4));
    }
}
