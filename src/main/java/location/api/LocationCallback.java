/*
 * Base class for location listeners; subclasses must handle results, while availability changes
 * are ignored unless overridden.
 */
package location.api;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public abstract class LocationCallback {

  public abstract void onLocationResult(LocationResult result);

  public void onLocationAvailability(LocationAvailability availability) {
  }
}
