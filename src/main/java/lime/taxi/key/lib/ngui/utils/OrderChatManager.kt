package lime.taxi.key.lib.ngui.utils

import de.greenrobot.event.EventBus
import lime.taxi.key.lib.dao.Settings
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderChat
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderChatMessage
import orders.OrderEvents
import java.util.concurrent.ConcurrentHashMap

/**
 * The chat of each order: the messages last loaded from the server, and the id of the last
 * message the client has read, kept in the settings so that unread counts survive a restart.
 */
class OrderChatManager(private val settings: Settings) {

    /**
     * Posted to open the chat sheet of the order, e.g. after a tap on a chat notification.
     */
    class OrderChatNeedOpenEvent(val orderRefId: String)

    /**
     * Posted when the client has read the chat of the order, so that its unread counters reset.
     */
    class OrderChatLastReadedEvent(val orderRefId: String)

    /**
     * The order states in which the client can chat with the driver: car assigned, on its way,
     * arrived, in trip, pre-order booked.
     */
    val chatStates: Set<Int> = setOf(61, 3, 4, 5, 8)

    private val chats = ConcurrentHashMap<String, List<ParamRespOrderChatMessage>>()

    private val lastReaded: MutableMap<String, String> = ConcurrentHashMap(
        settings.readObjectFromSharedPreferences(LAST_READED_KEY, HashMap::class.java)
            ?.entries?.associate { it.key.toString() to it.value.toString() } ?: emptyMap()
    )

    fun getMessages(orderRefId: String): List<ParamRespOrderChatMessage> = chats[orderRefId] ?: emptyList()

    fun getLastChatMessageId2(orderRefId: String): String? = chats[orderRefId]?.lastOrNull()?.id

    /**
     * Keeps the loaded chat and posts OrderEvents.ChatMessage; isNewMessage is true when the chat
     * brings an unread message from the driver that was not there before.
     */
    fun updateChat(orderRefId: String, chat: ParamRespOrderChat) {
        val known = getMessages(orderRefId).map { it.id }.toSet()
        val messages = chat.messages ?: emptyList()
        chats[orderRefId] = ArrayList(messages)
        val isNewMessage = getUnread(orderRefId).any { it.id !in known }
        EventBus.getDefault().post(OrderEvents.ChatMessage(orderRefId, isNewMessage))
    }

    /**
     * The number of unread messages from the driver.
     */
    fun getEventCount(orderRefId: String): Int = getUnread(orderRefId).size

    /**
     * The text of the last unread message from the driver, or null when all are read.
     */
    fun getNotificationMessage(orderRefId: String): String? = getUnread(orderRefId).lastOrNull()?.text

    /**
     * Marks every loaded message of the order as read.
     */
    fun setLastReaded(orderRefId: String) {
        val lastId = getLastChatMessageId2(orderRefId) ?: return
        if (lastReaded.put(orderRefId, lastId) != lastId) {
            settings.writeObjectToSharedPreferences(LAST_READED_KEY, HashMap(lastReaded))
        }
        EventBus.getDefault().post(OrderChatLastReadedEvent(orderRefId))
    }

    /**
     * Messages from the driver (type 2) after the last read one; all of them when none was read.
     */
    private fun getUnread(orderRefId: String): List<ParamRespOrderChatMessage> {
        val messages = getMessages(orderRefId)
        val readIndex = messages.indexOfFirst { it.id == lastReaded[orderRefId] }
        return messages.drop(readIndex + 1).filter { it.type == 2 }
    }

    companion object {
        private const val LAST_READED_KEY = "chatLastReadedMessages"
    }
}
