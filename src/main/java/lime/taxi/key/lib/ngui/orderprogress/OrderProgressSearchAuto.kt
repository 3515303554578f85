/*
 * Drives the map and footer while an order is still looking for a car. Construction puts a cancel
 * button and an add-order button in the footer, then passes the stored order info to onOrderInfo.
 * onOrderInfo shows the search views, runs update, and asynchronously flies the camera to the
 * first address in two animations. Only when the second animation finishes is cameraReady set, and
 * that unlocks the speed-search button, the car-route thread and the drawn auto route. update
 * redraws all of this on each order change and hands control back to the fragment through
 * onOrderChanged once the order no longer fits this state. onHide reverses the visibility, margin
 * and animation changes.
 */
package lime.taxi.key.lib.ngui.orderprogress

import android.animation.ValueAnimator
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.geo.withAlpha
import lime.taxi.key.lib.ngui.frmRedirect
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import lime.taxi.key.lib.ngui.widgets.FabWithTextWidget
import lime.taxi.taxiclient.webAPIv2.ParamAutoInfo
import lime.taxi.taxiclient.webAPIv2.ParamPoint
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import app.core.OrderStateMachine
import res.AnimIds
import res.ColorIds
import res.DrawableIds
import app.res.StringIds
import app.session.TaxiSessionManager
import app.order.state.AlterOfferState
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

class OrderProgressSearchAuto(parentFragment: frmOrderProgressOnMap, refId: String) : OrderProgress(parentFragment, refId) {

    private val dataManager: TaxiSessionManager = TaxiSessionManager.getInstance()
    /**
     * The delegate is kept apart from pulseAnimator so isInitialized can be checked without
     * creating the animator. Alpha runs 1.0 to 0.2 to 1.0 over 1500 ms and repeats forever. Each
     * frame re-tints the speed-search icon with SRC_IN and sets the same faded colour on the
     * button text.
     */
    private val animDelegate = lazy {
        val res = ValueAnimator.ofFloat(1.0f, 0.2f, 1.0f)
        res.addUpdateListener {
            val alpha = it.animatedValue as Float
            val color = withAlpha(ContextCompat.getColor(parentFragment.requireContext(), ColorIds.speed_search), alpha)
            val icon = requireNotNull(ContextCompat.getDrawable(parentFragment.requireContext(), DrawableIds.ic_speed_search))
            icon.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN))
            parentFragment.requireBinding().btnSpeedSearch.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
            parentFragment.requireBinding().btnSpeedSearch.setTextColor(color)
        }
        res.duration = 1500
        res.repeatMode = ValueAnimator.REVERSE
        res.repeatCount = ValueAnimator.INFINITE
        res
    }
    private val pulseAnimator: ValueAnimator by animDelegate
    /**
     * Volatile because the camera callback sets it on the main thread while
     * sendAutoPointsWhenReady reads it on a background thread.
     */
    @Volatile
    private var cameraReady = false

    /**
     * These hold ivCurrent's own margins, captured once by adjustMapPadding and put back by
     * onHide. Null means nothing has been captured yet, so onHide leaves those margins alone.
     */
    private var savedBottomMargin: Int? = null
    private var savedTopMargin: Int? = null

    private val cancelFabButton by lazy {
        FabWithTextWidget(parentFragment.requireContext(), null).apply {
            setBtnName(this.context.getString(StringIds.cancel_order))
            setIcon(DrawableIds.ic_cancel_order, null)
            getBinding().content.setOnClickListenerWithDebounce {
                // Taps are ignored while the widget's progress is visible. Otherwise the fragment
                // asks the user to confirm cancelling this refId.
                if (!isProgressVisible) {
                    parentFragment.confirmCancel(refId)
                }
            }
        }
    }

    private val addOrderButton by lazy {
        FabWithTextWidget(parentFragment.requireContext(), null).apply {
            setBtnName(this.context.getString(StringIds.add_order))
            setIcon(DrawableIds.ic_add_order, null)
            setBtnBackgroundTintList(ContextCompat.getColor(context, ColorIds.add_order_tint))
            getBinding().content.setOnClickListenerWithDebounce {
                // If the hosting activity is not a frmRedirect, the tap does nothing.
                val frm = parentFragment.requireActivity() as? frmRedirect
                frm?.showExitConfirm()
            }
        }
    }

    init {
        // The container is cleared first so buttons left by another state do not sit beside these
        // two.
        parentFragment.requireBinding().includeFooter.fabContainer.removeAllViews()
        parentFragment.requireBinding().includeFooter.fabContainer.addView(cancelFabButton)
        parentFragment.requireBinding().includeFooter.fabContainer.addView(addOrderButton)
        // Calling onOrderInfo here starts the camera flight and the first update as soon as the
        // object is built.
        onOrderInfo(dataManager.appStateHolder.getOrderInfo(refId))
    }

    override fun onOrderInfo(orderInfo: ParamRespOrderInfo) {
        super.onOrderInfo(orderInfo)
        fragment.requireBinding().includeFooter.searchAutoHeader.visibility = View.VISIBLE
        fragment.requireBinding().includeFooter.searchAutoInfo.visibility = View.VISIBLE
        fragment.ivCurrent.visibility = View.VISIBLE
        fragment.setMapTouchListener(false)
        update(orderInfo)
        // Each onOrderInfo call starts a new camera flight once the map is available.
        fragment.mapView.getMapAsync { map ->
            moveToFirstAddress(orderInfo, this, map)
        }

        fragment.requireBinding().btnSpeedSearch.setOnClickListenerWithDebounce {
            showAlternateOption()
        }
    }

    /**
     * Does nothing without a search session. The path comes from the session's track and starts at
     * the first order address.
     */
    fun showAutoRoute() {
        val session = getSearchSession()
        if (session != null) {
            val route = session.getTrack()
            val fromAddress = session.getOrderInfo().addressList[0]
            val fromPoint = LatLng(fromAddress.coord.lat, fromAddress.coord.lon)
            fragment.mapMarkersHelper?.updatePredlagPath(route)
            fragment.mapMarkersHelper?.animatePredlagAuto(fromPoint, route)
        }
    }

    override fun onHide() {
        super.onHide()
        hideCancelFab()
        fragment.mapMarkersHelper?.setTopOffset(0)
        fragment.requireBinding().includeFooter.searchAutoHeader.visibility = View.GONE
        fragment.requireBinding().includeFooter.searchAutoInfo.visibility = View.GONE
        fragment.ivCurrent.visibility = View.GONE
        fragment.requireBinding().btnSpeedSearch.visibility = View.GONE
        val params = fragment.ivCurrent.layoutParams as FrameLayout.LayoutParams
        savedBottomMargin?.let { params.bottomMargin = it }
        savedTopMargin?.let { params.topMargin = it }
        fragment.view?.requestLayout()
        // Checking isInitialized first avoids creating the animator only to end it.
        if (animDelegate.isInitialized() && pulseAnimator.isStarted) {
            pulseAnimator.end()
        }
    }

    override fun onMapReady(map: MapLibreMap) {}

    fun setWaitMode(value: Boolean) {
        cancelFabButton.setWaitMode(value)
    }

    /**
     * update only acts for this refId while the session is missing or in AlterOfferState. Every
     * other case falls through to onOrderChanged.
     */
    override fun update(orderInfo: ParamRespOrderInfo) {
        if (refId == orderInfo.refId) {
            val session = getSearchSession()
            if (session == null || session.isInState(AlterOfferState::class.java)) {
                if (orderInfo.autoOnMap != null) {
                    fragment.mapMarkersHelper!!.updateAutos(buildOtherAutos(orderInfo))
                }

                // The speed-search button needs a non-empty option name and a settled camera.
                // Before the camera is ready, the else branch keeps it hidden.
                if (orderInfo.alterEstimCostInfo != null &&
                    !TextUtils.isEmpty(orderInfo.alterEstimCostInfo.optionname) &&
                    cameraReady
                ) {
                    val btnSpeedSearch = fragment.requireBinding().btnSpeedSearch
                    // The card chooser is hidden only when the button first appears, not on each
                    // refresh while it is already shown.
                    if (btnSpeedSearch.visibility == View.GONE) {
                        fragment.bottomSheetDialogCardChoose.hide()
                    }
                    fragment.updateTopMargin()

                    val pattern = fragment.resources.getString(StringIds.speed_search_option)
                    val text = String.format(pattern, orderInfo.alterEstimCostInfo.optionname ?: "")

                    btnSpeedSearch.text = text
                    btnSpeedSearch.visibility = View.VISIBLE
                    // The isStarted check stops repeated updates from restarting the pulse.
                    if (!pulseAnimator.isStarted) {
                        pulseAnimator.start()
                    }
                } else {
                    fragment.requireBinding().btnSpeedSearch.visibility = View.GONE
                    if (animDelegate.isInitialized() && pulseAnimator.isStarted) {
                        pulseAnimator.end()
                    }
                }

                // Each update after the camera is ready starts another route thread if the car has
                // a coordinate.
                startAutoPointsThread(orderInfo)

                adjustMapPadding()

                val sessionAlt = getSearchSession()
                // A pending alternate offer opens by itself, with showedAutomatically set to true.
                if (sessionAlt != null && sessionAlt.isAlternateOptionPending() &&
                    orderInfo.alterEstimCostInfo != null
                ) {
                    showAlternateOption(true)
                }
                fragment.updatePeekHeight()
                if (cameraReady) {
                    showAutoRoute()
                }
                return
            }
        }
        // Reached when the refId differs, or when a session exists but is not in AlterOfferState.
        fragment.onOrderChanged(refId)
    }

    /**
     * The top offset is fixed at 62 dp. The footer is measured at most screen-wide with unbounded
     * height, which gives its natural height even before layout. For example, a 300 px footer with
     * a 100 px dimensionPeek gives a 400 px bottom offset.
     */
    private fun updateMapPadding() {
        fragment.mapMarkersHelper?.setTopOffset(dataManager.dpToPx(62f))
        val footerView = fragment.requireBinding().includeFooter.footerPanel
        footerView.measure(View.MeasureSpec.makeMeasureSpec(footerView.resources.displayMetrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        fragment.mapMarkersHelper?.setBottomOffset(footerView.measuredHeight + fragment.dimensionPeek)
    }

    /**
     * Hides the pulsing ring and stops its animation. The FAB widgets themselves stay untouched.
     */
    private fun hideCancelFab() {
        fragment.ivRing.clearAnimation()
        fragment.ivRing.visibility = View.GONE
    }

    private fun getSearchSession(): OrderStateMachine? {
        return dataManager.getOrderService(refId)
    }

    private fun startAutoPointsThread(orderInfo: ParamRespOrderInfo) {
        val autoInfo = orderInfo.autoinfo
        if (autoInfo != null) {
            val autoPoint = autoInfo.coord
            if (autoPoint != null && cameraReady) {
                // A thread starts only once the camera is ready, so it does not wait. update()
                // and the camera callback both call this.
                Thread { sendAutoPointsWhenReady(this, autoPoint, orderInfo, autoInfo) }.start()
            }
        }
    }

    /**
     * Centres ivRing and ivCurrent in the padded map area by setting each margin to half the
     * helper's padding, so a 186 px top padding gives a 93 px top margin. With no helper, the
     * current margin is halved instead.
     */
    private fun adjustMapPadding() {
        updateMapPadding()
        val params = fragment.ivRing.layoutParams as FrameLayout.LayoutParams
        params.topMargin = ((fragment.mapMarkersHelper?.topPadding ?: params.topMargin) / 2f).toInt()
        params.bottomMargin = ((fragment.mapMarkersHelper?.bottomPadding ?: params.bottomMargin) / 2f).toInt()

        val paramsCurrent = fragment.ivCurrent.layoutParams as FrameLayout.LayoutParams
        // The margins are saved only once, before the first overwrite, so later calls keep the
        // real originals for onHide.
        if (savedBottomMargin == null && savedTopMargin == null) {
            savedBottomMargin = paramsCurrent.bottomMargin
            savedTopMargin = paramsCurrent.topMargin
        }

        paramsCurrent.topMargin = ((fragment.mapMarkersHelper?.topPadding ?: paramsCurrent.topMargin) / 2f).toInt()
        paramsCurrent.bottomMargin = ((fragment.mapMarkersHelper?.bottomPadding ?: paramsCurrent.bottomMargin) / 2f).toInt()
        fragment.view?.requestLayout()
    }

    /**
     * Opens frmAlternateOption only while the session is in AlterOfferState and the order
     * controller's current refId is this order's.
     */
    private fun showAlternateOption(showedAutomatically: Boolean = false) {
        val orderInfo = dataManager.appStateHolder.getOrderInfo(refId)
        val session = getSearchSession()
        if (session != null && session.isInState(AlterOfferState::class.java) &&
            dataManager.appStateHolder.orderController.currentRefId == orderInfo.refId
        ) {
            val intent = frmAlternateOption.createIntent(fragment.requireContext(), refId, showedAutomatically)
            fragment.startActivity(intent)
        }
    }

    /**
     * Lists the other cars on the map, leaving out the assigned one. For example, map cars with
     * idx 3, 5 and 7 and an assigned car with idx 5 give new entries for 3 and 7, each holding
     * only idx, coord and azimuth.
     */
    private fun buildOtherAutos(orderInfo: ParamRespOrderInfo): List<ParamAutoInfo> {
        val autoInfoList = ArrayList<ParamAutoInfo>()
        if (orderInfo.autoOnMap == null) {
            return autoInfoList
        }

        for (autoOnMap in orderInfo.autoOnMap) {
            if (orderInfo.autoinfo != null && autoOnMap.idx == orderInfo.autoinfo.idx) {
                continue
            }
            val autoInfo = ParamAutoInfo()
            autoInfo.idx = autoOnMap.idx
            autoInfo.coord = autoOnMap.coord
            autoInfo.azimuth = autoOnMap.azimuth
            autoInfoList.add(autoInfo)
        }
        return autoInfoList
    }

    /**
     * Shows the ring over the map and starts the ring_pulse animation on it.
     */
    private fun showCancelFab() {
        fragment.ivRing.visibility = View.VISIBLE
        val anim = AnimationUtils.loadAnimation(fragment.requireActivity(), AnimIds.ring_pulse)
        fragment.ivRing.startAnimation(anim)
    }

    /**
     * The instance is passed as auto explicitly because the work runs inside camera callbacks.
     * Without a first address that has a coordinate, the camera does not move and cameraReady
     * stays false.
     */
    private fun moveToFirstAddress(orderInfo: ParamRespOrderInfo, auto: OrderProgressSearchAuto, map: MapLibreMap) {
        val addressList = orderInfo.addressList
        if (addressList == null || addressList.size <= 0 || addressList[0].coord == null) {
            return
        }

        // The view binding may be gone by the time getMapAsync calls back, so this stops before
        // padding is measured.
        if (!auto.fragment.hasBinding()) {
            return
        }

        auto.updateMapPadding()
        val trackFromPoint = LatLng(addressList[0].coord.lat, addressList[0].coord.lon)
        auto.fragment.mapMarkersHelper?.animateCamera(map, trackFromPoint, object : MapLibreMap.CancelableCallback {
            override fun onFinish() {
                // Below zoom 2 the second animation takes 1 ms, which is in effect a jump.
                // Otherwise it takes 1.5 s.
                val duration = when {
                    map.cameraPosition.zoom < 2 -> 1
                    else -> 1500
                }
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(trackFromPoint, 16.5), duration, object : MapLibreMap.CancelableCallback {
                    override fun onFinish() {
                        // The fragment may have been detached while the camera was animating.
                        if (auto.fragment.isAdded) {
                            auto.fragment.mapMarkersHelper?.zoomOutToCity()
                            // This must be set before startAutoPointsThread() and update() run,
                            // because both act only when cameraReady is true.
                            auto.cameraReady = true
                            auto.startAutoPointsThread(orderInfo)
                            auto.showCancelFab()
                            // This second update runs with cameraReady now true, so the
                            // speed-search button and the auto route can appear.
                            auto.update(auto.fragment.getOrderInfoSafe())
                        }
                    }

                    // A cancelled flight leaves cameraReady false, so no speed-search button, ring
                    // or route thread starts from it.
                    override fun onCancel() {}
                })
            }

            override fun onCancel() {}
        })
    }

    // Waits until the camera animation has finished before building the route to the first address.
    private fun sendAutoPointsWhenReady(auto: OrderProgressSearchAuto, autoPoint: ParamPoint, orderInfo: ParamRespOrderInfo, autoInfo: ParamAutoInfo) {
        // cameraReady is set only in the onFinish of the second camera animation in
        // moveToFirstAddress, and this thread is started only after that, so the loop ends at once.
        while (!auto.cameraReady) {
            // Polls every 50 ms while cameraReady is false.
            Thread.sleep(50)
        }

        // The route goes from the car's coordinate to the first order address. Each thread calls
        // buildRoute once.
        val points = listOf(autoPoint, orderInfo.addressList[0].coord)
        // Without a session no route is requested.
        auto.getSearchSession()?.buildRoute(autoInfo.idx, points)
    }

    companion object
}
