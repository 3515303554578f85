/*
 * Builds the AppSetClient for the Api declared in AppSetApiClient whenever the framework needs a
 * connection.
 */
package app.appset;

import android.content.Context;
import android.os.Looper;

import api.Api;
import api.client.ConnectionCallbacks;
import api.client.OnFailureListener;
import app.client.ClientSettings;

final class AppSetClientFactory extends Api.ClientBuilder {

    @Override
    public final Api.ApiClient buildClient(Context context, Looper looper,
                                           ClientSettings clientSettings, Object obj,
                                           ConnectionCallbacks connectionCallbacks,
                                           OnFailureListener onFailureListener) {
        // The options object must be NoOptions, matching the NO_OPTIONS passed by AppSetApiClient.
        // Any other type throws ClassCastException, and the value is not used after the cast.
        Api.ApiOptions.NoOptions options = (Api.ApiOptions.NoOptions) obj;
        return new AppSetClient(context, looper, clientSettings, connectionCallbacks,
                onFailureListener);
    }
}
