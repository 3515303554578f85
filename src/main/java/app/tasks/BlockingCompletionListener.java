/*
 * Lets a thread block until a task finishes in any way: each of the three outcome callbacks opens
 * the same one-shot latch, and await or awaitTimeout wait on it.
 */
package app.tasks;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// Releases waiting threads once the task completes in any way.
final class BlockingCompletionListener implements BlockingListener {
    /**
     * The count is one, so the first outcome callback releases every waiter, and later countDown
     * calls on a latch already at zero change nothing.
     */
    private final CountDownLatch latch;

    BlockingCompletionListener() {
        this.latch = new CountDownLatch(1);
    }

    @Override
    public final void onCanceled() {
        this.latch.countDown();
    }

    @Override
    public final void onFailure(Exception exception) {
        this.latch.countDown();
    }

    @Override
    public final void onSuccess(Object obj) {
        this.latch.countDown();
    }

    public final void await() throws InterruptedException {
        this.latch.await();
    }

    /**
     * Returns false if the timeout passes before any callback fires.
     */
    public final boolean awaitTimeout(long j, TimeUnit timeUnit) throws InterruptedException {
        return this.latch.await(j, timeUnit);
    }
}
