/*
 * Returns 101 as the notification id this BaseOrderService subclass uses.
 */
package lime.taxi.key.lib.service.orderservice

class OrderService1 : BaseOrderService() {
    override fun getNotificationId(): Int =
        101

}
