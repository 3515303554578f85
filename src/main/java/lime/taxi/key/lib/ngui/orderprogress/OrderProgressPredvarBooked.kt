/*
 * Shows an order booked in advance that is waiting for a driver. When order info arrives, map
 * touch is turned back on. update checks the order and its service state, then fills the screen: a
 * marker for the first address, the car info and the booked-order wording from the form's
 * formulation. Last, it fits the camera and updates the peek height.
 */
package lime.taxi.key.lib.ngui.orderprogress

import app.binding.CoordinatorPanelBinding as OrderProgressOnMapBinding
import app.res.StringIds
import app.session.TaxiSessionManager
import app.order.state.WaitingForDriverState
import lime.taxi.key.lib.ngui.formdata.FormDataManager
import lime.taxi.key.lib.ngui.utils.paramPointToPoint
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import org.maplibre.android.maps.MapLibreMap

class OrderProgressPredvarBooked(
    parentFragment: frmOrderProgressOnMap, refId: String
) : OrderProgress(parentFragment, refId) {

    private val sessionManager = TaxiSessionManager.getInstance()

    init {
        onOrderInfo(sessionManager.appStateHolder.getOrderInfo(refId))
    }

    override fun onOrderInfo(orderInfo: ParamRespOrderInfo) {
        super.onOrderInfo(orderInfo)

        fragment.setMapTouchListener(true)
    }

    override fun onMapReady(map: MapLibreMap) {
        fragment.mapMarkersHelper?.fitCameraToMarkers()
    }

    override fun update(orderInfo: ParamRespOrderInfo) {
        val order = orderInfo.takeIf {
            refId == it.refId
        } ?: return fragment.onOrderChanged(refId)
        val orderService = sessionManager.getOrderService(order.refId)

        // A missing order service does not end this view; only a known service that has left
        // WaitingForDriverState does.
        if (orderService != null && !orderService.isInState(WaitingForDriverState::class.java)) {
            return fragment.onOrderChanged(refId)
        }

        // Show the first address on the map
        // Check if Point has coordinates
        orderInfo.addressList?.let { addresses ->
            if (addresses.size > 0 && addresses[0].coord != null) {
                // Only the first address gets a marker, and only when it has coordinates.
                fragment.mapMarkersHelper?.showAddressMarkers(listOf(
                    orderInfo.addressList.first().coord.paramPointToPoint()))
            }
        }

        // Set Autoinfo
        fragment.setAutoInfo(orderInfo.autoinfo)

        (fragment.requireBinding() as OrderProgressOnMapBinding).includeFooter.tvFormulation.text = fragment.getString(
            FormDataManager.getFormulations(
                orderInfo.estimCostInfo?.formId
            )?.getBookedTextRes() ?: StringIds.defaultFormulation)

        // The camera is fitted after the marker is placed so that the view includes it.
        fragment.mapMarkersHelper?.fitCameraToMarkers()
        fragment.updatePeekHeight()
    }
}
