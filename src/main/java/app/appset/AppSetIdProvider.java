/*
 * Returns the app set ID from the service client and, for selected failures, from a local client
 * instead. getAppSetIdInfo chains a continuation onto the service task that inspects the
 * ApiException status code. Codes 15 and 43000 become failed tasks with readable messages. Codes
 * 17 and 43001 to 43003 switch to the local client's task. Every other outcome passes through
 * unchanged.
 */
package app.appset;

import android.content.Context;

import api.ApiException;
import app.tasks.Task;
import app.tasks.Tasks;
import appsetid.AppSetIdSource;
import parcel.AccountProvider;

public final class AppSetIdProvider implements AppSetIdSource {
    private final AppSetIdSource appSetClient;
    private final AppSetIdSource fallbackClient;

    public AppSetIdProvider(Context context) {
        AccountProvider availability = AccountProvider.getInstance();
        appSetClient = new AppSetApiClient(context, availability);
        // The local client from LocalAppSetIdClient.getInstance is queried only for the fallback
        // codes.
        fallbackClient = LocalAppSetIdClient.getInstance(context);
    }

    @Override
    public final Task getAppSetIdInfo() {
        return appSetClient.getAppSetIdInfo().addOnCanceledListener(objTask -> {
            Exception exc;
            Task task = (Task)objTask;
            // Successful and canceled tasks pass through as they are, and so do failures whose
            // exception is not an ApiException. Status 17 is the one AppSetApiClient produces when
            // its availability check fails.
            if (!task.isSuccessful() && !task.isCanceled() && ((exc = task.getException()) instanceof ApiException)) {

                ApiException apiException = (ApiException) exc;
                int errorCode = apiException.getStatusCode();

                // Some service errors are turned into readable errors, others fall back to the local client.
                switch (errorCode) {
                    case 15:
                        task = Tasks.forException(new Exception("The operation to get app set ID timed out. Please try again later."));
                        break;
                    case 43000:
                        task = Tasks.forException(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
                        break;
                    case 17:
                    case 43001:
                    case 43002:
                    case 43003:
                        task = fallbackClient.getAppSetIdInfo();
                        break;
                    default:
                }
            }

            return task;
        });
    }
}
