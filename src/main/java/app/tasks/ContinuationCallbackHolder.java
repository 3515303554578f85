/*
 * Dispatches an OnCompleteListener onto an executor once a task completes, whatever the outcome.
 * onComplete checks under the lock that the listener is still attached, then queues a
 * SuccessNotifier outside the lock. The notifier repeats the check under the same lock before
 * calling the listener. Because cancel clears the listener under that lock, a notice that runs
 * after cancel does nothing.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class ContinuationCallbackHolder implements CompletionListener {
    private final Executor executor;
    private final Object lock = new Object();
    private OnCompleteListener continuation;

    public ContinuationCallbackHolder(Executor executor, OnCompleteListener continuation) {
        this.executor = executor;
        this.continuation = continuation;
    }

    static OnCompleteListener getContinuation(ContinuationCallbackHolder continuationCallbackHolder) {
        return continuationCallbackHolder.continuation;
    }

    static Object getLock(ContinuationCallbackHolder continuationCallbackHolder) {
        return continuationCallbackHolder.lock;
    }

    @Override
    public final void cancel() {
        synchronized (this.lock) {
            this.continuation = null;
        }
    }

    @Override
    public final void onComplete(Task task) {
        synchronized (this.lock) {
            if (this.continuation == null) {
                return;
            }
        }
        this.executor.execute(new SuccessNotifier(this, task));
    }
}
