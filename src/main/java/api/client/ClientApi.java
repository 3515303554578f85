package api.client;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import com.google.android.gms.common.api.internal.b_2;

import parcel.ConnectionResult;

public interface ClientApi {
    void connect();

    void disconnect();

    b_2 enqueue(b_2 pendingOperation);

    void pause();

    b_2 submit(b_2 pendingOperation);

    void dump(String str, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strArr);

    ConnectionResult getConnectionResult();

    boolean isConnected();

    /**
     * The result tells the caller whether the executable was added as a request.
     */
    boolean tryAddRequest(Executable executable);
}
