/*
 * Shows the user's past taxi orders as a scrolling list of cards, each holding a small map with
 * the trip track, the addresses, the end time, the cost and the order state. After the view is
 * created, the order history is read from dataStorage on an IO thread and handed to
 * TripListAdapter. Each MapHolder loads its track on its own thread and posts the result to a
 * main-thread Handler, which draws the route and markers with MapWithMarkersHelper. Coroutines run
 * in a Job created with the view and cancelled when the view is destroyed, while the cards'
 * MapViews are driven through attach, detach, low-memory and destroy callbacks. In feedback mode,
 * a title row is added at the top and tapping a card opens the feedback screen instead of the trip
 * record.
 */
package lime.taxi.key.lib.ngui

import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.geo.MapUtils
import app.session.TaxiSessionManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import lime.taxi.key.lib.R
import app.binding.ListBinding as FrmtriphistoryBinding
import app.binding.MapCardBinding
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.MapWithMarkersHelper
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import lime.taxi.key.lib.ngui.utils.paramPointToPoint
import lime.taxi.taxiclient.webAPIv2.ParamPoint
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.geojson.Point

class frmTripHistory : AbstractBaseFragmentKt<FrmtriphistoryBinding>(FrmtriphistoryBinding::inflate) {

    /**
     * Parent of every coroutine started here, created in onViewCreated and cancelled in
     * onDestroyView, so loads and menu actions stop with the view; createScope must not run before
     * onViewCreated, or this lateinit field throws.
     */
    private lateinit var job: Job
    private val tripAdapter = TripListAdapter()

    /**
     * Work launched here runs on the main thread and switches to Dispatchers.IO only for storage
     * and controller calls.
     */
    private fun createScope(): CoroutineScope = CoroutineScope(Dispatchers.Main + job)



    /**
     * Shows the spinner, reads the stored history off the main thread, then fills or empties the
     * list; the finally block hides the spinner even if the read throws or the job is cancelled.
     */
    private fun loadOrdersHistory() {
        val scope = createScope()

        scope.launch {
            try {
                setLoading(true)

                val orderInfoList =
                    withContext(Dispatchers.IO) {
                        // A null history becomes a null list, which showOrders treats the same as
                        // an empty one.
                        val history = dataStorage.orderHistory2
                        history?.orderInfoList
                    }

                showOrders(orderInfoList)

            } finally {
                setLoading(false)
            }
        }
    }

    private lateinit var progressBar: ProgressBar
    private fun setLoading(loading: Boolean) {
        if (loading) {
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
        }
    }

    private fun openFeedback(orderInfo: ParamRespOrderInfo) {
        addFragment(frmFeedback.newInstance(orderInfo))
    }

    private fun openTripRecord(orderInfo: ParamRespOrderInfo) {
        addFragment(frmTripHistoryRec.newInstance(orderInfo))
    }

    /**
     * A null or empty list hides the RecyclerView and shows the empty-state text instead;
     * otherwise the adapter gets a fresh copy of the list.
     */
    private fun showOrders(orderInfoList: List<ParamRespOrderInfo>?) {
        if (orderInfoList != null && orderInfoList.isNotEmpty()) {
            binding.list.visibility = View.VISIBLE
            binding.emptyText.visibility = View.GONE
            tripAdapter.updateOrders(ArrayList(orderInfoList))
        } else {
            binding.list.visibility = View.GONE
            binding.emptyText.visibility = View.VISIBLE
        }

    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        job = Job()
        // The spinner is looked up by id instead of through the binding; the `!!` makes a missing
        // view fail here rather than later in setLoading.
        progressBar = view.findViewById(R.id.progressBar)!!

        binding.list.adapter = tripAdapter
        binding.list.layoutManager = LinearLayoutManager(view.context)
        // modeFeedback is already set at this point, because onCreateView reads it from the
        // arguments before this method runs.
        binding.header.title.text = getTitleText()
        binding.header.llBack.setOnClickListenerWithDebounce { popBackStack() }

        loadOrdersHistory()

    }

    private var modeFeedback: Boolean = false
    fun getTitleText(): String {
        return if (modeFeedback) {
            getString(R.string.trip_history_feedback_title)
        } else {
            getString(R.string.trip_history_title)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // requireArguments throws when the fragment has no arguments, so instances must come from
        // newInstance; a missing key falls back to normal history mode.
        modeFeedback = requireArguments().getBoolean(PARAM_MODE_FEEDBACK, false)
        return view
    }

    companion object {
        private const val PARAM_MODE_FEEDBACK = "param_mode_feedback"

        /**
         * Stores the mode in the arguments bundle, so it is read back in onCreateView when the
         * fragment is recreated.
         */
        fun newInstance(modeFeedback: Boolean): frmTripHistory {
            val args = Bundle().apply {
                putBoolean(PARAM_MODE_FEEDBACK, modeFeedback)
            }

            return frmTripHistory().apply {
                arguments = args
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Map views are destroyed when the fragment itself is destroyed, not when its view is, so
        // every MapView created for a card gets onDestroy.
        tripAdapter.destroyMaps()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling the job stops pending loads and menu actions, so they can no longer touch the
        // binding after the view is gone.
        job.cancel()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        tripAdapter.lowMemoryMaps()
    }

    /**
     * Row 0 is a title row in feedback mode; every other row is a map card for one order.
     */
    inner class TripListAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var orders = ArrayList<ParamRespOrderInfo>()
        /**
         * Keeps every MapHolder ever created, not just the visible ones, so destroyMaps and
         * lowMemoryMaps can reach all MapViews.
         */
        private val mapHolders = ArrayList<MapHolder>()

        private var mapViewType = 0
        private val textViewType = 1

        override fun getItemCount(): Int {
            // For example, 3 orders in feedback mode give 4 rows: the title row plus 3 cards.
            return orders.size + (if (modeFeedback) 1 else 0)
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 0 && modeFeedback) {
                textViewType
            } else {
                mapViewType
            }
        }

        /**
         * Replaces the whole list and redraws every row; items are not diffed.
         */
        fun updateOrders(list: ArrayList<ParamRespOrderInfo>) {
            orders = list
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {

            // Map cards are inflated from MapCardBinding and recorded in mapHolders; any other
            // view type gets the plain title layout.
            if (viewType == mapViewType) {

                val itemView =
                    MapCardBinding
                        .inflate(LayoutInflater.from(activity), parent, false)

                val mapHolder =
                    MapHolder(itemView)

                mapHolders.add(mapHolder)

                return mapHolder

            } else {

                val itemView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_item_empty_title, parent, false)

                return TextHolder(itemView)
            }
        }



        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            if (holder is MapHolder) {

                // Shifts past the title row in feedback mode: with feedback on, position 1 maps to
                // orders[0]; with it off, position 1 maps to orders[1].
                val index = position - (if (modeFeedback) 1 else 0)
                val orderInfo = orders[index]

                // The refId check compares the order with the same list element, so the flag
                // follows isHasFeedback.
                val isHaveDialog =
                    orderInfo.isHasFeedback &&
                            orderInfo.refId == orders[index].refId

                val style =
                    requireContext().resources.getString(R.string.map_style)

                holder.bind(orderInfo, style, isHaveDialog)
            }
        }

        /**
         * MapView lifecycle follows visibility: a card's map is started and resumed when its row
         * is attached to the window, and paused and stopped when it is detached.
         */
        override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
            super.onViewAttachedToWindow(holder)
            if (holder is MapHolder) {
                holder.binding.mapView.onStart()
                holder.binding.mapView.onResume()
            }
        }

        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            super.onViewDetachedFromWindow(holder)
            if (holder is MapHolder) {
                holder.binding.mapView.onPause()
                holder.binding.mapView.onStop()
            }
        }


        /**
         * Each map is paused and stopped before being destroyed, which also covers cards that are
         * still attached.
         */
        fun destroyMaps() {
            for (item in mapHolders) {
                val mapView = item.binding.mapView
                mapView.onPause()
                mapView.onStop()
                mapView.onDestroy()
            }
        }

        fun lowMemoryMaps() {
            for (item in mapHolders) {
                val mapView = item.binding.mapView
                mapView.onLowMemory()
            }
        }


        /**
         * One map card. It keeps the order it currently shows, so that track results that arrive
         * late for an earlier order can be dropped.
         */
        inner class MapHolder(
            val binding: MapCardBinding
        ) : RecyclerView.ViewHolder(binding.root) {

            /**
             * Read and written from the loader threads, hence volatile; it is reset to 0 on every
             * bind.
             */
            @Volatile
            var retryCount = 0
            /**
             * With 3 retries, a failing track load is tried 4 times in total before an empty track
             * is posted.
             */
            val maxRetries = 3
            @Volatile
            private var currentOrder: ParamRespOrderInfo? = null
            private var handler: Handler
            lateinit var style: String
            lateinit var mapHlp: MapWithMarkersHelper

            init {


                // init map
                binding.mapView.onCreate(null)
                val metrics = this@frmTripHistory.resources.displayMetrics
                // For example, a 2400 px tall screen gives a 600 px high map on each card.
                val quarterScreenHeightPx =
                    metrics.heightPixels / 4
                binding.mapView.layoutParams =
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        quarterScreenHeightPx
                    )
                // Loader threads post results here, so rendering happens on the main thread.
                handler =
                    object :
                        Handler(Looper.getMainLooper()) {
                        override fun handleMessage(msg: Message) {
                            val info = msg.obj as OrderInfoWithTrack
                            // Results are dropped when the fragment view is gone or the holder has
                            // since been bound to another order; the check uses identity, not
                            // equals.
                            if (this@frmTripHistory.view == null || info.orderInfo !== currentOrder) return
                            renderTrack(
                                binding.mapView,
                                mapHlp,
                                info,
                                style
                            )
                        }
                    }

            }

            fun bind(
                orderInfo: ParamRespOrderInfo,
                style: String,
                isHaveDialog: Boolean
            ) {


                // A new helper is made on each bind, because a recycled holder shows a different
                // order. The previous one is stopped, so its scheduler threads end.
                if (::mapHlp.isInitialized) mapHlp.stop()
                mapHlp = MapWithMarkersHelper(binding.mapView)


                // Only completed orders get the options menu, which offers two actions: create an
                // order from this one, and delete it from history.
                if (orderInfo.isCompleted) {
                    binding.llOption.visibility = View.VISIBLE
                    binding.llOption.setOnClickListenerWithDebounce {
                        val popupMenu =
                            MenuBuilder(context)

                        popupMenu.add(getString(R.string.order_menu_action))
                            .setOnMenuItemClickListener {
                                createScope().launch {
                                    try {
                                        setLoading(true)

                                        val canZApproved =
                                            withContext(Dispatchers.IO) {
                                                // tryCreateFromInfo returns false when an order
                                                // cannot be made from this one, and then an error
                                                // dialog is shown.
                                                dataStorage.appStateHolder.orderController.tryCreateFromInfo(
                                                    orderInfo
                                                )
                                            }

                                        if (!canZApproved) {
                                            AlertUtils.messageDialog(getString(R.string.order_action_error))
                                                .show(parentFragmentManager, null)
                                        }
                                    } finally {
                                        setLoading(false)
                                    }
                                }
                            true
                        }


                        popupMenu.add(getString(R.string.order_menu_delete))
                            .setOnMenuItemClickListener {
                                createScope().launch {
                                    try {
                                        setLoading(true)

                                        withContext(Dispatchers.IO) {
                                            // Deletes by refId, then reloads the whole history so
                                            // the list shows the change.
                                            dataStorage.deleteHistoryOrder(orderInfo.refId)
                                        }

                                        loadOrdersHistory()
                                    } finally {
                                        setLoading(false)
                                    }
                                }

                            true
                        }

                        val menuHelper =
                            MenuPopupHelper(
                                requireActivity(), popupMenu, binding.llOption
                            )
                        menuHelper.setGravity(Gravity.END)
                        menuHelper.show()
                    }
                } else {
                    binding.llOption.visibility = View.GONE
                }

                // Style and currentOrder are set before the load starts, so the handler can
                // compare against the new order.
                this.style = style
                currentOrder = orderInfo
                retryCount = 0
                loadTrackData(orderInfo)

                binding.bodyLayout.setOnClickListenerWithDebounce {
                    // In feedback mode a tap on the card opens feedback; otherwise it opens the
                    // trip record.
                    if (modeFeedback) {
                        openFeedback(orderInfo)

                    } else {
                        openTripRecord(orderInfo)
                    }
                }

                if (isHaveDialog) {
                    binding.llHaveDialog.visibility = View.VISIBLE
                    binding.llHaveDialog.setOnClickListenerWithDebounce {
                        openFeedback(orderInfo)
                    }
                } else {
                    binding.llHaveDialog.visibility = View.GONE
                }


                val builder = StringBuilder()
                // The first line holds the end time and, when trip info is present, the cost after
                // a comma.
                builder.append(formatters.dateTimeFormat.format(orderInfo.endtime))
                val tripInfo = orderInfo.getTripInfo()
                if (tripInfo != null) {
                    builder.append(", ")
                    builder.append(getString(R.string.trip_cost, formatters.presenter.full(tripInfo.cost)))
                }
                binding.addressText.text = builder

                binding.distanceText.text = dataStorage.getOrderStateDescription(orderInfo.getState())

                val addressLineText = StringBuilder()
                // Joins the addresses with arrows: A, B and C become "A → B → C", with no arrow
                // after the last one.
                for (i in orderInfo.getAddressList().indices) {
                    val address = orderInfo.getAddressList()[i]
                    val isLast: Boolean =
                        (i == orderInfo.getAddressList().size - 1)
                    addressLineText.append(address.address).append(if (isLast) "" else " \u2192 ")
                }

                // Apply custom tint color to the icon
                binding.mapControls.imageView.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(), R.color.icon_tint
                    ),
                    PorterDuff.Mode.SRC_IN
                )

                // Caps the address route text at six lines.
                binding.mapControls.textView.maxLines = 6
                binding.mapControls.textView.text = addressLineText
            }


            /**
             * Each attempt runs on a new thread; on an exception the same method is called again
             * from that thread until retryCount passes maxRetries.
             */
            private fun loadTrackData(orderInfo: ParamRespOrderInfo) {
                val thread = Thread {
                    try {
                        val trackData =
                            TaxiSessionManager.getInstance().getTrackData2(orderInfo.refId, null)
                        // A null result posts nothing, so the map is left without a render for
                        // this bind.
                        if (trackData != null) {
                            postTrack(
                                OrderInfoWithTrack(orderInfo, trackData.getCoords())
                            )
                        }
                    } catch (e: Exception) {
                        // Stops retrying once the holder shows another order.
                        if (orderInfo !== currentOrder) return@Thread
                        retryCount++
                        if (retryCount <= maxRetries) {
                            loadTrackData(orderInfo)
                        } else {
                            // After the last retry, an empty track is posted so the address
                            // markers are still drawn.
                            postTrack(OrderInfoWithTrack(orderInfo, null))
                        }
                    }
                }
                thread.start()
            }


            private fun postTrack(orderInfo: OrderInfoWithTrack) {
                val message = Message()
                message.obj = orderInfo
                handler.sendMessage(message)
            }

        }

        inner class TextHolder(private val v: View) : RecyclerView.ViewHolder(v)



        /**
         * Gets the map asynchronously, applies the style and then draws; the style is set again on
         * every render.
         */
        private fun renderTrack(mapView: MapView, mapHlp: MapWithMarkersHelper, orderInfoWithTrack: OrderInfoWithTrack, style: String) {

            mapView.getMapAsync { mapbox ->
                showTrackOnMap(
                    style,
                    orderInfoWithTrack,
                    mapHlp,
                    mapbox
                )
            }
        }

        private fun showTrackOnMap(
            trackStyle: String,
            orderInfoTr: OrderInfoWithTrack,
            mapHlp: MapWithMarkersHelper,
            mapbox: MapLibreMap
        ) {

            mapbox.setStyle(trackStyle
            ) { _ ->
                drawTrackOverlays(mapbox, orderInfoTr, mapHlp)
            }
        }

        private fun drawTrackOverlays(
            mapbox: MapLibreMap,
            orderInfoTr: OrderInfoWithTrack,
            mapHlp: MapWithMarkersHelper
        ) {

            // Clears anything left from the order this card showed before.
            mapbox.clear()

            val orderInfo_ = orderInfoTr.orderInfo
            val track = orderInfoTr.track

            // With a track, the route is drawn from its points, and a line links the first track
            // point to the first address when that address has coordinates.
            if (track != null && track.size > 0) {

                var points: MutableList<LatLng> =
                    ArrayList()
                for (p in track) {
                    points.add(LatLng(p.lat, p.lon))
                }

                if (orderInfo_.getAddressList().size > 0 && orderInfo_.getAddressList().first().coord != null) {

                    val trackPoint_ =
                        track.first().paramPointToPoint()

                    val msg =
                        orderInfo_.getAddressList().first().coord.paramPointToPoint()
                    mapHlp.showLineBetween(
                        trackPoint_,
                        msg
                    )
                }

                mapHlp.drawRoute(points)
            }


            val points =
                ArrayList<Point>()

            // Markers go only on the first and the last address, compared with equals; addresses
            // in between get none.
            for (p in orderInfo_.getAddressList()) {
                val coord = p.getCoord()
                if (coord != null) {
                    if (p == orderInfo_.getAddressList().first()) {

                        points.add(
                            coord.paramPointToPoint()
                        )
                    } else if (p == orderInfo_.getAddressList()
                            .last()
                    ) {

                        // The end marker uses the last track point when a track exists, otherwise
                        // the last address's own coordinates; with a single address only the
                        // first-address branch runs.
                        if (track != null && track.size > 0) {
                            points.add(
                                track.last().paramPointToPoint()
                            )
                        } else {
                            points.add(
                                coord.paramPointToPoint()
                            )
                        }

                    }
                }
            }

            mapHlp.showAddressMarkers(points)

            // The camera is fitted after the markers are placed, and the map's UI controls are
            // then turned off.
            mapHlp.fitCameraToMarkers()

            MapUtils.disableUiControls(

                mapbox.uiSettings
            )
        }

    }

    /**
     * Pairs an order with its track; a null track means the track could not be loaded after all
     * retries.
     */
    private inner class OrderInfoWithTrack(
        val orderInfo: ParamRespOrderInfo,
        val track: List<ParamPoint>?
    )

}
