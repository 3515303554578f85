/*
 * Body of the service call built in AppSetApiClient. Given the connected client and the task
 * source, it sends one request whose callback completes that task.
 */
package app.appset;

import api.client.BiResultConsumer;
import app.client.ServiceConnectionClient;
import app.tasks.TaskCompletionSource;
import appsetid.AppSetIdRequest;

public final class ClientCallbackAdapter implements BiResultConsumer {
    public final AppSetApiClient client;

    public ClientCallbackAdapter(AppSetApiClient appSetApiClient) {
        this.client = appSetApiClient;
    }

    /**
     * Sends an app set ID request to the connected service and completes the task with its result.
     */
    @Override
    public final void accept(Object object, Object object1) {
        AppSetApiClient appSetApiClient = client;
        // The framework passes the connected AppSetClient as the first argument and the
        // TaskCompletionSource as the second.
        ServiceConnectionClient appSetClient = (AppSetClient) object;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) object1;
        // getService() returns the object built by AppSetClient.createServiceInterface, which is
        // why it can be cast to AppSetServiceProxy.
        AppSetServiceProxy appSetServiceProxy = (AppSetServiceProxy) appSetClient.getService();
        AppSetIdRequest idrequest = new AppSetIdRequest(null, null);
        AppSetIdCallback appSetIdCallback = new AppSetIdResultCallback(appSetApiClient,
                taskCompletionSource);
        appSetServiceProxy.requestAppSetId(idrequest, appSetIdCallback);
    }
}
