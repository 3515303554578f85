/*
 * Drives the map and footer while an order is waiting or a car has been found. Construction runs
 * onOrderInfo with the stored order info, which turns on map touch handling and passes the data to
 * update. update first checks that the info belongs to refId and that the state machine is still
 * in one of the two states; otherwise it hands control to the fragment's onOrderChanged and stops.
 * It then places the first-address marker, sets the footer status text, moves the car marker and
 * refits the map.
 */
package lime.taxi.key.lib.ngui.orderprogress

import androidx.appcompat.app.AlertDialog
import app.core.OrderStateMachine
import app.order.state.CarFoundState
import app.order.state.WaitingState
import app.res.StringIds
import app.session.TaxiSessionManager
import lime.taxi.key.lib.ngui.utils.AutoZoomBig
import lime.taxi.taxiclient.webAPIv2.ParamAutoInfo
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.geojson.Point

/**
 * Order progress state for WaitingState and CarFoundState.
 * Shows the car position and the first address on the map.
 */
class OrderProgressAutoArrive(
    parentFragment: frmOrderProgressOnMap,
    refId: String
) : OrderProgress(parentFragment, refId) {

    private val repository: TaxiSessionManager = TaxiSessionManager.getInstance()
    /**
     * Looked up on every read, so it follows the current state machine for refId and may be null.
     */
    private val orderState: OrderStateMachine?
        get() = repository.getOrderService(refId)
    private var dialog: AlertDialog? = null

    /**
     * Runs during construction, so the fragment's binding must already exist: update calls
     * requireBinding before any fresh order info arrives.
     */
    init {
        onOrderInfo(repository.appStateHolder.getOrderInfo(refId))
    }

    override fun onOrderInfo(respOrderInfo: ParamRespOrderInfo) {
        super.onOrderInfo(respOrderInfo)
        fragment.setMapTouchListener(true)
        update(respOrderInfo)
    }

    fun dismissDialog() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    override fun onMapReady(googleMap: MapLibreMap) {
        fragment.mapMarkersHelper?.fitCameraToMarkers(2000)
    }

    override fun update(respOrderInfo: ParamRespOrderInfo) {
        // A null state machine makes both comparisons null, not false, so it passes this check.
        // Only a refId mismatch, or a known state other than the two, calls onOrderChanged.
        if (refId != respOrderInfo.refId
            || (orderState?.isInState(WaitingState::class.java) == false
                    && orderState?.isInState(CarFoundState::class.java) == false)
        ) {
            fragment.onOrderChanged(refId)
            return
        }
        // Only the first address gets a marker. A null or empty list skips the marker but still
        // updates the car and the footer below.
        if (respOrderInfo.addressList != null && respOrderInfo.addressList.size > 0) {
            val firstAddress =
                respOrderInfo.addressList[0]
            if (firstAddress.coord != null) {
                val markersHelper = fragment.mapMarkersHelper
                if (markersHelper != null) {
                    val state = orderState
                    if (state != null) {
                        var price: Int? = null
                        // Outside WaitingState the marker gets a null price. In WaitingState a
                        // waiting value of 0 or -3 becomes 1, while 5 stays 5.
                        if (state.isInState(WaitingState::class.java)) {
                            // Waiting value shown on the address marker, at least 1
                            price = respOrderInfo.autoinfo.waiting
                            if (price <= 0) {
                                price = 1
                            }
                        }
                        markersHelper.showAddressMarker(
                            Point.fromLngLat(
                                firstAddress.coord.lon,
                                firstAddress.coord.lat
                            ), price
                        )
                    }
                }
            }
        }
        fragment.setAutoInfo(respOrderInfo.autoinfo)
        // If the state machine is null, neither branch runs and the status text keeps its previous
        // value.
        if (orderState?.isInState(
                WaitingState::class.java
            ) == true
        ) {
            fragment.requireBinding().includeFooter.statusText.setText(orderState?.getLabel() ?: "")
        } else if (orderState?.isInState(
                CarFoundState::class.java
            ) == true
        ) {
            fragment.requireBinding().includeFooter.statusText
                .setText(fragment.getString(StringIds.AUTO_ARRIVE_HINT))
        }
        // The list holds the order's car only when it has coordinates, so updateAutos receives
        // either one entry or none.
        val cars: MutableList<ParamAutoInfo> = ArrayList()
        val auto = respOrderInfo.autoinfo
        if (auto.coord != null) {
            fragment.mapMarkersHelper?.updateAutoMarker(
                LatLng(auto.coord.lat, auto.coord.lon),
                auto.idx
            )
            cars.add(auto)
        } else {
            // A car without coordinates still triggers the call, with a null position.
            fragment.mapMarkersHelper?.updateAutoMarker(null, auto.idx)
        }
        fragment.mapMarkersHelper?.updateAutos(cars, AutoZoomBig)
        // The refit and the peek-height update run last, after markers and footer text have
        // changed.
        fragment.fitMapIfNeed()
        fragment.updatePeekHeight()
    }
}
