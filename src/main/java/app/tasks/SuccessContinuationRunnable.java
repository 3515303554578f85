/*
 * Runs the task-returning continuation for a SuccessChainListener and links the task it returns
 * back to that listener's source.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class SuccessContinuationRunnable implements Runnable {
    final SuccessChainListener owner;
    final Task task;

    SuccessContinuationRunnable(SuccessChainListener successChainListener, Task task) {
        this.owner = successChainListener;
        this.task = task;
    }

    @Override
    public final void run() {
        Task task;
        try {
            // The cast sits inside the try, so a result that is not a Task raises
            // ClassCastException, and the Exception branch records it on the source.
            task = (Task) SuccessChainListener.getContinuation(this.owner).then(this.task);
        } catch (WrappedTaskException wrappedTaskException) {
            // As in ContinueWithRunnable, a cause that is an Exception replaces the wrapper.
            if (wrappedTaskException.getCause() instanceof Exception) {
                SuccessChainListener.getSource(this.owner).setException((Exception) wrappedTaskException.getCause());
            } else {
                SuccessChainListener.getSource(this.owner).setException(wrappedTaskException);
            }
            return;
        } catch (Exception e) {
            SuccessChainListener.getSource(this.owner).setException(e);
            return;
        }
        if (task == null) {
            // A null task becomes a failure on the source through the listener's onFailure.
            this.owner.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        // Forward the returned task's outcome to the chained source.
        Executor executor = TaskExecutors.DIRECT_EXECUTOR;
        task.addOnSuccessListener(executor, this.owner);
        task.addOnFailureListener(executor, this.owner);
        task.addOnCanceledListener(executor, this.owner);
    }
}
