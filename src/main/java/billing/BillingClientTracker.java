/*
 * Pairs a billing client with an initially empty set and a Handler.
 */
package billing;

import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import java.util.HashSet;
import java.util.Set;

class BillingClientTracker {
    
    private final BillingClient client;
    private final Set pending;
    private final Handler handler;

    BillingClientTracker(BillingClient BillingClient) {
        // Without an explicit handler, it uses one bound to the main looper, so work posted to it
        // runs on the main thread.
        this(BillingClient, new Handler(Looper.getMainLooper()));
    }

    BillingClientTracker(BillingClient BillingClient, Handler handler) {
        this.client = BillingClient;
        this.pending = new HashSet();
        this.handler = handler;
    }
}
