/*
 * Runs on the holder's executor and hands the completed task's exception to the failure listener,
 * unless cancel has cleared it.
 */
package app.tasks;

import client.Preconditions;

final class FailureNotifier implements Runnable {
    final FailureCallbackHolder owner;
    final Task task;

    FailureNotifier(FailureCallbackHolder failureCallbackHolder, Task task) {
        this.owner = failureCallbackHolder;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (FailureCallbackHolder.getLock(this.owner)) {
            if (FailureCallbackHolder.getListener(this.owner) != null) {
                // This notice is only queued for tasks that are neither successful nor canceled,
                // so getException is expected to hold the failure.
                FailureCallbackHolder.getListener(this.owner).onFailure((Exception) Preconditions.checkNotNull(this.task.getException()));
            }
        }
    }
}
