/*
 * Binder interface for the location callback; its two methods correspond to transaction codes 1
 * and 2 dispatched by LocationCallbackStub.
 */
package location.api;

import android.os.IInterface;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public interface LocationCallbackBinder extends IInterface {

  void notifyLocationResult(LocationResult result);

  void notifyLocationAvailability(LocationAvailability availability);
}
