/*
 * Holds a task's single outcome (a result, an exception or a cancellation) and notifies listeners
 * queued in a ListenerQueue. Completion happens once, under lock: the set* methods throw on a
 * second attempt, while the trySet* methods return false, and each successful completion then
 * drains the queue outside the lock. Every listener-adding method, directly or by delegation,
 * enqueues its wrapper and then calls notifyIfComplete. A listener added before completion is
 * therefore run by the completing drain, and one added afterwards runs at once. All state reads
 * except isCanceled take the same lock.
 */
package app.tasks;

import android.app.Activity;

import common.Preconditions;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

final class TaskImpl extends Task {
    private final Object lock;
    private boolean completed;
    /**
     * Volatile so that isCanceled can read it without the lock; it is still written only under the
     * lock.
     */
    private volatile boolean canceled;
    private Object result;
    private Exception exception;
    /**
     * Drains poll listeners off this queue, so each queued listener is removed and called once.
     */
    private final ListenerQueue listenerQueue;

    public TaskImpl() {
        lock = new Object();
        listenerQueue = new ListenerQueue();
    }

    private final void checkCompleted() {
        Preconditions.checkStateWithMessage(completed, "Task is not yet complete");
    }

    private final void checkNotCanceled() {
        if (canceled) {
            throw new CancellationException("Task is already canceled.");
        }
    }

    private final void checkNotComplete() {
        if (completed) {
            throw DuplicateCompletionException.of(this);
        }
    }

    /**
     * Runs after enqueueing. If completion races in between, either this drain or the completing
     * one picks up the new listener, and ListenerQueue's running flag stops the two from running
     * at once.
     */
    private final void notifyIfComplete() {
        synchronized (lock) {
            if (!completed) {
                return;
            }
        }
        listenerQueue.drain(this);
    }

    @Override
    public final Task continueWith(Continuation continuation) {
        return continueWith(TaskExecutors.MAIN_THREAD, continuation);
    }

    @Override
    public final Task addOnFailureListener(OnFailureListener onFailureListener) {
        addOnFailureListener(TaskExecutors.MAIN_THREAD, onFailureListener);
        return this;
    }

    @Override
    public final Task continueWithTask(Executor executor, Continuation continuation) {
        TaskImpl taskImpl = new TaskImpl();
        listenerQueue.enqueue(new SuccessChainListener(executor, continuation, taskImpl));
        notifyIfComplete();
        return taskImpl;
    }

    @Override
    public final Task continueWithTask(Continuation continuation) {
        return continueWithTask(TaskExecutors.MAIN_THREAD, continuation);
    }

    @Override
    public final Exception getException() {
        Exception exception;
        synchronized (lock) {
            exception = this.exception;
        }
        return exception;
    }

    @Override
    public final Task addOnCanceledListener(Executor executor, OnCanceledListener onCanceledListener) {
        listenerQueue.enqueue(new CanceledCallbackHolder(executor, onCanceledListener));
        notifyIfComplete();
        return this;
    }

    @Override
    public final Task addOnSuccessListener(Executor executor, OnSuccessListener onSuccessListener) {
        listenerQueue.enqueue(new ExecutorCompletionListener(executor, onSuccessListener));
        notifyIfComplete();
        return this;
    }

    @Override
    public final Object getResult() {
        Object result2;
        synchronized (lock) {
            // The check order decides what is thrown. An incomplete task fails with "Task is not
            // yet complete", a canceled one throws CancellationException, and a failed one throws
            // WrappedTaskException around the stored exception. Only after these checks is the
            // result returned, and that result may be null.
            checkCompleted();
            checkNotCanceled();
            if (this.exception != null) {
                throw new WrappedTaskException(this.exception);
            }
            result2 = this.result;
        }
        return result2;
    }

    @Override
    public final Task addOnCompleteListener(OnCompleteListener onCompleteListener) {
        Executor executor = TaskExecutors.MAIN_THREAD;
        listenerQueue.enqueue(new CompleteCallbackHolder(executor, onCompleteListener));
        notifyIfComplete();
        return this;
    }

    @Override
    public final Task addOnSuccessListener(OnSuccessListener onSuccessListener) {
        addOnSuccessListener(TaskExecutors.MAIN_THREAD, onSuccessListener);
        return this;
    }

    @Override
    public final Task addOnCompleteListener(Executor executor, OnCompleteListener onCompleteListener) {
        listenerQueue.enqueue(new CompleteCallbackHolder(executor, onCompleteListener));
        notifyIfComplete();
        return this;
    }

    @Override
    public final boolean isSuccessful() {
        boolean z;
        synchronized (lock) {
            // Example: after trySetCanceled, completed and canceled are true and there is no
            // exception, so this is false; after setResult(null) it is true.
            z = completed && !canceled && exception == null;
        }
        return z;
    }

    @Override
    public final Task onSuccessTask(Executor executorOne, SuccessContinuation successContinuationOne) {
        // The caller receives taskImplOne straight away. ContinuationCompletion later completes it
        // with the outcome of the task the SuccessContinuation returns, or with this task's
        // failure or cancellation.
        TaskImpl taskImplOne = new TaskImpl();
        listenerQueue.enqueue(new ContinuationCompletion(executorOne, successContinuationOne, taskImplOne));
        notifyIfComplete();
        return taskImplOne;
    }

    @Override
    public final Task addOnFailureListener(Activity activity, OnFailureListener failureCallbackHolder) {
        FailureCallbackHolder failureCallbackHolder1 = new FailureCallbackHolder(TaskExecutors.MAIN_THREAD, failureCallbackHolder);
        listenerQueue.enqueue(failureCallbackHolder1);
        // The holder is also tracked weakly by the activity's TaskStopCallback, which calls its
        // cancel when that callback's catch_ runs.
        TaskStopCallback.get(activity).addListener(failureCallbackHolder1);
        notifyIfComplete();
        return this;
    }

    public final void setException(Exception exception) {
        // setResult and trySetResult have no such check, so a null result counts as a valid
        // success.
        Preconditions.checkNotNullWithMessage(exception, "Exception must not be null");
        synchronized (lock) {
            checkNotComplete();
            completed = true;
            this.exception = exception;
        }
        // Drained outside the lock so that listeners run without blocking other threads that read
        // this task or add to it.
        listenerQueue.drain(this);
    }

    /**
     * Set the result of the task.
     */
    public final void setResult(Object result) {
        synchronized (lock) {
            checkNotComplete();
            completed = true;
            this.result = result;
        }
        listenerQueue.drain(this);
    }

    /**
     * Cancel the task unless it has already completed.
     */
    public final boolean trySetCanceled() {
        synchronized (lock) {
            if (completed) {
                return false;
            }
            // Setting completed as well makes cancellation final: later set* calls throw and
            // trySet* calls return false.
            completed = true;
            canceled = true;
        }
        listenerQueue.drain(this);
        return true;
    }

    @Override
    public final Object getResult(Class cls) {
        try {
            Object obj;
            synchronized (lock) {
                checkCompleted();
                checkNotCanceled();
                // When the exception is an instance of cls, it is rethrown unchanged instead of
                // wrapped. A null exception never matches, so a success falls through to the
                // result branch.
                if (cls.isInstance(exception)) {
                    throw (Throwable) cls.cast(exception);
                } else if (exception != null) {
                    throw new WrappedTaskException(exception);
                } else {
                    obj = result;
                }
            }
            return obj;
        } catch (Throwable thrown) {
            // Every throwable from the block, including the CancellationException and the
            // incomplete-state failure, leaves through sneakyThrow unchanged.
            throw sneakyThrow(thrown);
        }
    }

    public final boolean trySetException(Exception exception) {
        Preconditions.checkNotNullWithMessage(exception, "Exception must not be null");
        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            this.exception = exception;
        }
        listenerQueue.drain(this);
        return true;
    }

    /**
     * Sets the result for this task unless it is already complete.
     *
     * @return `true` if the result was set successfully, or `false` if the task is
     * already complete
     */
    public final boolean trySetResult(Object result) {
        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            this.result = result;
        }
        listenerQueue.drain(this);
        return true;
    }


    @Override
    public final Task addOnFailureListener(Executor executor, OnFailureListener onFailureListener) {
        listenerQueue.enqueue(new FailureCallbackHolder(executor, onFailureListener));
        notifyIfComplete();
        return this;
    }

    @Override
    public final Task continueWith(Executor executor, Continuation continuation) {
        TaskImpl taskImpl = new TaskImpl();
        listenerQueue.enqueue(new ContinueWithCompletion(executor, continuation, taskImpl));
        notifyIfComplete();
        return taskImpl;
    }

    @Override
    public final boolean isCanceled() {
        return canceled;
    }

    @Override
    public final boolean isComplete() {
        boolean z;
        synchronized (lock) {
            z = completed;
        }
        return z;
    }

    // Rethrows any throwable unchanged, without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast performs no check. The RuntimeException return type exists so callers
        // can write throw sneakyThrow(...), because a normal return never happens.
        throw (T) thrown;
    }
}
