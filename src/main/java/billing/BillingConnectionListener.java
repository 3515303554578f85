/*
 * Connection-state listener that BillingProvider.b() hands to startConnection. Its constructor
 * sets final fields once: the i_2 listener, the worker and callback executors, the client being
 * connected, the provider that created it and a tracker for that client.
 */
package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.yandex.metrica.impl.ob.i_2;
import com.yandex.metrica.impl.ob.j_2;

import java.util.concurrent.Executor;

class BillingConnectionListener implements BillingClientStateListener {

    private final i_2 listener;
    private final Executor workerExecutor;
    private final Executor callbackExecutor;
    private final BillingClient client;
    private final j_2 provider;
    private final BillingClientTracker tracker;

    BillingConnectionListener(i_2 updatesListener,
                                     Executor workerExecutor,
                                     Executor callbackExecutor,
                                     BillingClient client,
                                     j_2 provider,
                                     BillingClientTracker clientTracker)
    {
        listener = updatesListener;
        this.workerExecutor = workerExecutor;
        this.callbackExecutor = callbackExecutor;
        // This is the same instance startConnection was called on and that the tracker wraps, so
        // all three refer to one connection.
        this.client = client;
        this.provider = provider;
        tracker = clientTracker;
    }
}
