/*
 * Hands the completed task's result to the listener held by an ExecutorCompletionListener, reading
 * it under that holder's lock and skipping the call when the listener is null.
 */
package app.tasks;

final class SuccessResultNotifier implements Runnable {
    final ExecutorCompletionListener owner;
    final Task task;

    SuccessResultNotifier(ExecutorCompletionListener executorCompletionListener, Task task) {
        this.owner = executorCompletionListener;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (ExecutorCompletionListener.getLock(this.owner)) {
            if (ExecutorCompletionListener.getListener(this.owner) != null) {
                ExecutorCompletionListener.getListener(this.owner).onSuccess(this.task.getResult());
            }
        }
    }
}
