/*
 * Delivers a task's failure to an OnFailureListener on an executor. A task counts as failed here
 * when it is neither successful nor canceled. onComplete then checks under the lock that the
 * listener is still attached and queues a FailureNotifier. The notifier rechecks under the same
 * lock, since cancel may clear the listener in the meantime.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class FailureCallbackHolder implements CompletionListener {
    private final Executor executor;
    private final Object lock = new Object();
    private OnFailureListener listener;

    public FailureCallbackHolder(Executor executor, OnFailureListener onFailureListener) {
        this.executor = executor;
        this.listener = onFailureListener;
    }

    static OnFailureListener getListener(FailureCallbackHolder failureCallbackHolder) {
        return failureCallbackHolder.listener;
    }

    static Object getLock(FailureCallbackHolder failureCallbackHolder) {
        return failureCallbackHolder.lock;
    }

    @Override
    public final void cancel() {
        synchronized (this.lock) {
            this.listener = null;
        }
    }

    @Override
    public final void onComplete(Task task) {
        if (!task.isSuccessful() && !task.isCanceled()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new FailureNotifier(this, task));
        }
    }
}
