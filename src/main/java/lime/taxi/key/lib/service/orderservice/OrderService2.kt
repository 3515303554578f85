package lime.taxi.key.lib.service.orderservice

/**
 * Notification id 102; each OrderService subclass uses a different value.
 */
class OrderService2 : BaseOrderService() {
    override val notificationId: Int
        get() = 102

}
