/*
 * Keeps one listener and, when b() runs with a listener set, builds a BillingClient on the UI
 * executor and starts its connection, handing the listener, the client and this controller to
 * BillingConnectionListener. The other getters return the executors and collaborators given to the
 * constructor, so the connection callback can reach them through this controller. a(listener) must
 * be called before b(), or b() does nothing.
 */
package billing2

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.yandex.metrica.impl.ob.i_2
import com.yandex.metrica.impl.ob.j_2
import com.yandex.metrica.impl.ob.k_2
import com.yandex.metrica.impl.ob.l_2
import com.yandex.metrica.impl.ob.m_2
import com.yandex.metrica.impl.ob.n_2
import com.yandex.metrica.impl.ob.o_2
import tasks.BillingTask
import java.util.concurrent.Executor

/**
 * Connects the SDK to Google Play Billing.
 */
class BillingConnectionController(
    private val context: Context,
    private val workerExecutor: Executor,
    private val uiExecutor: Executor,
    billingInfoStorage: n_2,
    private val billingInfoSender: m_2,
    private val billingInfoManager: l_2,
    private val updatePolicy: o_2
) : k_2, j_2 {

    /**
     * Null until a(listener) is called; b() reads it.
     */
    private var billingInfoListener: i_2? = null

    @Synchronized
    override fun a(billingInfoListener: i_2) {
        this.billingInfoListener = billingInfoListener
    }

    override fun b() {
        // With no listener set, no client is created and nothing is scheduled.
        billingInfoListener?.let { listener ->
            uiExecutor.execute(object : BillingTask() {
                override fun run() {
                    // Each b() call builds a new client.
                    val client = BillingClient
                        .newBuilder(context)
                        .setListener(PurchaseUpdateListener())
                        .enablePendingPurchases()
                        .build()

                    client.startConnection(
                        BillingConnectionListener(
                            listener,
                            client,
                            this@BillingConnectionController
                        )
                    )
                }
            })
        }
    }

    override fun c(): Executor = uiExecutor

    override fun d(): m_2 = billingInfoSender

    override fun e(): l_2 = billingInfoManager

    override fun f(): o_2 = updatePolicy

    override fun a(): Executor = workerExecutor
}
