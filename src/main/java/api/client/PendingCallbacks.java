package api.client;

/**
 * Immutable group of connection callbacks, sign-in callbacks and a Runnable, passed around
 * together.
 */
public final class PendingCallbacks {
    public final com.google.android.gms.common.api.internal.f_2 connectionCallbacks;
    public final com.google.android.gms.common.api.internal.h_2 signInCallbacks;
    public final Runnable onComplete;

    public PendingCallbacks(com.google.android.gms.common.api.internal.f_2 connection,
            com.google.android.gms.common.api.internal.h_2 signIn, Runnable runnable) {
        this.connectionCallbacks = connection;
        this.signInCallbacks = signIn;
        this.onComplete = runnable;
    }
}
