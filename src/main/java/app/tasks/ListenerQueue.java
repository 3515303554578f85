package app.tasks;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * The queue is created lazily. The running flag lets only one thread drain at a time.
 */
final class ListenerQueue {
    private final Object lock;
    private Queue q;
    private boolean running;

    public ListenerQueue() {
        lock = new Object();
    }

    /**
     * Adds a listener to be notified once the [Task] completes.
     *
     * @param listener The [CompletionListener] to be associated with a [Task].
     */
    public final void enqueue(CompletionListener listener) {
        synchronized (lock) {
            if (q == null) {
                q = new ArrayDeque();
            }
            q.add(listener);
        }
    }

    /**
     * Removes the queued listeners one by one and notifies each with the task.
     *
     * @param task The [Task] that has completed.
     */
    public final void drain(Task task) {
        synchronized (lock) {
            // A concurrent drain returns at once; the active drainer keeps polling and delivers
            // listeners added meanwhile.
            if (q == null || running) {
                return;
            }
            running = true;
        }
        while (true) {
            CompletionListener item;
            synchronized (lock) {
                item = (CompletionListener) q.poll();
                if (item == null) {
                    running = false;
                    return;
                }
            }
            // Runs outside the lock so a listener may enqueue more listeners or complete other
            // tasks.
            item.onComplete(task);
        }
    }
}
