/*
 * Shows the autos near a composing order, lets the user pick one or start a general search, and
 * follows that order's state on the server. newInstance puts the order reference into the
 * arguments, onCreateView reads it, and onViewCreated attaches the list adapter. onResume checks
 * the order state and starts a six-second loop that re-checks the order parameters, and onPause
 * cancels that loop. Event callbacks refresh the list when the composing data changes and re-check
 * the state when an event names this order. Order results switch the progress bar and raise
 * dialogs or a snackbar, while taps either restart order creation or pass the chosen auto to the
 * activity.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.session.TaxiSessionManager
import app.model2.MainMapKind
import app.model2.OrderFinishedState
import app.model2.RefId
import app.model2.TypedResult
import app.model.OrderErrorsModel
import app.model.LedgerBase
import app.model.LedgerModel
import app.registration.ImageLoadTask

import lime.taxi.key.lib.R
import lime.taxi.key.lib.dao.ComposingOrderData
import app.binding.RecyclerListBinding as Frmnearestautos2Binding
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import lime.taxi.taxiclient.webAPIv2.ParamAutoInfo

/**
 * The fragment reads its order reference from arguments, so it is meant to be created through
 * newInstance.
 */
class frmSearchingForAutoChoose : AbstractBaseComposingFragment<Frmnearestautos2Binding>(Frmnearestautos2Binding::inflate) {

    /**
     * Set in onCreateView, before onResume or any event can call checkOrderStatus, which needs it.
     */
    private lateinit var orderRefId: String
    private val nearestAutosAdapter = NearestAutosListAdapter()
    /**
     * Bound to the main looper and used only for the polling loop, so
     * removeCallbacksAndMessages(null) stops that loop and nothing else posted here.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val composingStateManager
        get() = dataStorage.orderState

    private val composingOrderData
        get() = dataStorage.appStateHolder.composingOrderData

    /**
     * Returns early when detached, and does nothing when the controller has no state for this
     * order. A running MainMapKind result shows the progress bar. A finished LedgerBase result
     * hides the bar and clears the stored state before the outcome is shown.
     */
    private fun checkOrderStatus() {
        if (!isAdded)
            return
        dataStorage.appStateHolder.orderController.getStateOrOrder(orderRefId)?.let { orderData ->
            val state = orderData.state
            when (state) {
                is TypedResult -> {
                    // A MainMapKind run (order being created) keeps the progress bar shown; other
                    // result types leave the UI as it is.
                    val result = state.type
                    when (result) {
                        is MainMapKind -> setProgressVisible(true)
                        else -> Unit
                    }
                }
                is OrderFinishedState -> {
                    when (val result = state.model) {
                        is LedgerBase -> {
                            setProgressVisible(false)
                            orderData.clearState()
                            when (val ledger = result) {
                                is OrderErrorsModel -> {
                                    // Only the first error in the list is used. Code "04" opens
                                    // the changed-cost dialog, and any other code opens a titled
                                    // dialog with that error's title and message.
                                    val info = ledger.errors.first()
                                    if (info.code == "04") {
                                        showChangedCostAlert()
                                    } else {
                                        AlertUtils.titledDialog(info.title, info.message)
                                            .show(parentFragmentManager, null)
                                    }
                                }
                                is LedgerModel -> {
                                    // A finished ledger with no error list only produces a generic
                                    // check-order snackbar.
                                    SnackbarUtils.showSnackbarRes(view, R.string.error_check_order)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The !! throws when the argument is absent, which happens if the fragment was built
        // without newInstance.
        orderRefId = requireArguments().getString(PARAM_ORDER_REF_ID)!!
        return view
    }

    override fun onResume() {
        super.onResume()
        // Reads the current state at once, then starts the periodic parameter check.
        // scheduleOrderCheck first clears old callbacks, so repeated resumes do not stack loops.
        checkOrderStatus()
        scheduleOrderCheck()
    }

    override fun onPause() {
        super.onPause()
        // The periodic check stops while the screen is hidden; onResume starts it again.
        handler.removeCallbacksAndMessages(null)
    }


    /**
     * Refreshes the list from the latest check response. If the response or its nearestAutos is
     * null, the list stays as it was.
     */
    fun onEventMainThread(event: ComposingOrderData.ComposingOrderChangedEvent) {
        val respCheckOrder = composingOrderData.respCheckOrder
        if (respCheckOrder != null) {
            respCheckOrder.nearestAutos?.let { showNearestAutos(it) }
        }
    }

    /**
     * Events for other orders are ignored. Only a matching reference triggers a state re-check.
     */
    fun onEventMainThread(event: RefId) {
        if (event.refId == orderRefId) {
            checkOrderStatus()
        }
    }

    private fun tryCreateOrderOnServer() {
        logger.flush()
        logger.logInfo("frmSearchForAutoChoose tryCreateOrderOnServer")

        // Clears any auto picked earlier, so the order made by startCheckOrder is not sent to that auto.
        composingOrderData.toAutoId = null

        // The order state then moves through results that checkOrderStatus reacts to.
        composingStateManager.startCheckOrder()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerList.isVisible = true
        binding.recyclerList.adapter = nearestAutosAdapter
        binding.recyclerList.layoutManager = LinearLayoutManager(context)

        // Fills the list at once from a response that arrived before this view existed, instead of
        // waiting for the next change event.
        composingOrderData.respCheckOrder?.nearestAutos?.let { showNearestAutos(it) }

        binding.headerInclude.title.text = getString(R.string.header_searching_auto)
        binding.headerInclude.llBack.setOnClickListenerWithDebounce {
            isProgressCancelable()
        }
    }

    private fun setProgressVisible(value: Boolean) {
        binding.progressBar.visibility = if (value) View.VISIBLE else View.GONE
    }

    /**
     * Reports the screen as cancelable while the progress bar is showing. Otherwise the base class
     * decides.
     */
    override fun isProgressCancelable(): Boolean {
        return if (isSearchViewVisible()) true else super.isProgressCancelable()
    }

    private fun isSearchViewVisible(): Boolean {
        return binding.progressBar.isVisible
    }

    private fun showNearestAutos(autosParam: List<ParamAutoInfo>) {
        // The list is not updated until a cost estimate exists. Autos that arrive earlier are
        // dropped, and the next change event brings them again.
        composingOrderData.estimCostInfo ?: return
        nearestAutosAdapter.setAutos(autosParam)
        // The whole list is redrawn because setAutos replaces the list outright.
        nearestAutosAdapter.notifyDataSetChanged()
    }

    /**
     * Runs when a background ImageLoadTask ends. The image is set only if the target ImageView is
     * still alive and the picture is now cached. The base handler runs for every task.
     */
    override fun onProgressDone(taskId: Int, task: Runnable) {
        if (task is ImageLoadTask) {
            val imageId = task.imageId
            val viewRef = task.viewRef
            if (viewRef?.get() != null) {
                val view = viewRef.get() as ImageView?
                val imageBuffer = dataStorage.autoPictures.get(imageId)
                if (imageBuffer != null) {
                    val bitmap = TaxiSessionManager.decodeBitmap(imageBuffer)
                    view!!.setImageBitmap(bitmap)
                }
            }
        }

        super.onProgressDone(taskId, task)
    }

    /**
     * Rows are laid out as: row 0 is a header, rows 1..n are autos, row n+1 is a "hurry up"
     * notice, and the last row is the search row. With 2 autos there are 5 rows: 0 header, 1-2
     * autos, 3 notice, 4 search.
     */
    inner class NearestAutosListAdapter : RecyclerView.Adapter<AutoInfoHolder>() {
        private val autoViewType = 0
        private val searchViewType = 1
        private val infoViewType = 2
        private var autos: List<ParamAutoInfo> = ArrayList()

        init {
            setHasStableIds(true)
        }

        fun setAutos(autos: List<ParamAutoInfo>) {
            this.autos = autos
        }

        override fun getItemViewType(position: Int): Int {
            // The last-row test must come first. With no autos there are 3 rows, and row 2 is both
            // itemCount-1 and past itemCount-2, so it must become the search row. Row 1 then
            // becomes the notice.
            if (position == itemCount - 1) {
                return searchViewType
            } else if (position == 0 || position == itemCount - 2) {
                return infoViewType
            }
            return autoViewType
        }

        fun getAutoAt(position: Int): ParamAutoInfo {
            return autos[position]
        }

        override fun getItemCount(): Int {
            // The 3 added rows are the header, the notice and the search row.
            return autos.size + 3
        }

        /**
         * Stable ids are on, so auto rows use the auto's idx, and these values should differ
         * between autos. The fixed rows get -99 for search, -97 for the notice and -98 for the
         * header.
         */
        override fun getItemId(position: Int): Long {
            if (getItemViewType(position) == autoViewType) {
                return getAutoAt(position - 1).idx.toLong()
            } else if (position == itemCount - 1) {
                return (searchViewType - 100).toLong()
            } else if (position != 0) {
                return (infoViewType - 99).toLong()
            }
            return (infoViewType - 100).toLong()
        }

        override fun onBindViewHolder(holder: AutoInfoHolder, position: Int) {
            // Locks on the adapter itself while the holder is filled.
            synchronized(this) {
                if (holder is InformationHolder) {
                    if (position == 0) {
                        // The header text switches between a nearest-autos title and an
                        // estimated-time title, depending on whether any autos are listed.
                        if (autos.isNotEmpty()) {
                            holder.setInfoText(resources.getString(R.string.header_nearest_autos))
                        } else {
                            holder.setInfoText(resources.getString(R.string.header_estimated_time))
                        }
                    } else {
                        holder.setInfoText(resources.getString(R.string.advert_hurry_up))
                    }
                }
                if (holder is AutoHolder) {
                    // The offset of 1 skips the header row, so row 1 binds autos[0].
                    holder.bind(getAutoAt(position - 1))
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutoInfoHolder {
            val holder: AutoInfoHolder
            if (viewType == searchViewType) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_view, parent, false)
                holder = AutoSearchHolder(view)
            } else if (viewType == infoViewType) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_header, parent, false)
                holder = InformationHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_nearest_autos, parent, false)
                holder = AutoHolder(view)
            }
            return holder
        }
    }

    /**
     * Common base for the row holders. Each subclass wires a debounced click on its root view to
     * its own onClick.
     */
    abstract inner class AutoInfoHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener

    inner class AutoSearchHolder(itemView: View) : AutoInfoHolder(itemView) {

        init {
            itemView.setOnClickListenerWithDebounce { onClick(itemView) }
            itemView.tag = this
        }

        override fun onClick(view: View) {
            // Tapping the search row starts order creation with no chosen auto.
            tryCreateOrderOnServer()
        }
    }

    inner class InformationHolder(itemView: View) : AutoInfoHolder(itemView) {

        private val textView: TextView

        init {
            textView = itemView.findViewById<View>(R.id.infoTextView) as TextView

            itemView.setOnClickListenerWithDebounce{ onClick(itemView) }
            itemView.tag = this
        }

        /**
         * Header and notice rows take clicks but do nothing with them.
         */
        override fun onClick(view: View) {

        }

        fun setInfoText(info: String) {
            textView.text = info
        }
    }

    inner class AutoHolder(itemView: View) : AutoInfoHolder(itemView) {

        private lateinit var autoInfo: ParamAutoInfo
        private val rootView: View
        private val titleView: TextView
        private val distanceView: TextView
        private val photoView: ImageView

        init {
            rootView = itemView
            titleView = itemView.findViewById<View>(R.id.titleView) as TextView
            distanceView = itemView.findViewById<View>(R.id.distanceView) as TextView
            photoView = itemView.findViewById<View>(R.id.photoView) as ImageView

            itemView.setOnClickListenerWithDebounce { onClick(rootView) }
            itemView.tag = this
        }

        /**
         * Fills title, rating and distance, then the photo. A cached picture that decodes is shown
         * directly. With no cache, an ImageLoadTask is started and the placeholder stays until
         * onProgressDone swaps it in. A buffer that fails to decode also leaves the placeholder.
         */
        fun bind(autoInfo: ParamAutoInfo) {
            this.autoInfo = autoInfo

            titleView.setTextColor(ContextCompat.getColor(requireContext(), R.color.auto_title_text))
            titleView.text = AutoDisplayUtils.describeAuto(autoInfo)
            AutoDisplayUtils.bindRating(rootView, autoInfo)

            distanceView.text = getString(R.string.distance_from_you_km, autoInfo.distance)

            val imageBuffer = dataStorage.autoPictures.get(autoInfo.idx)
            if (imageBuffer == null) {
                runInBackground(ImageLoadTask(autoInfo.idx, photoView, 1))
            } else {
                val bitmap = TaxiSessionManager.decodeBitmap(imageBuffer)
                if (bitmap != null) {
                    photoView.setImageBitmap(bitmap)
                    return
                }
            }
            photoView.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.im_auto_ph_small))
        }

        /**
         * Relies on bind having run first, because autoInfo is lateinit. The host activity must be
         * a frmRedirect for the cast to work.
         */
        override fun onClick(view: View) {
            logger.flush()
            logger.logInfo("frmSearchForAutoChoose tryCreateOrderOnServerToAuto - ${autoInfo.idx}")

            (activity as frmRedirect).showAutoConfirm(orderRefId, autoInfo)
        }
    }

    /**
     * Uses the last cost pair built for display. If there is none, no dialog appears. On
     * confirmation, the first element is stored as the last shown cost and order creation is tried
     * again.
     */
    private fun showChangedCostAlert() {
        val composingData = TaxiSessionManager.getInstance().appStateHolder.composingOrderData
        val costPair = composingData.getLastShowedCostData(context, formatters.presenter) ?: return
        AlertUtils.showCostDialog(composingData, costPair.second) {
            composingData.setLastShowedCost(costPair.first)
            tryCreateOrderOnServer()
        }.show(parentFragmentManager, null)
    }

    /**
     * Clears pending callbacks before posting, so only one loop exists. Each pass starts
     * checkOrderParamsAsync and then schedules the next pass 6000 ms later.
     */
    private fun scheduleOrderCheck() {
        logger.flush()
        if (!isAdded) {
            return
        }
        handler.removeCallbacksAndMessages(null)
        composingOrderData.checkOrderParamsAsync()
        // Re-check the order parameters periodically while the screen is shown
        handler.postDelayed({
            // Stops the chain if the fragment was detached while the callback waited.
            if (isAdded) {
                scheduleOrderCheck()
            }
        }, 6000L)
    }

    companion object {

        private const val PARAM_ORDER_REF_ID = "param_order_ref_id"

        /**
         * Builds the fragment with the order reference in its arguments, where onCreateView
         * expects to find it.
         */
        fun newInstance(orderRefId: String): frmSearchingForAutoChoose {
            return frmSearchingForAutoChoose().also {
                val args = Bundle()
                args.putString(PARAM_ORDER_REF_ID, orderRefId)
                it.arguments = args
            }
        }
    }
}
