/*
 * Brings a newly added lifecycle callback up to date with a LifecycleStateHolder2. It calls one
 * callback method per stage that holder has reached, in stage order.
 */
package api.client;

import com.google.android.gms.common.api.internal.LifecycleCallback;

final class LifecycleCallbackRunnable2 implements Runnable {
    final LifecycleStateHolder2 holder;
    final LifecycleCallback callback;
    final String key;

    LifecycleCallbackRunnable2(LifecycleStateHolder2 holder2, LifecycleCallback lifecycleCallback, String str) {
        this.holder = holder2;
        this.callback = lifecycleCallback;
        this.key = str;
    }

    // Replays on the callback every lifecycle step the holder has already reached.
    @Override
    public final void run() {
        // Nothing is replayed when the state is zero or below.
        if (LifecycleStateHolder2.getState(this.holder) > 0) {
            // The first stage receives the Bundle stored under this callback's key in the holder's
            // saved Bundle, or null if there is none.
            this.callback.case_(LifecycleStateHolder2.getSavedBundle(this.holder) != null ? LifecycleStateHolder2.getSavedBundle(this.holder).getBundle(this.key) : null);
        }
        // Independent ifs rather than else-if, so state 3, for example, runs the first three calls
        // in order and skips the last two.
        if (LifecycleStateHolder2.getState(this.holder) >= 2) {
            this.callback.break_();
        }
        if (LifecycleStateHolder2.getState(this.holder) >= 3) {
            this.callback.goto_();
        }
        if (LifecycleStateHolder2.getState(this.holder) >= 4) {
            this.callback.catch_();
        }
        if (LifecycleStateHolder2.getState(this.holder) >= 5) {
            this.callback.else_();
        }
    }
}
