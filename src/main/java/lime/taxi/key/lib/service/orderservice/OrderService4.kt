/*
 * Gives this BaseOrderService subclass the fixed notification id 104.
 */
package lime.taxi.key.lib.service.orderservice

class OrderService4 : BaseOrderService() {
    override fun getNotificationId(): Int =
        104

}
