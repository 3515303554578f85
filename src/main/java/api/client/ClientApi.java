/*
 * Contract for a client connection: connect, disconnect and pause drive its lifecycle, while
 * enqueue and submit each take and return an ApiMethodImpl. The other methods report connection
 * state, write diagnostics through dump, or offer an Executable that tryAddRequest accepts or
 * refuses.
 */
package api.client;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl;

import com.google.android.gms.common.ConnectionResult;

public interface ClientApi {
    void connect();

    void disconnect();

    ApiMethodImpl enqueue(ApiMethodImpl pendingOperation);

    void pause();

    ApiMethodImpl submit(ApiMethodImpl pendingOperation);

    void dump(String str, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strArr);

    ConnectionResult getConnectionResult();

    boolean isConnected();

    boolean tryAddRequest(Executable executable);
}
