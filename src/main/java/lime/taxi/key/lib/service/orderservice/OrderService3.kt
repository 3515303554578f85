/*
 * Overrides the notification id with 103; everything else comes from BaseOrderService.
 */
package lime.taxi.key.lib.service.orderservice

class OrderService3 : BaseOrderService() {
    override fun getNotificationId(): Int =
        103

}
