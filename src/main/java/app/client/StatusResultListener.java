/*
 * Completes a TaskCompletionSource from a status callback. On success, it reads the client's
 * result, maps it and sets it as the task result; otherwise, it sets an exception built from the
 * status.
 */
package app.client;

import com.google.android.gms.common.api.Status;

import api.GoogleApiClient;
import api.GoogleApiClient.ResultStatusCallback;
import api.Result2;
import app.client.TaskUtils.ResultMapper;
import app.tasks.TaskCompletionSource;

import java.util.concurrent.TimeUnit;

final class StatusResultListener implements ResultStatusCallback {

    final GoogleApiClient client;
    final TaskCompletionSource taskSource;
    final ResultMapper mapper;
    /**
     * Stored but not read in this class.
     */
    final ResultTransformer transformer;

    StatusResultListener(GoogleApiClient client, TaskCompletionSource taskSource,
                         ResultMapper mapper, ResultTransformer transformer) {

        this.client = client;
        this.taskSource = taskSource;
        this.mapper = mapper;
        this.transformer = transformer;
    }

    @Override
    public final void onResult(Status status) {

        if (status.isSuccess()) {

            // Reads the result with a zero wait, after the status has already reported success.
            Result2 result = client.await(0L, TimeUnit.MILLISECONDS);

            Object mapped = mapper.map(result);

            taskSource.setResult(mapped);

            return;
        }

        // Any non-success status fails the task, and the mapper is never called.
        taskSource.setException(StatusToException.toException(status));
    }
}
