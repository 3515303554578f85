/*
 * Shows the feedback conversation for one finished order. newInstance stores the order as JSON in
 * the fragment arguments, and onCreateView reads it back and starts a FeedbackFetchTask under a
 * progress indicator. When onProgressDone receives that task's result, bindOrderDetails fills the
 * card with the order's time, cost, state and route. It then shows either the message history
 * through DialogListAdapter and MessageHolder or, when there are no messages yet, a list of
 * feedback themes. Theme rows and the new-message button open frmFeedbackMessage through the
 * hosting frmRedirect activity.
 */
package lime.taxi.key.lib.ngui

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.DetailBinding2 as FrmfeedbackBinding
import app.binding.ImageTextBinding
import app.registration.FeedbackFetchTask
import res.AttrIds
import app.res.BoolIds
import app.res.DrawableIds
import app.res.IdIds
import app.res.StringIds
import app.session.TaxiSessionManager
import com.fasterxml.jackson.databind.ObjectMapper
import java.util.Date
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import lime.taxi.taxiclient.webAPIv2.ParamFeedbackMessage
import lime.taxi.taxiclient.webAPIv2.ParamFeedbackTheme
import lime.taxi.taxiclient.webAPIv2.ParamRespFeedbackData
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

class frmFeedback() : AbstractBaseFragmentKt<FrmfeedbackBinding>(FrmfeedbackBinding::inflate){

    /**
     * Set in onCreateView; the click listeners attached in onViewCreated read it only when tapped,
     * so it is assigned by then.
     */
    private lateinit var orderInfo : ParamRespOrderInfo
    /**
     * Assigned only on a successful fetch, right before bindOrderDetails, so any code reading it
     * must run after that point.
     */
    private lateinit var feedbackData : ParamRespFeedbackData

    private fun setupMessageList() {
        var adapter = DialogListAdapter()
        requireBinding().recycler.adapter = adapter
        adapter.setMessages(feedbackData.messages)
        requireBinding().recycler.layoutManager = LinearLayoutManager(context)
        val layoutManager = requireBinding().recycler.layoutManager as LinearLayoutManager
        // Fills the list from the bottom, so the end of the conversation is in view when it opens.
        layoutManager.stackFromEnd = true

    }

    private fun showFeedbackThemes(){
        // Cleared first so that a repeated bind does not append a second copy of the themes.
        requireBinding().extras.removeAllViews()
        for (theme in dataStorage.settings.currentConfig.feedbackThemeList){
            val themeItem = lime.taxi.key.lib.ngui.ListItemWidget(context,null)
            // The theme object rides on the view's tag and is cast back in the click handler
            // below.
            themeItem.tag = theme
            themeItem.setFirstLine(theme.title)
            themeItem.setChevronIcon(ContextCompat.getDrawable(requireContext(), IdIds.chevron))
            themeItem.setOnClickListenerWithDebounce {
                    // The host activity must be a frmRedirect; any other host makes this cast
                    // throw a ClassCastException.
                    val r = requireActivity() as frmRedirect
                    r.showInContent(frmFeedbackMessage.newInstance(orderInfo.refId, themeItem.tag as ParamFeedbackTheme))
            }
            requireBinding().extras.addView(themeItem)
            // A divider follows every row, including the last one.
            val divider = requireActivity().layoutInflater.inflate(AttrIds.divider,requireBinding().extras,false)
            requireBinding().extras.addView(divider)
        }
    }

    private fun bindOrderDetails(){
        requireBinding().notes.visibility = View.VISIBLE
        // An empty history always gets the "new message" title. Otherwise the title becomes
        // "reply" only when the last message came from the dispatcher. The size check guards
        // first(), which throws on an empty list; the list is newest first (see setMessages).
        var buttonTitle = if (feedbackData.messages.size > 0) {
            val lastMessage = feedbackData.messages.first()
            if (lastMessage.isDispatcher()) StringIds.feedbackReply else StringIds.feedbackNewMessage
        } else StringIds.feedbackNewMessage
        requireBinding().btnNewMessage.text = getString(buttonTitle)
        // With messages, the conversation (details) replaces the theme chooser (extras); with
        // none, the user must first pick a theme.
        if (feedbackData.messages.size>0){
            requireBinding().extras.visibility = View.GONE
            requireBinding().details.visibility = View.VISIBLE
            setupMessageList()
        } else {
            requireBinding().extras.visibility = View.VISIBLE
            requireBinding().details.visibility = View.GONE
            showFeedbackThemes()
        }

        requireBinding().subtitle.text = formatters.dateTimeFormat.format(orderInfo.endtime)
        // The cost title is set only when trip info exists; otherwise the layout's existing text
        // stays.
        orderInfo.tripInfo?.let {
            requireBinding().titleText.text = getString(StringIds.tripCost, formatters.presenter.full((it.cost)))
        }
        requireBinding().footnote.text = dataStorage.getOrderStateDescription(orderInfo.state)
        // Cleared so that re-binding adds only one route row.
        requireBinding().summary.removeAllViews()
        run {
            // Route text: all addresses joined with arrows
            var addrViewText = StringBuilder()
            // An arrow follows every address except the last: [A, B, C] gives "A → B → C", a
            // single address gives just "A", and an empty list leaves the text empty.
            for (i in orderInfo.addressList.indices) {
                val pa = orderInfo.addressList[i]
                addrViewText.append(pa.address + if (i != orderInfo.addressList.size - 1) " → " else "")
            }
            val layoutBinding = ImageTextBinding.inflate(LayoutInflater.from(context), null, false)
            // Of the three requested attributes only index 1, textColorSecondary, is read, falling
            // back to the app color when the theme lacks it.
            val a = requireContext().obtainStyledAttributes(
                null, intArrayOf(
                    android.R.attr.textColorPrimary,
                    android.R.attr.textColorSecondary, android.R.attr.selectableItemBackground
                ), 0, 0
            )
            val color = a.getColor(1, ContextCompat.getColor(requireContext(), BoolIds.secondaryText))
            // A TypedArray must be recycled after use, so the color is read before this call.
            a.recycle()
            // SRC_IN repaints the icon in the secondary text color while keeping its shape.
            layoutBinding.imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            layoutBinding.textView.text = addrViewText
            requireBinding().summary.addView(layoutBinding.root)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val args = this.arguments
        val mapper = ObjectMapper()
        // Reverses the Jackson serialization done in newInstance; the key must match the one
        // written there.
        orderInfo = mapper.readValue(args?.getString("param_orderInfo"),ParamRespOrderInfo::class.java)
        // The result comes back through onProgressDone.
        runWithProgress(
            FeedbackFetchTask(orderInfo.refId)
        )
        return view
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().header.title.text = getTitleString()
        requireBinding().header.llBack.setOnClickListenerWithDebounce { popBackStack() }
        requireBinding().card.setOnClickListenerWithDebounce { addFragment(frmTripHistoryRec.newInstance(orderInfo)) }
        // Opens the composer with no theme, unlike the theme rows, which pass their own theme.
        requireBinding().btnNewMessage.setOnClickListenerWithDebounce {
            val r = requireActivity() as frmRedirect
            r.showInContent(frmFeedbackMessage.newInstance(orderInfo.refId, null))
        }
    }

    fun getTitleString(): String {
        return getString(StringIds.feedbackTitle)
    }

    override fun onProgressDone(taskId: Int, task: Runnable) {
        super.onProgressDone(taskId, task)
        // Completions of any other task are ignored here.
        if (task is FeedbackFetchTask){
            if (task.result != null){
                feedbackData = task.result!!
                bindOrderDetails()
            } else {
                // On a failed fetch the notes area is hidden and only an error dialog appears;
                // feedbackData stays unassigned.
                requireBinding().notes.visibility = View.GONE
                AlertUtils.messageResDialog(StringIds.feedbackLoadError).show(childFragmentManager,null)
            }
        }
    }
    inner class DialogListAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>(){
        private var messages : List<ParamFeedbackMessage> = ArrayList()

        // Messages are stored newest first
        fun setMessages(list : List<ParamFeedbackMessage>){
            // reversed() builds a new list, so the caller's list is left untouched; every row is
            // then redrawn.
            messages = list.reversed()
            notifyDataSetChanged()
        }
        fun getMessage(position: Int): ParamFeedbackMessage {
            return messages[position]
        }

        override fun getItemCount(): Int {
            return  messages.size
        }

        fun bindMessage(holder: MessageHolder, position: Int) {
            val message = getMessage(position)
            holder.bind(message)
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHolder {
            return MessageHolder(
                LayoutInflater.from(parent.context)
                    .inflate(AttrIds.feedbackMessageItem, parent, false)
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever builds a MessageHolder and no
            // other view type is declared.
            return bindMessage(holder as MessageHolder, position)
        }
    }

    inner class MessageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each holder captures the session's date-time formatter when it is created.
         */
        private val formatter = TaxiSessionManager.getInstance().settings.formatters.dateTimeFormat
        private val container: LinearLayout = itemView.findViewById(DrawableIds.messageContainer)!!
        private val roleView: TextView = itemView.findViewById(DrawableIds.messageRole)!!
        private val messageView: TextView = itemView.findViewById(DrawableIds.messageText)!!
        private val timeView: TextView = itemView.findViewById(DrawableIds.messageTime)!!

        init {
            // Message text is capped at four fifths of the screen width: on a 1080 px display,
            // 1080 * 4 / 5 = 864 px. Multiplying before dividing keeps integer precision.
            messageView.maxWidth = this@frmFeedback.resources.displayMetrics.widthPixels * 4 / 5
        }

        fun bind (feedbackMessage : ParamFeedbackMessage){
            messageView.text = feedbackMessage.message
            // The timestamp is read as epoch milliseconds, which is what java.util.Date expects.
            timeView.text = formatter.format(Date(feedbackMessage.ts))
            val params = container.layoutParams as LinearLayout.LayoutParams
            with(this@frmFeedback) {
                // Dispatcher messages get a light gray background and the dispatcher label; all
                // others count as the client's and get no background.
                if (feedbackMessage.isDispatcher()) {
                    container.setBackgroundColor(Color.parseColor("#E1E1E1"))
                    roleView.text = getString(StringIds.roleDispatcher)
                } else {
                    container.setBackgroundColor(Color.TRANSPARENT)
                    roleView.text = getString(StringIds.roleClient)
                }
            }
        }
    }

    companion object {
        /**
         * The order is stored as a JSON string under the key that onCreateView decodes.
         */
        fun newInstance(orderInfo : ParamRespOrderInfo): frmFeedback {
            val args = Bundle()
            args.putString("param_orderInfo", ObjectMapper().writeValueAsString(orderInfo))
            val fragment = frmFeedback()
            fragment.arguments = args
            return fragment
        }
    }
}
