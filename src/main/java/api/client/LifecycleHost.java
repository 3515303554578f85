/*
 * Wraps a lifecycle host object that the constructor requires to be a non-null Activity. Callers
 * test its kind with the is-methods before using the matching cast getter.
 */
package api.client;

import android.app.Activity;
import app.client.Preconditions;

import androidx.fragment.app.FragmentActivity;

public class LifecycleHost {
    private final Object host;

    public LifecycleHost(Activity activity) {
        Preconditions.checkNotNullWithMessage(activity, "Activity must not be null");
        this.host = activity;
    }

    public final Activity getActivity() {
        return (Activity) this.host;
    }

    public final boolean isActivity() {
        return this.host instanceof Activity;
    }

    public final FragmentActivity getFragment() {
        // Casts without checking, so call it only after isFragment returns true, or it throws
        // ClassCastException.
        return (FragmentActivity) this.host;
    }

    public final boolean isFragment() {
        return this.host instanceof FragmentActivity;
    }
}
