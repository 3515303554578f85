/*
 * Receiving side of the location callback binder: incoming transactions are unparcelled and routed
 * to the notify methods a subclass implements, and asInterface hands callers either the local
 * object or a proxy.
 */
package location.api;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import fusedlocation.LocationBinderStub;
import fusedlocation.ParcelHelper;

public abstract class LocationCallbackStub extends LocationBinderStub implements LocationCallbackBinder {

  public static LocationCallbackBinder asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }

    // A same-process binder yields the local implementation directly; otherwise the remote binder
    // is wrapped in a LocationCallbackProxy.
    IInterface iface = binder.queryLocalInterface("com.google.android.gms.location.ILocationCallback");
    return iface instanceof LocationCallbackBinder ? (LocationCallbackBinder) iface : new LocationCallbackProxy(binder);
  }

  public LocationCallbackStub() {
    super("com.google.android.gms.location.ILocationCallback");
  }

  // transaction 1 delivers a location result, 2 an availability change
  @Override
  protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
    switch (code) {
      case 1: {
        notifyLocationResult((LocationResult) ParcelHelper.readParcelable(data, LocationResult.CREATOR));
        break;
      }
      case 2: {
        notifyLocationAvailability((LocationAvailability) ParcelHelper.readParcelable(data, LocationAvailability.CREATOR));
        break;
      }
      default: {
        // Any code other than 1 or 2 is reported as not handled.
        return false;
      }
    }

    return true;
  }
}
