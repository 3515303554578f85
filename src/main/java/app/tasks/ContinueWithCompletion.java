/*
 * Runs a Continuation on the executor after the watched task completes, then pushes the
 * continuation's result or failure into the source TaskImpl; ContinueWithRunnable does the work.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class ContinueWithCompletion implements CompletionListener {
    private final Executor executor;
    private final Continuation continuation;
    private final TaskImpl source;

    public ContinueWithCompletion(Executor executor, Continuation continuation, TaskImpl taskImpl) {
        this.executor = executor;
        this.continuation = continuation;
        this.source = taskImpl;
    }

    static Continuation getContinuation(ContinueWithCompletion continueWithCompletion) {
        return continueWithCompletion.continuation;
    }

    static TaskImpl getSource(ContinueWithCompletion continueWithCompletion) {
        return continueWithCompletion.source;
    }

    @Override
    public final void cancel() {
        // Detaching is not supported: cancel always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onComplete(Task task) {
        // Each completion queues a new runnable that carries the finished task.
        this.executor.execute(new ContinueWithRunnable(this, task));
    }
}
