/*
 * Runs a stored intent for a result from a stored activity, passing the stored request code, and
 * does nothing when the intent is null.
 */
package app.client;

import android.app.Activity;
import android.content.Intent;

final class ActivityStarter extends Starter {
	final Activity activity;
	final Intent intent;
	final int requestCode;
	
	ActivityStarter (Intent intent, Activity activity, int requestCode) {
		this.intent = intent;
		this.activity = activity;
		this.requestCode = requestCode;
	}
	
	@Override
	public final void run () {
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
