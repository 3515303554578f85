/*
 * Runs a stored intent for a result through a lifecycle fragment, always with request code 2, and
 * does nothing when the intent is null.
 */
package app.client;

import android.content.Intent;

import api.client.LifecycleFragment;

final class FragmentStarter extends Starter {
	final LifecycleFragment fragment;
	final Intent intent;

	FragmentStarter(Intent intent, LifecycleFragment fragment, int requestCode) {
		this.intent = intent;
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (this.intent != null) {
			this.fragment.startActivityForResult(this.intent, /* requestCode= */ 2);
		}
	}
}
