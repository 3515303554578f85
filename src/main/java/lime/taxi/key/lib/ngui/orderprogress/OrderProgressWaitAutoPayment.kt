/*
 * Shows the wait-for-payment stage as an expanded action sheet over the map, along with the
 * order's route. Construction replays the stored order info through onOrderInfo. That call swaps
 * the footer for the action panel, pins the sheet open and draws the route at once. It then loads
 * the track on an IO coroutine and redraws the route with it on the main thread. update keeps this
 * stage only while the refId matches and the state machine is in the cancelled state, and onHide
 * restores the panels and cancels the job the loads run under.
 */
package lime.taxi.key.lib.ngui.orderprogress

import android.view.View
import app.binding.CoordinatorPanelBinding
import app.geo.CrashLogger
import app.geo.hide
import app.geo.show
import app.order.state.CancelledState
import app.session.TaxiSessionManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lime.taxi.key.lib.ngui.BottomSheetWaitAutoPayment
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import org.maplibre.android.maps.MapLibreMap

class OrderProgressWaitAutoPayment(
    parentFragment: frmOrderProgressOnMap,
    refId: String
) : OrderProgress(parentFragment, refId) {

    private val mapStore: CrashLogger = CrashLogger.getInstance()
    private val orderRepository: TaxiSessionManager = TaxiSessionManager.getInstance()
    /**
     * Parent job of every coroutine started through createScope. Being a supervisor, one failed
     * load does not cancel the others. Once it is cancelled in onHide, any later launch through
     * createScope is cancelled at once.
     */
    private val coroutineScope: CompletableJob = SupervisorJob()
    private var bottomSheet: BottomSheetWaitAutoPayment =
        BottomSheetWaitAutoPayment(parentFragment, refId)
    private var sheetBehavior = BottomSheetBehavior.from<View>((parentFragment.requireBinding().includeActions.root))
    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(view: View, newState: Int) {
            // Any drag is turned back into the expanded state, so the user cannot pull the sheet
            // down.
            if (newState == BottomSheetBehavior.STATE_DRAGGING) this@OrderProgressWaitAutoPayment.sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        override fun onSlide(view: View, slideOffset: Float) {
        }
    }

    init {
        onOrderInfo(orderRepository.appStateHolder.getOrderInfo(refId))
    }

    private fun createScope(): CoroutineScope = CoroutineScope(Dispatchers.IO + coroutineScope)

    override fun onMapReady(map: MapLibreMap) {}

    override fun update(orderInfo: ParamRespOrderInfo) {
        // A null state machine fails this check, so it leads to onOrderChanged just like a
        // mismatched refId.
        if (refId == orderInfo.refId && orderRepository.getOrderService(this.refId)
                ?.isInState(CancelledState::class.java) == true
        ) {
            bottomSheet.showTripInfo()
            return
        }

        fragment.onOrderChanged(refId)
    }

    override fun onOrderInfo(orderInfo: ParamRespOrderInfo) {
        super.onOrderInfo(orderInfo)
        fragment.run {
            requireBinding().apply {
                this.includeFooter.root.hide()
                this.includeActions.root.show()
            }
            this@OrderProgressWaitAutoPayment.sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            setMapTouchListener(false)
            // Removing before adding keeps a single registration when onOrderInfo runs more than
            // once.
            this@OrderProgressWaitAutoPayment.sheetBehavior.removeBottomSheetCallback(sheetCallback)
            this@OrderProgressWaitAutoPayment.sheetBehavior.addBottomSheetCallback(sheetCallback)
            // The route is drawn at once without track points, then drawn again when the track
            // load finishes.
            updatePeekHeight {
                fragment.mapMarkersHelper?.apply {
                    showAddressRoute(orderInfo.addressList)
                }
            }
        }

        createScope().launch {
            val trackData = try {
                orderRepository.getTrackData2(orderInfo.refId, null)
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Exception) {
                mapStore.logError("Exception while updating track", ex)
                null
            }

            withContext(Dispatchers.Main) {
                fragment.run {
                    updatePeekHeight {
                        fragment.mapMarkersHelper?.apply {
                            // A failed load draws the route with an empty track list.
                            showAddressRoute(orderInfo.addressList, trackData?.coords ?: emptyList())
                        }
                    }
                }
            }
        }
    }

    override fun onHide() {
        super.onHide()
        fragment.requireBinding().apply {
            this.includeFooter.root.show()
            this.includeActions.root.hide()
        }
        coroutineScope.cancel()
        sheetBehavior.removeBottomSheetCallback(sheetCallback)
    }
}
