/*
 * Binder proxy for the location manager service. Each method writes the interface token and then
 * its arguments in a fixed order, and sends them under a fixed transaction code through BaseProxy.
 * Argument order and codes must match what the service reads. getLastLocation is the only one that
 * decodes data from the reply; the others only check the reply for a remote exception.
 */
package fusedlocation;

import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import location.api.LocationRequestBatch;

public final class LocationManagerServiceProxy extends BaseProxy implements LocationManagerService {

    LocationManagerServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
    }

    @Override
    public final void requestLocationUpdates(
            LocationRequestBatch request,
            SettingsCallbacks callback,
            String tag) throws RemoteException {

        Parcel obtainRequestParcel = obtainRequestParcel();

        ParcelHelper.writeParcelable(obtainRequestParcel, request);
        // The callback travels as a binder object, followed by the tag string. This order has to
        // match the receiving side.
        ParcelHelper.writeStrongInterface(obtainRequestParcel, callback);

        obtainRequestParcel.writeString(tag);

        transactNoReply(63, obtainRequestParcel);
    }

    @Override
    public final Location getLastLocation(String packageName) {
        Parcel obtainRequestParcel = obtainRequestParcel();

        obtainRequestParcel.writeString(packageName);

        // The reply belongs to this method and is recycled once the Location is read. A
        // RemoteException surfaces unchecked from transactForReply.
        Parcel transactForReply = transactForReply(21, obtainRequestParcel);
        Location location =
                (Location) ParcelHelper.readParcelable(transactForReply, Location.CREATOR);

        transactForReply.recycle();
        return location;
    }

    @Override
    public final void updateLocationRequest(FusedLocationRequest locationRequest) throws RemoteException {
        Parcel obtainRequestParcel = obtainRequestParcel();

        ParcelHelper.writeParcelable(obtainRequestParcel, locationRequest);

        transactNoReply(59, obtainRequestParcel);
    }

    @Override
    public final void setMockMode(boolean enabled) throws RemoteException {
        Parcel obtainRequestParcel = obtainRequestParcel();

        // The flag is written through ParcelHelper rather than as a raw int, so the format must
        // match what the service reads for this code.
        ParcelHelper.writeBoolean(obtainRequestParcel, enabled);

        transactNoReply(12, obtainRequestParcel);
    }
}
