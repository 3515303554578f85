/*
 * Declares a host that keeps lifecycle callbacks under string keys, looks them up by key and
 * class, exposes its activity, and starts activities for results.
 */
package api.client;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.common.api.internal.LifecycleCallback;

public interface LifecycleFragment {
    void addCallback(String str, LifecycleCallback lifecycleCallback);

    Activity getLifecycleActivity();

    LifecycleCallback getCallback(String str, Class cls);

    void startActivityForResult(Intent intent, int i);
}
