/*
 * Holds a register-listener method, an unregister-listener method and a Runnable together. All
 * three are set once at construction and read through public final fields.
 */
package api.client;

public final class PendingCallbacks {
    public final com.google.android.gms.common.api.internal.RegisterListenerMethod connectionCallbacks;
    public final com.google.android.gms.common.api.internal.UnregisterListenerMethod signInCallbacks;
    public final Runnable onComplete;

    public PendingCallbacks(com.google.android.gms.common.api.internal.RegisterListenerMethod connection,
            com.google.android.gms.common.api.internal.UnregisterListenerMethod signIn, Runnable runnable) {
        this.connectionCallbacks = connection;
        this.signInCallbacks = signIn;
        this.onComplete = runnable;
    }
}
