/*
 * Carries one sign-in response to the handler's thread, where run hands it with its coordinator to
 * the static result handler.
 */
package api.client;

import signin.internal.AuthResultResponse;

final class SignInResultRunnable implements Runnable {
    final SignInCoordinator coordinator;
    final AuthResultResponse result;

    SignInResultRunnable(SignInCoordinator coordinator2, AuthResultResponse authResultResponse) {
        this.coordinator = coordinator2;
        this.result = authResultResponse;
    }

    @Override
    public final void run() {
        SignInCoordinator.handleSignInResult(this.coordinator, this.result);
    }
}
