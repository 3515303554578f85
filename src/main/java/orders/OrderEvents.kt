package orders

/**
 * Order events on the EventBus.
 */
object OrderEvents {

    /**
     * Posted when the chat of the order has been loaded; isNewMessage when it brings a new unread
     * message from the driver.
     */
    class ChatMessage(val orderRefId: String, val isNewMessage: Boolean)
}
