/*
 * Bridges a continuation that returns a Task to the source TaskImpl. onComplete queues a
 * SuccessContinuationRunnable on the executor. That runnable registers this object as success,
 * failure and cancel listener on the returned task. The three callbacks then copy the returned
 * task's outcome into the source.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class SuccessChainListener implements OnSuccessListener, OnFailureListener, OnCanceledListener, CompletionListener {
    private final Executor executor;
    private final Continuation continuation;
    private final TaskImpl source;

    public SuccessChainListener(Executor executor, Continuation continuation, TaskImpl taskImpl) {
        this.executor = executor;
        this.continuation = continuation;
        this.source = taskImpl;
    }

    static TaskImpl getSource(SuccessChainListener successChainListener) {
        return successChainListener.source;
    }

    static Continuation getContinuation(SuccessChainListener successChainListener) {
        return successChainListener.continuation;
    }

    @Override
    public final void cancel() {
        // Detaching is not supported: cancel always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onComplete(Task task) {
        this.executor.execute(new SuccessContinuationRunnable(this, task));
    }

    @Override
    public final void onCanceled() {
        this.source.trySetCanceled();
    }

    @Override
    public final void onFailure(Exception exception) {
        // Also called directly when the continuation returns null.
        this.source.setException(exception);
    }

    @Override
    public final void onSuccess(Object obj) {
        this.source.setResult(obj);
    }
}
