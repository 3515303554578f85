/*
 * Brings a newly added lifecycle callback up to date with its holder. It calls one callback method
 * per stage the holder's state has reached, always in stage order.
 */
package api.client;

import com.google.android.gms.common.api.internal.LifecycleCallback;

final class LifecycleCallbackRunnable implements Runnable {
    final LifecycleStateHolder holder;
    final LifecycleCallback callback;
    final String key;

    LifecycleCallbackRunnable(LifecycleStateHolder holder2, LifecycleCallback lifecycleCallback, String str) {
        this.holder = holder2;
        this.callback = lifecycleCallback;
        this.key = str;
    }

    // Replays on the callback every lifecycle step the holder has already reached.
    @Override
    public final void run() {
        // A state of zero or below replays nothing.
        if (LifecycleStateHolder.getState(this.holder) > 0) {
            // The first stage passes this callback's own entry from the holder's saved Bundle,
            // looked up by key, or null when no Bundle was saved.
            this.callback.case_(LifecycleStateHolder.getSavedBundle(this.holder) != null ? LifecycleStateHolder.getSavedBundle(this.holder).getBundle(this.key) : null);
        }
        // The checks are cumulative, not else-if, so a state of 4, for example, triggers the first
        // four calls in order and skips the fifth.
        if (LifecycleStateHolder.getState(this.holder) >= 2) {
            this.callback.break_();
        }
        if (LifecycleStateHolder.getState(this.holder) >= 3) {
            this.callback.goto_();
        }
        if (LifecycleStateHolder.getState(this.holder) >= 4) {
            this.callback.catch_();
        }
        if (LifecycleStateHolder.getState(this.holder) >= 5) {
            this.callback.else_();
        }
    }
}
