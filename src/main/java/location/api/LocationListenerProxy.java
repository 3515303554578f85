/*
 * Caller-side wrapper for a remote ILocationListener binder, returned by
 * LocationListenerStub.asInterface for non-local binders.
 */
package location.api;

import android.os.IBinder;

import fusedlocation.BaseProxy;

public final class LocationListenerProxy extends BaseProxy implements LocationListener2 {

  LocationListenerProxy(IBinder binder) {
    super(binder, "com.google.android.gms.location.ILocationListener");
  }
}
