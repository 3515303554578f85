/*
 * Static entry point for the location API: it builds the shared Api descriptor from a client key
 * and LocationClientFactory and exposes singletons for fused location, geofencing and settings;
 * SettingsClient reaches the settings one and LocationApiCall binds to api.
 */
package location.api;

import android.app.Activity;

import common.Api;
import common.ApiSettings;
import fusedlocation.DefaultConnectionCallbacks;
import fusedlocation.DefaultConnectionFailedListener;
import fusedlocation.FusedLocationApiImpl;

public abstract class LocationServices {

  private static final Api.ClientKey clientKey;
  private static final Api.ClientFactory clientFactory;
  public static final FusedLocationApi fusedLocationApi;
  public static final LocationSettingsApi settingsApi;
  public static final GeofencingApi geofencingApi;
  public static final Api api;

  public static SettingsClient getSettingsClient(Activity activity) {
    return new SettingsClient(activity);
  }

  static {
    clientKey = new Api.ClientKey();
    clientFactory = new LocationClientFactory();
    // Key and factory must be assigned above this line, since Api receives them here and would
    // otherwise get null.
    api = new Api("LocationServices.API", LocationServices.clientFactory, LocationServices.clientKey);
    fusedLocationApi = new DefaultConnectionCallbacks();
    geofencingApi = new DefaultConnectionFailedListener();
    settingsApi = new FusedLocationApiImpl();
  }

  public abstract static class LocationApiCall extends com.google.android.gms.common.api.internal.b_2 {

    public LocationApiCall(final ApiSettings apiSettings) {
      // Every LocationApiCall is tied to the shared api built in the static block.
      super(LocationServices.api, apiSettings);
    }
  }
}
