/*
 * Requests the app set ID through the service connection framework. getAppSetIdInfo first runs an
 * availability check, then schedules a call tagged with the APP_SET_ID feature whose body is
 * ClientCallbackAdapter. If the check fails, it returns a failed task with status 17 instead. The
 * static Api links the name "AppSet.API" to AppSetClientFactory, which builds the AppSetClient
 * that the call runs against.
 */
package app.appset;

import android.content.Context;

import api.Api;
import api.ApiException;
import api.ClientDelegate;
import app.tasks.Task;
import app.tasks.Tasks;
import appsetid.AppSetFeatures;
import appsetid.AppSetIdSource;
import parcel.AccountProvider;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;

public final class AppSetApiClient extends ClientDelegate implements AppSetIdSource {
    private static final Api.ClientKey CLIENT_BUILDER = new Api.ClientKey();

    private static final Api.ClientBuilder CLIENT_FACTORY = new AppSetClientFactory();

    private static final Api API =
            new Api("AppSet.API", CLIENT_FACTORY, CLIENT_BUILDER);

    private final Context context;
    private final AccountProvider availability;

    AppSetApiClient(Context context, AccountProvider accountProvider) {
        super(context, API, Api.ApiOptions.NO_OPTIONS, ClientDelegate.Settings.DEFAULT_SETTINGS);
        this.context = context;
        availability = accountProvider;
    }

    @Override
    public final Task getAppSetIdInfo() {
        boolean available = true;
        // Any nonzero result from the availability check counts as unavailable. The version number
        // passed here is the same one AppSetClient reports as its required APK version.
        if (availability.checkAvailability(context, 212800000) != 0) {
            available = false;
        }
        if (available) {
            return doRead(
                    TaskApiCall.builder().setFeatures(AppSetFeatures.APP_SET_ID).run(
                            new ClientCallbackAdapter(this)).setAutoResolveMissingFeatures(
                            false).setMethodKey(27601).build());
        }
        return Tasks.forException(new ApiException(new Status(17)));
    }

}
