/*
 * Builds and connects a billing client on request, and hands out its worker and callback
 * executors, config, storage and logger through the overridden getters. Callers first store an i_2
 * listener with a(i_2). b() then builds the client on the callback executor and starts its
 * connection. It passes the listener, both executors, the client, this provider and a new tracker
 * for that client to a BillingConnectionListener.
 */
package billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.yandex.metrica.impl.ob.i_2;
import com.yandex.metrica.impl.ob.j_2;
import com.yandex.metrica.impl.ob.k_2;
import com.yandex.metrica.impl.ob.l_2;
import com.yandex.metrica.impl.ob.m_2;
import com.yandex.metrica.impl.ob.o_2;

import java.util.concurrent.Executor;

import task.BillingTask;

public class BillingProvider implements k_2, j_2 {

    /**
     * Null until a(i_2) runs, and b() depends on it being set first.
     */
    private i_2 listener;
    private final Executor workerExecutor;
    private final Executor callbackExecutor;
    private final Context context;
    private final l_2 config;
    private final o_2 storage;
    private final m_2 logger;

    public BillingProvider(Context context,
                             Executor workerExecutor,
                             Executor callbackExecutor,
                             l_2 config,
                             o_2 storage,
                             m_2 logger
    ) {
        this.context = context;
        this.workerExecutor = workerExecutor;
        this.callbackExecutor = callbackExecutor;
        this.config = config;
        this.storage = storage;
        this.logger = logger;
    } 

    public synchronized void a(i_2 listener) {
        this.listener = listener;
    }

    public void b() {
        // Read once into a local so the null check and the task use the same listener, even if
        // a(i_2) replaces the field afterwards.
        i_2 listener = this.listener;

        // With no listener set, b() does nothing: no client is built or connected.
        if (listener != null) {
            callbackExecutor.execute(new BillingTask() {
                @Override
                public void runSafely() {
                    // Each b() call builds a separate client, so two calls start two connections.
                    BillingClient client = BillingClient.newBuilder(context)
                            .setListener(new PurchaseUpdateListener())
                            .enablePendingPurchases()
                            .build();

                    client.startConnection(
                            new BillingConnectionListener(
                                listener,
                                workerExecutor,
                                callbackExecutor,
                                client,
                                BillingProvider.this,
                                new BillingClientTracker(client)
                            )
                    );
                }
            });
        }
    }

    @Override
    public Executor c() {
        return callbackExecutor;
    }

    @Override
    public m_2 d() {
        return logger;
    }

    @Override
    public l_2 e() {
        return config;
    }

    @Override
    public o_2 f() {
        return storage;
    }

    @Override
    public Executor a() {
        return workerExecutor;
    }
}
