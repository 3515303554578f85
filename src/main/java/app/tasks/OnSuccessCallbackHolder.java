/*
 * Holds an OnCanceledListener and reacts only to canceled tasks. onComplete ignores every other
 * outcome, checks under the lock that the listener is still attached and queues a
 * CanceledNotifier. cancel clears the listener under the same lock, and the notifier rechecks it
 * there before calling onCanceled.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class OnSuccessCallbackHolder implements CompletionListener {
    private final Executor executor;
    private final Object lock = new Object();
    private OnCanceledListener listener;

    public OnSuccessCallbackHolder(Executor executor, OnCanceledListener onSuccessListener) {
        this.executor = executor;
        this.listener = onSuccessListener;
    }

    static OnCanceledListener getListener(OnSuccessCallbackHolder onSuccessCallbackHolder) {
        return onSuccessCallbackHolder.listener;
    }

    static Object getLock(OnSuccessCallbackHolder onSuccessCallbackHolder) {
        return onSuccessCallbackHolder.lock;
    }

    @Override
    public final void cancel() {
        synchronized (this.lock) {
            this.listener = null;
        }
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isCanceled()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new CanceledNotifier(this));
        }
    }
}
