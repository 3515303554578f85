/*
 * Holds shared executors; DIRECT_EXECUTOR is package-private and is used to forward chained task
 * outcomes.
 */
package app.tasks;

import java.util.concurrent.Executor;

public abstract class TaskExecutors {
    static final Executor DIRECT_EXECUTOR = new DirectExecutor();
    public static final Executor MAIN_THREAD = new MainThreadExecutor();
}
