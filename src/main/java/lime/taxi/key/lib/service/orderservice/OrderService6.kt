/*
 * Returns 106, the sixth distinct id among these BaseOrderService subclasses.
 */
package lime.taxi.key.lib.service.orderservice

class OrderService6 : BaseOrderService() {
    override fun getNotificationId(): Int =
        106

}
