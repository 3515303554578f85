/*
 * Keeps weak references to listeners registered for an Activity. When catch_ runs, it calls cancel
 * on those still alive and then forgets them all. TaskImpl uses it so that failure listeners tied
 * to an activity can be detached.
 */
package app.tasks;

import android.app.Activity;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import api.client.LifecycleFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

final class TaskStopCallback extends LifecycleCallback {
    private final List listeners;

    private TaskStopCallback(LifecycleFragment lifecycleFragment) {
        super(lifecycleFragment);
        listeners = new ArrayList();
        // Registers under the key that get queries, so get reuses an existing instance whenever
        // the fragment returns one.
        new_.addCallback("TaskOnStopCallback", this);
    }

    public static TaskStopCallback get(Activity activity) {
        LifecycleFragment fragment = LifecycleCallback.for_(activity);
        TaskStopCallback callback = (TaskStopCallback) fragment.getCallback("TaskOnStopCallback", TaskStopCallback.class);
        return callback == null ? new TaskStopCallback(fragment) : callback;
    }

    // Cancels every listener that is still reachable, then forgets all of them.
    @Override
    public final void catch_() {
        synchronized (listeners) {
            for (WeakReference weakreference : (List<WeakReference>) listeners) {
                CompletionListener completionlistener = (CompletionListener) weakreference.get();
                if (completionlistener != null) {
                    completionlistener.cancel();
                }
            }

            listeners.clear();
        }
    }

    public final void addListener(CompletionListener completionListener) {
        synchronized (listeners) {
            // Weak references let a registered listener be garbage-collected, and catch_ skips
            // entries that were collected.
            listeners.add(new WeakReference(completionListener));
        }
    }
}
