/*
 * Abstract base for a foreground service bound to one order. onStartCommand registers the service
 * with the session manager under the order reference id from the intent, then enters the
 * foreground with a notification built from that order's state machine. Subclasses supply the
 * notification id, which the foreground start and all later updates share. When the order is
 * missing or not in an OrderStateBase state, the service still enters the foreground with an empty
 * label and then stops itself.
 */
package lime.taxi.key.lib.service.orderservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.core.OrderStateMachine;
import app.geo.CrashLogger;
import app.geo.NotificationHelper;
import app.order.state.OrderStateBase;
import app.session.TaxiSessionManager;

public abstract class BaseOrderService extends Service {
    CrashLogger logger = CrashLogger.getInstance();
    /**
     * Set once a stop is requested, and updateNotification checks it so it does not re-post the
     * notification for a stopping service.
     */
    private boolean stopping = false;

    public BaseOrderService() {
        super();
    }

    /**
     * The binder has no methods. onBind returns it so that clients can bind.
     */
    private final IBinder binder = new LocalBinder();
    public class LocalBinder extends Binder {
    }

    abstract Integer getNotificationId();

    private void startOrderForeground(String orderRefId) {
        TaxiSessionManager tsm = TaxiSessionManager.getInstance();
        OrderStateMachine orderService = tsm.getOrderService(orderRefId);

        if (orderService != null && orderService.isInState(OrderStateBase.class)) {
            startForeground(this.getNotificationId(),
                    NotificationHelper.buildNotification(orderService.getLabel(), orderRefId, this.getNotificationId(), false));
        } else {
            logger.log(true, "Order not found, stop service");
            // The foreground is entered with an empty label even when the order is missing, and
            // the service is stopped right after.
            startForeground(this.getNotificationId(),
                    NotificationHelper.buildNotification("", orderRefId, this.getNotificationId(), false));
            this.stopOrderService();
        }
    }

    public void stopOrderService() {
        this.stopping = true;
        logger.log(true, "OrderService stop Service");
        this.stopSelf();  // остановка сервиса
    }

    public void updateNotification(String orderRefId, boolean useFreshState) {
        TaxiSessionManager tsm = TaxiSessionManager.getInstance();
        OrderStateMachine orderService = tsm.getOrderService(orderRefId);

        if (orderService != null && orderService.isInState(OrderStateBase.class)) {

            Notification notification = NotificationHelper.buildNotification(orderService.getLabel(), orderRefId, this.getNotificationId(), useFreshState);

            NotificationManager notificationManager = (NotificationManager) this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (!stopping) {
                notificationManager.notify(this.getNotificationId(), notification);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.log(true, "OrderService onStartCommand, flags=" + flags + ", startId=" + startId);
        String orderRefId = intent.getStringExtra("param_order_ref_id");

        TaxiSessionManager tsm = TaxiSessionManager.getInstance();
        // The service is registered before the foreground starts, so the session manager knows it
        // even when startOrderForeground stops it.
        tsm.putOrderService(this, orderRefId);

        startOrderForeground(orderRefId);

        // With START_NOT_STICKY the system does not recreate the service after its process is
        // killed, so onStartCommand is not called again without the order id.
        return START_NOT_STICKY;
    }

}
