/*
 * Handles an order the server cancelled by reporting the cancel to the price manager, posting an
 * auto-cancelling notification with the cancel reason, and removing the order's service.
 */
package order.state

import app.core.OrderListenerContract
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import app.geo.NotificationHelper
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

class CancelledOrderState(stateManager: OrderListenerContract, orderData: ParamRespOrderInfo) : BaseOrderState(stateManager, orderData) {

    init {

        service.orderPriceManager.reportOrderCancelByServer()
        // true when the cancelled order is not the one currently tracked
        val isOtherOrder = service.currentOrderRefId != orderData.refId

        val n = NotificationHelper.buildNotification(orderData.cancel_reason, orderData.refId, orderData.refId.hashCode(), isOtherOrder)
        n.flags = Notification.FLAG_AUTO_CANCEL
        (ClientApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(orderData.refId.hashCode(), n)
        service.removeOrderService(orderData.refId)

    }

}
