/*
 * Delivers a successful task's result to an OnSuccessListener on a chosen executor. Failed or
 * canceled tasks are ignored, and cancel drops the listener so later completions do nothing.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class ExecutorCompletionListener implements CompletionListener {
    private OnSuccessListener listener;
    private final Executor executor;
    private final Object lock;

    public ExecutorCompletionListener(Executor executor2, OnSuccessListener completionListener) {
        lock = new Object();
        executor = executor2;
        listener = completionListener;
    }

    @Override
    public final void cancel() {
        synchronized (lock) {
            listener = null;
        }
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            synchronized (lock) {
                if (listener == null) {
                    return;
                }
            }
            // The lock covers only the null check. The notifier runs later on the executor and is
            // given this object rather than the listener.
            executor.execute(new SuccessResultNotifier(this, task));
        }
    }

    static OnSuccessListener getListener(ExecutorCompletionListener completionListener) {
        return completionListener.listener;
    }

    static Object getLock(ExecutorCompletionListener completionListener) {
        return completionListener.lock;
    }
}
