/*
 * Drives the order screen while a finished trip is being checked. It keeps the content bottom
 * sheet expanded and holds it open, and it routes payment events to a BottomSheetCheckTrip.
 * onOrderInfo shows the content panel and draws the address route at once. A background coroutine
 * then loads the track and redraws the route with it. update keeps this view only while the order
 * service is priced, cost-estimated or discounted; in any other case it hands off through
 * onOrderChanged. onHide undoes the panel changes and cancels pending track loads.
 */
package lime.taxi.key.lib.ngui.orderprogress

import android.view.View
import app.geo.CrashLogger
import app.geo.hide
import app.geo.show
import app.model.QuotaBase
import app.order.state.CostEstimateState
import app.session.TaxiSessionManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.binding.CoordinatorPanelBinding as OrderProgressOnMapBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import lime.taxi.key.lib.ngui.BottomSheetCheckTrip
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import order.state.DiscountedOrderState
import order.state.PricedOrderState
import org.maplibre.android.maps.MapLibreMap

class OrderProgressCheckTrip(parentFragment: frmOrderProgressOnMap, refId: String) : OrderProgress(parentFragment, refId) {

    private val logger = CrashLogger.getInstance()
    private val sessionManager = TaxiSessionManager.getInstance()
    private val job = Job()
    /**
     * Each call builds a new scope that shares the single job, so cancelling job in onHide cancels
     * every track load started here.
     */
    private fun scope() = CoroutineScope(Dispatchers.IO + job)
    private val checkTripUi = BottomSheetCheckTrip(parentFragment)

    private val bottomSheetBehavior = BottomSheetBehavior.from<View>(
        (parentFragment.requireBinding() as OrderProgressOnMapBinding).includeContent.root)
    /**
     * Any drag start is answered by snapping back to expanded, so the user can neither collapse
     * nor hide the sheet.
     */
    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Make header not draggable
            // If hiding has started, display it again
            if (newState == BottomSheetBehavior.STATE_DRAGGING) bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    init {
        // This runs after the fields above are set, which onOrderInfo needs because it uses
        // bottomSheetBehavior and sheetCallback.
        onOrderInfo(sessionManager.appStateHolder.getOrderInfo(refId))
    }

    override fun onOrderInfo(orderInfo: ParamRespOrderInfo) {
        super.onOrderInfo(orderInfo)

        (fragment.requireBinding() as OrderProgressOnMapBinding).includeFooter.root.hide()
        (fragment.requireBinding() as OrderProgressOnMapBinding).includeContent.root.show()

        with(bottomSheetBehavior) {
            // Set state to Expanded
            state = BottomSheetBehavior.STATE_EXPANDED

            // Disable touching map when header is expanded
            fragment.setMapTouchListener(false)

            // Removing before adding keeps one registration when onOrderInfo runs several times
            // for the same instance.
            removeBottomSheetCallback(sheetCallback)
            addBottomSheetCallback(sheetCallback)
        }

        update(orderInfo)

        // Draws the route from addresses alone once the peek height is set, so the map shows
        // something before the track arrives.
        fragment.updatePeekHeight(onPeekHeightUpdated = {
            fragment.mapMarkersHelper?.showAddressRoute(orderInfo.addressList)
        })

        // Load the track in the background, then draw it together with the route
        scope().launch {
            val data = try {
                sessionManager.getTrackData2(orderInfo.refId, null)
            } catch (e: CancellationException) {
                // Rethrown so that cancellation from onHide stops the coroutine instead of being
                // logged as a failure.
                throw e
            } catch (e: Exception) {
                logger.logError("Exception while updating track", e)
                // A failed load still leads to a redraw below, using an empty coordinate list.
                null
            }

            // The view and map calls must run on the main thread, not the IO dispatcher.
            withContext(Dispatchers.Main) {
                fragment.updatePeekHeight(onPeekHeightUpdated = {
                    fragment.mapMarkersHelper?.showAddressRoute(orderInfo.addressList,
                        data?.coords ?: emptyList())
                })
            }
        }
    }

    fun onPaymentEvent(event: QuotaBase) {
        checkTripUi.onPaymentEvent(event, refId)
    }

    fun refreshPayment() {
        checkTripUi.refreshPayment()
    }

    override fun onHide() {
        super.onHide()

        (fragment.requireBinding() as OrderProgressOnMapBinding).includeFooter.root.show()
        (fragment.requireBinding() as OrderProgressOnMapBinding).includeContent.root.hide()

        checkTripUi.resetUi()
        // Cancels all track coroutines, so a late load cannot redraw the map after this view is
        // hidden.
        job.cancel()
        bottomSheetBehavior.removeBottomSheetCallback(sheetCallback)
    }

    override fun onMapReady(map: MapLibreMap) {
    }

    override fun update(orderInfo: ParamRespOrderInfo) {
        // If the info belongs to another order, for example refId "A" against info for "B",
        // control passes to onOrderChanged and nothing else runs.
        val order = orderInfo.takeIf {
            (refId == it.refId)
        } ?: return fragment.onOrderChanged(refId)

        // The three states below lead to the same refresh; any other state, or a missing order
        // service, falls through to onOrderChanged.
        if (sessionManager.getOrderService(order.refId)?.isInState(PricedOrderState::class.java) == true) {
            checkTripUi.updateDisplayState()
            return
        }
        if (sessionManager.getOrderService(order.refId)?.isInState(CostEstimateState::class.java) == true) {
            checkTripUi.updateDisplayState()
            return
        }
        if (sessionManager.getOrderService(order.refId)?.isInState(DiscountedOrderState::class.java) == true) {
            checkTripUi.updateDisplayState()
            return
        }

        fragment.onOrderChanged(refId)
    }
}
