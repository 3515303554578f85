/*
 * Runs Runnable tasks on a shared cached thread pool and hands each finished task back to a
 * listener registered under an owner id. A caller takes an id from nextOwnerId, registers a
 * ResultListener and submits tasks under that id. After a task runs, the task object itself is
 * posted to mainHandler and given to whatever listener is registered for that owner at that
 * moment. If the listener was removed before delivery, the result is dropped with a warning; the
 * listener reads the answer from the task's own fields.
 */
package app.registration;

import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskManager {
    private static TaskManager INSTANCE = new TaskManager();

    /**
     * Both counters start at 0 and are incremented before use, so the first owner id and the first
     * task id are both 1.
     */
    private volatile AtomicInteger ownerCounter = new AtomicInteger(0);
    private volatile AtomicInteger taskCounter = new AtomicInteger(0);

    private SparseArray listeners = new SparseArray();
    private Executor executor = Executors.newCachedThreadPool();

    /**
     * Created with the no-argument Handler constructor, which binds to the looper of the thread
     * that initialises this class; every onResult call runs on that thread.
     */
    Handler mainHandler = new Handler();

    public interface ResultListener {
        void onResult(int taskId, Runnable result);
    }

    private void postResult(final int ownerId, final int taskId, final Runnable task) {
        mainHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        deliverResult(ownerId, taskId, task);
                    }
                }
        );
    }

    private void deliverResult(final int ownerId, int taskId, Runnable result) {
        ResultListener rl;
        synchronized (listeners) {
            // The listener is looked up at delivery time, not at submit time, and is called
            // outside the lock.
            rl = (ResultListener) listeners.get(ownerId);
        }
        if (rl != null)
            rl.onResult(taskId, result);
        else
            Log.w(TaskManager.class.getName(), String.format("Background task %s cannot found listener for owner %s. Result discarded", taskId, ownerId));
    }

    private int nextTaskId() {
        return taskCounter.incrementAndGet();
    }

    static public TaskManager getInstance() {
        return INSTANCE;
    }

    public void removeListener(int ownerId) {
        synchronized (listeners) {
            listeners.remove(ownerId);
        }
    }

    public void addListener(int ownerId, ResultListener listener) {
        synchronized (listeners) {
            listeners.put(ownerId, listener);
        }
    }

    /**
     * Skips 0 when the counter wraps round through zero, so 0 is never handed out as an owner id.
     */
    public int nextOwnerId() {
        int ownerId = ownerCounter.incrementAndGet();
        if (ownerId == 0) {
            ownerId = ownerCounter.incrementAndGet();
        }
        return ownerId;
    }

    /**
     * Returns the task id at once, before the task starts. The same id is passed to onResult so
     * the listener can tell which submission finished.
     */
    public int submit(final int ownerId, final Runnable task) {
        final int taskId = nextTaskId();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable throwable) {
                    // A task that throws is logged and still posted, so the owner's listener is
                    // called anyway and sees whatever the task's fields held when it failed.
                    Log.w(TaskManager.class.getName(), String.format("Exception while running background task %s for owner %s", taskId, ownerId), throwable);
                }
                postResult(ownerId, taskId, task);
            }
        });
        return taskId;
    }
}
