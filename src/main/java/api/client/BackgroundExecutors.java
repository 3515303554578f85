/*
 * Holds one executor, built when the class is first initialized and shared by every caller through
 * a static getter.
 */
package api.client;

import app.concurrent.NamedThreadFactory;
import app.executors.ExecutorFactory;
import java.util.concurrent.ExecutorService;

public abstract class BackgroundExecutors {
    /**
     * Thread pool from ExecutorFactory with arguments 2 and 2, naming its threads through
     * NamedThreadFactory.
     */
    private static final ExecutorService EXECUTOR = ExecutorFactory.getInstance().newThreadPool(2, new NamedThreadFactory("GAC_Executor"), 2);

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
