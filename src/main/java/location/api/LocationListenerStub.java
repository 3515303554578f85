/*
 * Base for location listener binder objects; asInterface maps a binder to a LocationListener2,
 * returning null for a null binder, the local object when in-process, else a
 * LocationListenerProxy.
 */
package location.api;

import android.os.IBinder;
import android.os.IInterface;

import fusedlocation.LocationBinderStub;

public abstract class LocationListenerStub extends LocationBinderStub implements LocationListener2 {

  public static LocationListener2 asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }

    IInterface iface = binder.queryLocalInterface("com.google.android.gms.location.ILocationListener");
    return iface instanceof LocationListener2 ? (LocationListener2) iface : new LocationListenerProxy(binder);
  }

  protected LocationListenerStub() {
    super(null);
  }
}
