/*
 * ClientHandle backed by a LocationManagerClient. disconnect() delegates to the client's
 * checkConnected. getInterface returns the client's service cast to LocationManagerService.
 */
package fusedlocation;

import android.os.IInterface;

final class LocationServiceHolder implements ClientHandle {
    private final LocationManagerClient client;

    LocationServiceHolder(LocationManagerClient client) {
        this.client = client;
    }

    @Override
    public final void disconnect() {
        this.client.checkConnected();
    }

    @Override
    public final IInterface getInterface() {
        return (LocationManagerService) this.client.getService();
    }
}
