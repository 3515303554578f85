/*
 * Checks that a task submitted to TaskManager for an owner reports back to that owner's listener
 * on the main looper even when the task throws, with the task id and the submitted Runnable itself
 * as the result.
 */
package app.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskManagerTest {

    /**
     * Polls for up to five seconds, sleeping 10 ms and then running the main looper's queued work,
     * since callbacks posted to Robolectric's main looper run only when it is idled; on timeout it
     * returns quietly and the size assert fails.
     */
    private static void idleUntil(List<?> results, int size) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(5);
        while (results.size() < size && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void resultReachesOwnerOnMainLooperEvenWhenTaskThrows() throws Exception {
        TaskManager tm = TaskManager.getInstance();
        int owner = tm.nextOwnerId();
        final List<Object[]> results = new ArrayList<>();
        // Records the calling thread with each result so the test can check where the listener
        // ran.
        tm.addListener(owner, (taskId, result) -> results.add(new Object[]{taskId, result, Thread.currentThread()}));
        Runnable failing = () -> { throw new IllegalStateException("boom"); };
        int taskId = tm.submit(owner, failing);
        idleUntil(results, 1);
        assertEquals(1, results.size());
        assertEquals(taskId, results.get(0)[0]);
        // assertSame: the result is the very Runnable submitted, not a copy and not the thrown
        // exception.
        assertSame(failing, results.get(0)[1]);
        assertSame(Looper.getMainLooper().getThread(), results.get(0)[2]);
    }
}
