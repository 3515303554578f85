/*
 * Checks a Boolean task result: it returns null when the result is true and otherwise throws an
 * ApiException with status code 13 and an already-unregistered message.
 */
package api.client;

import app.tasks.Continuation2;
import app.tasks.Task;
import com.google.android.gms.common.api.Status;

final class UnregisteredCheckContinuation implements Continuation2 {
    UnregisteredCheckContinuation() {
    }

    @Override
    public final Object then(Task task) throws api.ApiException {
        // A null result would throw a NullPointerException when unboxed.
        if (((Boolean) task.getResult()).booleanValue()) {
            return null;
        }
        throw new api.ApiException(new Status(13, "listener already unregistered"));
    }
}
