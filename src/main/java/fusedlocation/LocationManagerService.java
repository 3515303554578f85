package fusedlocation;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

import location.api.LocationRequestBatch;

/**
 * Calls this client makes to the location manager service: a request batch with a settings
 * callback, a last-location lookup by package name, an update of a fused location request, and
 * mock mode switching. LocationManagerServiceProxy turns each into a Binder transaction.
 */
public interface LocationManagerService extends IInterface {
    void requestLocationUpdates(
            LocationRequestBatch request,
            SettingsCallbacks settingsCallbacks,
            String packageName)
            throws RemoteException;

    Location getLastLocation(String packageName);

    void updateLocationRequest(
            FusedLocationRequest request)
            throws RemoteException;

    void setMockMode(boolean z) throws RemoteException;
}
