/*
 * Declares the public API of an asynchronous task: outcome queries plus registration of listeners
 * and continuations. Many registration methods come as overloads with and without an Executor that
 * chooses where the callback runs. The listeners in this package treat a task that is neither
 * successful nor canceled as failed and read the cause from getException. Continuations check
 * isCanceled before they run.
 */
package app.tasks;

import android.app.Activity;

import java.util.concurrent.Executor;

public abstract class Task {
    public abstract Task continueWith(Continuation continuation);

    public abstract Task addOnFailureListener(OnFailureListener onFailureListener);

    public abstract Task continueWith(Executor executor, Continuation continuation);

    public abstract Task continueWithTask(Continuation continuation);

    public abstract Exception getException();

    public abstract Task addOnCanceledListener(Executor executor, OnCanceledListener onCanceledListener);

    public abstract Task addOnSuccessListener(Executor executor, OnSuccessListener onSuccessListener);

    public abstract Object getResult();

    public abstract Task addOnCompleteListener(OnCompleteListener onCompleteListener);

    public abstract Task addOnSuccessListener(OnSuccessListener onSuccessListener);

    public abstract Task addOnCompleteListener(Executor executor, OnCompleteListener onCompleteListener);

    public abstract boolean isSuccessful();

    /**
     * onSuccessTask is the only method here that takes a SuccessContinuation.
     */
    public abstract Task onSuccessTask(Executor executor, SuccessContinuation successContinuation);

    public abstract Task addOnFailureListener(Activity activity, OnFailureListener onFailureListener);

    public abstract Object getResult(Class cls);

    public abstract Task continueWithTask(Executor executor, Continuation continuation);

    public abstract boolean isCanceled();

    public abstract Task addOnFailureListener(Executor executor, OnFailureListener onFailureListener);

    public abstract boolean isComplete();
}
