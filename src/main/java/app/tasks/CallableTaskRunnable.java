/*
 * Adapts a Callable into a Runnable that stores the call's value or its error in the given task.
 */
package app.tasks;

import java.util.concurrent.Callable;

final class CallableTaskRunnable implements Runnable {
    final TaskImpl source;
    final Callable callable;

    CallableTaskRunnable(TaskImpl taskImpl, Callable callable) {
        this.source = taskImpl;
        this.callable = callable;
    }

    @Override
    public final void run() {
        try {
            this.source.setResult(this.callable.call());
        } catch (Exception e) {
            this.source.setException(e);
        } catch (Throwable th) {
            // Throwables that are not Exceptions are wrapped in RuntimeException so they can still
            // be recorded as the task's exception.
            this.source.setException(new RuntimeException(th));
        }
    }
}
