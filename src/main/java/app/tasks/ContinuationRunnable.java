/*
 * Runs one success continuation taken off the listener queue and routes its outcome back into the
 * owning ContinuationCompletion.
 */
package app.tasks;

import java.util.concurrent.CancellationException;

final class ContinuationRunnable implements Runnable {
    final ContinuationCompletion owner;
    final Task task;

    ContinuationRunnable(ContinuationCompletion continuationCompletion, Task task) {
        owner = continuationCompletion;
        this.task = task;
    }

    @Override
    public final void run() {
        Task next;
        try {
            // getResult throws for a source that did not succeed, so the continuation never runs
            // for it: a failed source reaches onFailure with its exception unwrapped from
            // WrappedTaskException, and a canceled one reaches onCanceled.
            next = ContinuationCompletion.getContinuation(owner).apply(task.getResult());
        } catch (WrappedTaskException e) {
            if (e.getCause() instanceof Exception) {
                owner.onFailure((Exception) e.getCause());
            } else {
                owner.onFailure(e);
            }
            return;
        } catch (CancellationException e2) {
            owner.onCanceled();
            return;
        } catch (Exception e3) {
            owner.onFailure(e3);
            return;
        }
        if (next == null) {
            owner.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        // The direct executor forwards the returned task's outcome on whichever thread completes
        // that task.
        next.addOnSuccessListener(TaskExecutors.DIRECT_EXECUTOR, owner);
        next.addOnFailureListener(TaskExecutors.DIRECT_EXECUTOR, owner);
        next.addOnCanceledListener(TaskExecutors.DIRECT_EXECUTOR, owner);
    }
}
