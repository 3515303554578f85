/*
 * Builds the connected client for LocationServices.api: each buildClient call returns a fresh
 * LocationClientImpl bound to the given context, looper, settings and connection listeners, tagged
 * "locationServices".
 */
package location.api;

import android.content.Context;
import android.os.Looper;

import common.Api;
import common.ApiSettings;
import fusedlocation.LocationClientImpl;
import app.client.ClientSettings;

final class LocationClientFactory extends Api.ClientFactory {

  @Override
  public final Api.ApiClient buildClient(Context context, Looper looper, ClientSettings clientSettings,
                                    Object o, ApiSettings.ConnectionCallbacks connectionCallbacks,
                                    ApiSettings.OnConnectionFailedListener connectionFailedListener) {
    return new LocationClientImpl(context, looper, connectionCallbacks, connectionFailedListener, "locationServices", clientSettings);
  }
}
