/*
 * Returns 105 as its notification id, unlike the other five subclasses.
 */
package lime.taxi.key.lib.service.orderservice

class OrderService5 : BaseOrderService() {
    override fun getNotificationId(): Int =
        105

}
