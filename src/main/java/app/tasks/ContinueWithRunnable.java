/*
 * Executes one continuation step for ContinueWithCompletion and settles that completion's source
 * task from the outcome.
 */
package app.tasks;

final class ContinueWithRunnable implements Runnable {
    final ContinueWithCompletion owner;
    final Task task;

    ContinueWithRunnable(ContinueWithCompletion continueWithCompletion, Task task) {
        this.owner = continueWithCompletion;
        this.task = task;
    }

    @Override
    public final void run() {
        // A canceled input cancels the source without running the continuation.
        if (this.task.isCanceled()) {
            ContinueWithCompletion.getSource(this.owner).trySetCanceled();
            return;
        }
        Object result;
        try {
            result = ContinueWithCompletion.getContinuation(this.owner).then(this.task);
        } catch (WrappedTaskException wrappedTaskException) {
            // A WrappedTaskException is unwrapped, so the source records its cause when that cause
            // is an Exception; otherwise the wrapper itself is recorded.
            if (wrappedTaskException.getCause() instanceof Exception) {
                ContinueWithCompletion.getSource(this.owner).setException((Exception) wrappedTaskException.getCause());
            } else {
                ContinueWithCompletion.getSource(this.owner).setException(wrappedTaskException);
            }
            return;
        } catch (Exception e) {
            ContinueWithCompletion.getSource(this.owner).setException(e);
            return;
        }
        // Reached only when then returned without throwing.
        ContinueWithCompletion.getSource(this.owner).setResult(result);
    }
}
