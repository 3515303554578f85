/*
 * Turns a GoogleApiClient result into a Task. It registers a StatusResultListener that completes a
 * new TaskCompletionSource, and returns that source's task at once.
 */
package app.client;

import api.GoogleApiClient;
import api.Result2;
import api.ResultCallback;
import app.tasks.Task;
import app.tasks.TaskCompletionSource;

public abstract class TaskUtils {

    public static interface ResultMapper {
        Object map(Result2 result);
    }

    private static final ResultTransformer noOpTransformer = new NoOpTransformer();

    public static Task toTask(GoogleApiClient client, ResultCallback callback) {
        // The task resolves to the callback itself, after the callback has received the result
        // through IdentityResultMapper.
        return enqueue(client, new IdentityResultMapper(callback));
    }

    public static Task enqueue(GoogleApiClient client, ResultMapper mapper) {

        ResultTransformer transformer = noOpTransformer;

        TaskCompletionSource taskSource = new TaskCompletionSource();

        // The listener is registered before the task is returned, and the task completes only when
        // the client calls it back.
        client.enqueue(new StatusResultListener(client, taskSource, mapper, transformer));

        return taskSource.getTask();
    }
}
