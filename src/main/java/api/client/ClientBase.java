/*
 * Provides a client base whose connection lifecycle calls each throw UnsupportedOperationException
 * with one fixed message, so only its other API calls can be used. Every override is final, so
 * subclasses cannot bring these operations back. The affected calls are connecting, blocking
 * connect, disconnecting, dumping, adding or removing failure listeners, and viewing the object as
 * a client.
 */
package api.client;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import parcel.ConnectionResult;

// Connectionless client: the connection-related operations are all unsupported.
public abstract class ClientBase extends api.GoogleApiClientImpl {
    /**
     * Message shared by every throwing override and set once in the constructor.
     */
    private final String unsupportedMessage;

    public ClientBase(String str) {
        this.unsupportedMessage = "Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.";
    }

    @Override
    public final void connect() {
        // Throws before touching any state, so a caller that tries to connect fails at once
        // instead of waiting.
        throw new UnsupportedOperationException(this.unsupportedMessage);
    }

    @Override
    public final void disconnect() {
        throw new UnsupportedOperationException(this.unsupportedMessage);
    }

    @Override
    public final void dump(String str, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strArr) {
        throw new UnsupportedOperationException(this.unsupportedMessage);
    }

    @Override
    public final ConnectionResult blockingConnect() {
        throw new UnsupportedOperationException(this.unsupportedMessage);
    }

    @Override
    public final void registerConnectionFailedListener(OnConnectionFailedListener onConnectionFailedListener) {
        throw new UnsupportedOperationException(this.unsupportedMessage);
    }

    /**
     * Viewing this object as a client is refused too, so code that needs that view cannot be
     * handed a connectionless client.
     */
    @Override
    public final api.GoogleApiClient asGoogleApiClient() {
        throw new UnsupportedOperationException(this.unsupportedMessage);
    }

    @Override
    public final void unregisterConnectionFailedListener(OnConnectionFailedListener onConnectionFailedListener) {
        throw new UnsupportedOperationException(this.unsupportedMessage);
    }
}
