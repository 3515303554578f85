/*
 * Completes the pending task from the service's callback result.
 */
package app.appset;

import api.client.ResultUtils;
import app.tasks.TaskCompletionSource;
import appsetid.AppSetId;
import appsetid.AppSetIdParcel;

import com.google.android.gms.common.api.Status;

final class AppSetIdResultCallback extends AppSetIdCallbackStub {
    final TaskCompletionSource taskSource;

    AppSetIdResultCallback(AppSetApiClient appSetApiClient, TaskCompletionSource source) {
        super();
        taskSource = source;
    }

    @Override
    public final void onAppSetIdResult(Status status, AppSetIdParcel appSetIdInfo) {
        // A null parcel gives a null result; otherwise its id and scope are copied into a new
        // AppSetId. ResultUtils.notifyResult then receives that value together with the status and
        // taskSource.
        ResultUtils.notifyResult(status,
                appSetIdInfo == null ? null :
                        new AppSetId(appSetIdInfo.getId(), appSetIdInfo.getScope()),
                taskSource);
    }
}
