/*
 * Shows an order's chat in a bottom sheet: it reads the order's messages from the session's chat
 * manager, maps them to ChatMessage rows and hands them to ChatAdapter. On each resume it
 * subscribes to EventBus and fetches the chat from the server on an IO thread, then stores it with
 * chatManager.updateChat. OrderEvents.ChatMessage events for this order redraw the list through
 * showMessages. Loads and sends run in scopes tied to job, which lives from onViewCreated to
 * onDestroyView. The order ref id must be in the arguments, so instances come from newInstance.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.text.format.DateFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.LinearTextPairBinding
import app.binding.ListScreenBinding
import app.geo.toChatMessage
import app.session.TaxiSessionManager
import de.greenrobot.event.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lime.taxi.key.lib.R
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import orders.OrderEvents
import java.util.Date

/**
 * The chat of an order with its driver: the loaded messages, and a field to send a new one.
 */
class BottomSheetOrderChat : BottomSheetDialogFragmentBase<ListScreenBinding>(ListScreenBinding::inflate) {

    /**
     * The list rows; the subclass only picks the row's alignment in onBindViewHolder, and a null
     * date shows no time.
     */
    sealed class ChatMessage(val id: String?, val text: String?, val date: Date?) {
        class OutgoingChatMessage(id: String?, text: String?, date: Date?) : ChatMessage(id, text, date)
        class IncomingChatMessage(id: String?, text: String?, date: Date?) : ChatMessage(id, text, date)
        class OrderStatus(id: String?, text: String?, date: Date?) : ChatMessage(id, text, date)
    }

    private val sessionManager = TaxiSessionManager.getInstance()
    private val adapter = ChatAdapter()
    /**
     * Every scope from createScope is a child of this job, so cancelling it stops pending loads
     * and sends; createScope before onViewCreated would throw because the job is not yet set.
     */
    private lateinit var job: Job

    /**
     * Read from the arguments on each use; the !! throws if the fragment was not built by
     * newInstance.
     */
    private val orderRefId: String
        get() = requireArguments().getString(PARAM_ORDER_REF_ID)!!

    private fun createScope(): CoroutineScope = CoroutineScope(Dispatchers.Main + job)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created here, so it exists before onResume launches the first load.
        job = Job()
        binding.titleText.setText(R.string.chatTitle)
        binding.actionButton.setText(R.string.chatSend)
        binding.recyclerView.layoutManager = LinearLayoutManager(view.context)
        binding.recyclerView.adapter = adapter
        binding.actionButton.setOnClickListenerWithDebounce { sendMessage() }
        // Shows what is already loaded, before the server answers.
        showMessages()
    }

    override fun onResume() {
        super.onResume()
        initBottomSheet()
        // Only registered while resumed; events missed while paused are caught up by the next
        // line.
        EventBus.getDefault().register(this)
        showMessages()
        // Reloads from the server on every resume; the new messages reach the screen through
        // onEventMainThread.
        createScope().launch { loadChat() }
    }

    override fun onPause() {
        EventBus.getDefault().unregister(this)
        super.onPause()
    }

    override fun onDestroyView() {
        // Cancels running loads and sends; their finally blocks still run, which is why
        // sendMessage checks hasBinding.
        job.cancel()
        super.onDestroyView()
    }

    fun onEventMainThread(event: OrderEvents.ChatMessage) {
        // Events for other orders are ignored, and hasBinding skips the redraw once the view is
        // gone.
        if (event.orderRefId == orderRefId && hasBinding()) {
            showMessages()
        }
    }

    /**
     * Shows the loaded messages; while the sheet is open they count as read.
     */
    private fun showMessages() {
        val chatManager = sessionManager.chatManager
        // Messages that toChatMessage maps to null are dropped from the list.
        val messages = chatManager.getMessages(orderRefId).mapNotNull { it.toChatMessage() }
        adapter.setMessages(messages)
        binding.emptyLayout.visibility = if (messages.isEmpty()) View.VISIBLE else View.GONE
        // Scrolls to the newest row: with 5 messages, to position 4.
        if (messages.isNotEmpty()) binding.recyclerView.scrollToPosition(messages.size - 1)
        // Only a resumed sheet marks the chat read, so a sheet that is created but not on screen
        // leaves unread counts alone.
        if (isResumed) chatManager.setLastReaded(orderRefId)
    }

    private suspend fun loadChat() {
        // Any exception gives null, so a failed load leaves the stored chat as it was.
        val chat = withContext(Dispatchers.IO) {
            try {
                sessionManager.getOrderChat2(orderRefId)
            } catch (e: Exception) {
                null
            }
        }
        if (chat != null) sessionManager.chatManager.updateChat(orderRefId, chat)
    }

    /**
     * An empty message is not sent. After a send the chat is loaded again, so the message shows.
     */
    private fun sendMessage() {
        // Trimmed, so a whitespace-only entry counts as empty; a null text becomes "".
        val text = binding.editText.text?.toString()?.trim() ?: ""
        if (text.isEmpty()) {
            binding.editText.error = getString(R.string.chatEmptyMessage)
            return
        }
        createScope().launch {
            // The spinner and the disabled button block a second send while this one runs.
            binding.progressBar.visibility = View.VISIBLE
            binding.actionButton.isEnabled = false
            try {
                // A null response or one without isSuccess shows the server's msg, or the default
                // error text.
                val resp = withContext(Dispatchers.IO) { sessionManager.sendChatMessage(orderRefId, text) }
                if (resp != null && resp.isSuccess) {
                    binding.editText.setText("")
                    // Runs in the same coroutine, so the button stays disabled until the reload
                    // finishes.
                    loadChat()
                } else {
                    SnackbarUtils.showSnackbar(binding.root, resp?.msg ?: getString(R.string.chatSendError))
                }
            } finally {
                if (hasBinding()) {
                    binding.progressBar.visibility = View.GONE
                    binding.actionButton.isEnabled = true
                }
            }
        }
    }

    private class ChatHolder(val item: LinearTextPairBinding) : RecyclerView.ViewHolder(item.root)

    private class ChatAdapter : RecyclerView.Adapter<ChatHolder>() {
        /**
         * Replaced whole on each setMessages; notifyDataSetChanged rebinds every row.
         */
        private var messages: List<ChatMessage> = emptyList()

        fun setMessages(list: List<ChatMessage>) {
            messages = list
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = messages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatHolder =
            ChatHolder(LinearTextPairBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        /**
         * The driver's messages are on the left, the client's on the right, status messages in the
         * middle.
         */
        override fun onBindViewHolder(holder: ChatHolder, position: Int) {
            val message = messages[position]
            // Exhaustive over the sealed class, so a new message kind will not compile until it
            // gets a gravity.
            val gravity = when (message) {
                is ChatMessage.OutgoingChatMessage -> Gravity.END
                is ChatMessage.IncomingChatMessage -> Gravity.START
                is ChatMessage.OrderStatus -> Gravity.CENTER_HORIZONTAL
            }
            holder.item.titleText.gravity = gravity
            holder.item.detailText.gravity = gravity
            holder.item.titleText.text = message.text
            // Time only, in the device's 12- or 24-hour format.
            holder.item.detailText.text = message.date?.let {
                DateFormat.getTimeFormat(holder.item.root.context).format(it)
            } ?: ""
        }
    }

    companion object {
        private const val PARAM_ORDER_REF_ID = "param_order_ref_id"

        fun newInstance(orderRefId: String): BottomSheetOrderChat {
            val that = BottomSheetOrderChat()
            val args = Bundle()
            args.putString(PARAM_ORDER_REF_ID, orderRefId)
            that.arguments = args
            return that
        }
    }
}
