/*
 * Links a source task to the task returned by onSuccessTask. Queued on the source as a
 * CompletionListener, it runs the SuccessContinuation on the given executor through
 * ContinuationRunnable. It is then registered on the task that continuation returns, so that
 * task's success, failure or cancellation is copied into taskImpl.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class ContinuationCompletion implements OnSuccessListener, OnFailureListener, OnCanceledListener, CompletionListener {
    private final Executor executor;
    private final SuccessContinuation successContinuation;
    /**
     * The task handed back by onSuccessTask, completed only through the three listener callbacks
     * below.
     */
    private final TaskImpl taskImpl;

    public ContinuationCompletion(Executor executorOne, SuccessContinuation successContinuationOne, TaskImpl taskImplOne) {
        executor = executorOne;
        successContinuation = successContinuationOne;
        taskImpl = taskImplOne;
    }

    static SuccessContinuation getContinuation(ContinuationCompletion continuationCompletion) {
        return continuationCompletion.successContinuation;
    }

    @Override
    public final void cancel() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onComplete(Task taskImplOne) {
        executor.execute(new ContinuationRunnable(this, taskImplOne));
    }

    @Override
    public final void onCanceled() {
        taskImpl.trySetCanceled();
    }

    @Override
    public final void onFailure(Exception exception) {
        taskImpl.setException(exception);
    }

    @Override
    public final void onSuccess(Object taskImpl2) {
        taskImpl.setResult(taskImpl2);
    }
}
