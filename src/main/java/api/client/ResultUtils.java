/*
 * Bridges Status outcomes to task completion sources, and adds a check that turns a false Boolean
 * task result into a failure.
 */
package api.client;

import app.tasks.Task;
import app.tasks.TaskCompletionSource;
import com.google.android.gms.common.api.Status;

public abstract class ResultUtils {
    public static void notifyResult(Status status, Object result, TaskCompletionSource taskCompletionSource) {
        // The task gets the result when status.else_() is true, and otherwise an ApiException
        // wrapping the status.
        if (status.else_()) {
            taskCompletionSource.setResult(result);
        } else {
            taskCompletionSource.setException(new api.ApiException(status));
        }
    }

    public static Task addUnregisteredCheck(Task task) {
        return task.continueWith(new UnregisteredCheckContinuation());
    }

    public static void notifyStatus(Status status, TaskCompletionSource taskCompletionSource) {
        // On success the task completes with a null result.
        notifyResult(status, null, taskCompletionSource);
    }
}
