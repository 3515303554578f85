/*
 * ResultDispatcher subclass that routes a connection outcome to the ServiceConnectionClient it was
 * built for.
 */
package app.client;

import android.os.Bundle;

import parcel.ConnectionResult;

public final class ResultHandler extends ResultDispatcher {

  final ServiceConnectionClient serviceClient;

  public ResultHandler(ServiceConnectionClient client, int result, Bundle bundle) {
    super(client, result, (Bundle)null);
    serviceClient = client;
  }

  @Override
  protected final void onResult(ConnectionResult result) {
      // When the client allows a service with no account and the class check passes, code 16 is
      // sent through sendErrorMessage in place of the result. Otherwise the result goes to
      // connectionCallbacks and is recorded as the failed status.
      if(serviceClient.allowsServiceWithNoAccount() && ServiceConnectionClient.isClassAvailable(serviceClient)) {
          ServiceConnectionClient.sendErrorMessage(serviceClient, 16);
      } else {
          serviceClient.connectionCallbacks.setResult(result);
          serviceClient.recordFailedStatus(result);
      }
  }

  @Override
  protected final boolean isConnected() {
      // Reports SUCCESS to connectionCallbacks and always returns true.
      serviceClient.connectionCallbacks.setResult(ConnectionResult.SUCCESS);
      return true;
  }
}
