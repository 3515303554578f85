/*
 * Exposes a client's IInterface and a way to disconnect it.
 */
package fusedlocation;

import android.os.IInterface;

public interface ClientHandle {
    void disconnect();

    IInterface getInterface();
}
