/*
 * Runs on the holder's executor and passes the completed task to the attached OnCompleteListener,
 * skipping the call if cancel cleared the listener after this notice was queued.
 */
package app.tasks;

final class SuccessNotifier implements Runnable {
    final ContinuationCallbackHolder owner;
    final Task task;

    SuccessNotifier(ContinuationCallbackHolder continuationCallbackHolder, Task task) {
        this.owner = continuationCallbackHolder;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (ContinuationCallbackHolder.getLock(this.owner)) {
            if (ContinuationCallbackHolder.getContinuation(this.owner) != null) {
                ContinuationCallbackHolder.getContinuation(this.owner).onComplete(this.task);
            }
        }
    }
}
