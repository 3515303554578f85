/*
 * Client with no logic of its own: submit, enqueue, getContext and getLooper go straight to the
 * ClientDelegate given at construction and return whatever it returns.
 */
package api.client;

import android.content.Context;
import android.os.Looper;

import api.base.ClientDelegate;
import com.google.android.gms.common.api.internal.b_2;

public final class ConnectionlessClient extends ClientBase {
    /**
     * Never reassigned; with a null delegate, each forwarding method fails with
     * NullPointerException on its first call.
     */
    private final ClientDelegate delegate;

    public ConnectionlessClient(ClientDelegate clientDelegate) {
        // The superclass receives a fixed message saying connectionless APIs must not call
        // unsupported methods; only the four overrides below are served here.
        super("Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.");
        this.delegate = clientDelegate;
    }

    @Override
    public final b_2 submit(b_2 pendingOperation) {
        return this.delegate.submit(pendingOperation);
    }

    @Override
    public final b_2 enqueue(b_2 pendingOperation) {
        return this.delegate.enqueue(pendingOperation);
    }

    @Override
    public final Context getContext() {
        return this.delegate.getContext();
    }

    @Override
    public final Looper getLooper() {
        return this.delegate.getLooper();
    }
}
