package billing2

import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient

/**
 * Holds the BillingClient instance together with the main-thread handler.
 */
class BillingClientHolder(
    private val billingClient: BillingClient,
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
) {
    /**
     * Set semantics: registering an equal listener twice keeps a single entry.
     */
    private val listeners = mutableSetOf<Any>()
}
