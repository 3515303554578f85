/*
 * Returns 102, so this subclass's notification id differs from OrderService1's.
 */
package lime.taxi.key.lib.service.orderservice

class OrderService2 : BaseOrderService() {
    override fun getNotificationId(): Int =
        102

}
