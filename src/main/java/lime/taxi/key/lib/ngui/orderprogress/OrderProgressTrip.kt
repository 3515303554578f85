/*
 * Drives the map and status panel while an order is on its trip stage. Construction replays the
 * stored order info through onOrderInfo, which sets the status text, registers this object as the
 * markers helper's camera listener, draws address markers and then calls update. update hands
 * control back to the fragment when the order changes, and otherwise refreshes the car info and
 * recentres the camera. Every camera move ends in moveCamera, which frames the point together with
 * the destination when there is one.
 */
package lime.taxi.key.lib.ngui.orderprogress

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.binding.CoordinatorPanelBinding
import app.core.OrderStateMachine
import org.maplibre.android.camera.CameraUpdate
import app.order.state.TimeoutState
import app.res.StringIds
import app.session.TaxiSessionManager
import lime.taxi.key.lib.ngui.utils.toLatLng
import lime.taxi.taxiclient.webAPIv2.ParamAutoInfo
import lime.taxi.taxiclient.webAPIv2.ParamPoint
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.geojson.Point

class OrderProgressTrip(
    parentFragment: frmOrderProgressOnMap,
    refId: String
) : OrderProgress(parentFragment, refId), OnMapCameraUpdate {


    private var dialog: AlertDialog? = null
    private val dataManager: TaxiSessionManager = TaxiSessionManager.getInstance()

    init {
        onOrderInfo(dataManager.appStateHolder.getOrderInfo(refId))
    }

    private fun getFirstPoint(): ParamPoint? =
        dataManager.appStateHolder.getOrderInfo(this.refId).addressList?.firstOrNull()?.coord

    /**
     * Takes the first address that is not equal to the first entry, so [A, B, C] gives B. Equality
     * is by value, so any later entry equal to A is skipped too. A one-address list gives null.
     */
    private fun getDestinationPoint(): ParamPoint? = dataManager.appStateHolder.getOrderInfo(this.refId).run {
        this.addressList?.filterNot {
            it == this.addressList.first()
        }?.firstOrNull()?.coord
    }

    private fun getOrderStatus(): OrderStateMachine? = dataManager.getOrderService(this.refId)

    private fun moveToOrderLocation(orderInfo: ParamRespOrderInfo) {
        // The car marker is used only when both the markers helper and a car coordinate exist;
        // otherwise the camera falls back to the first address.
        val mapMarkersHelper =
            if (orderInfo.autoinfo != null && orderInfo.autoinfo.coord != null) fragment.mapMarkersHelper else null
        if (mapMarkersHelper != null) {
            //Zoom on the auto marker
            mapMarkersHelper.moveCameraToAuto(orderInfo.autoinfo)
        } else if (orderInfo.addressList != null && orderInfo.addressList.size > 0 && orderInfo.addressList[0].coord != null) {
            //just zoom in nicely to that point
            val coord = orderInfo.addressList[0].coord
            // A 1 ms move that is not forced, so it happens only when the fragment reports that it
            // is time to refresh.
            moveCamera(coord, 1, force = false)
        }
    }

    private fun moveCameraToPoint(point: ParamPoint, durationMs: Int, mapboxMap: MapLibreMap) {
        mapboxMap.easeCamera(CameraUpdateFactory.newLatLngZoom(point.toLatLng(), 14.0), durationMs)
    }

    private fun MapLibreMap.animateCameraUpdate(animationTime: Int, cameraUpdate: CameraUpdate) {
        // When the map is zoomed far out (zoom below 2), the animation always takes 1000 ms
        // instead of the requested time.
        animateCamera(cameraUpdate, if (cameraPosition.zoom < 2) 1000 else animationTime)
    }


    fun showCancelDialog() {
        // Does nothing if no order service exists for this refId. Otherwise the auto option is
        // accepted first, and closing the dialog in any way starts the wait request for the refId
        // read from the stored order info at that moment.
        getOrderStatus()?.run {
            this.acceptAutoOption()
            dialog = AlertDialog.Builder(fragment.requireContext()).setIcon(android.R.drawable.ic_dialog_info).setTitle(StringIds.autoConfirmTitle)
                .setMessage(StringIds.autoConfirmMessage).setPositiveButton(StringIds.autoConfirmButton, null)
                .setOnDismissListener { _: DialogInterface? ->
                    dataManager.taxiStartWaitAsync(
                        dataManager.appStateHolder.getOrderInfo(refId).refId
                    )
                }
                .show()
        }
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * Prefers the car coordinate and falls back to the first address, forcing the move. Returns
     * true only when one of the two was found.
     */
    fun moveToAutoLocation(): Boolean {
        val autoinfo: ParamAutoInfo? = dataManager.appStateHolder.getOrderInfo(refId).autoinfo
        val coord = autoinfo?.coord ?: getFirstPoint()

        return coord?.also {
            moveCamera(it, 1500, true)
        } != null
    }

    override fun onMapReady(map: MapLibreMap) {}

    override fun update(orderInfo: ParamRespOrderInfo) {
        // A null state machine makes the comparison false, so the order still counts as on this
        // stage. Only a different refId or a known state other than timeout hands control to the
        // fragment.
        if (refId != orderInfo.refId || getOrderStatus()?.isInState(TimeoutState::class.java) == false) {
            fragment.onOrderChanged(refId)
            return
        }

        fragment.setAutoInfo(orderInfo.autoinfo)
        fragment.updatePeekHeight { moveToOrderLocation(orderInfo) }
    }

    override fun onOrderInfo(orderInfo: ParamRespOrderInfo) {
        super.onOrderInfo(orderInfo)
        fragment.requireBinding().includeFooter.statusText.text =
            fragment.getString(StringIds.tripStatus)


        fragment.mapMarkersHelper?.apply {
            setCameraUpdateListener(this@OrderProgressTrip)
            // Markers are drawn only when the first address has a coordinate. Later addresses
            // without one are skipped rather than ending the loop.
            if (orderInfo.addressList != null && orderInfo.addressList.size > 0 && orderInfo.addressList[0].coord != null) {
                val pointList = mutableListOf<Point>()
                for (addressInfo in orderInfo.addressList) {
                    val coord = addressInfo.coord ?: continue
                    pointList.add(Point.fromLngLat(coord.lon, coord.lat))
                }

                showAddressMarkers(pointList)
            }
        }

        update(orderInfo)
        // Runs after update, so the dialog and ringtone come once the markers and camera are set
        // up.
        if (getOrderStatus()?.isAutoConfirmRequired() == true) {
            showCancelDialog()
            dataManager.playRingtone()
        }
        fragment.setMapTouchListener(true)
    }

    override fun moveCamera(point: ParamPoint, durationMs: Int, force: Boolean) {
        if (force || fragment.isTimeToRefresh()) {
            val boundsBuilder: LatLngBounds.Builder = LatLngBounds.Builder()
            // Fit the point and the destination; without both, zoom on the point alone
            getDestinationPoint()?.toLatLng()?.run {
                listOf(point.toLatLng(), this).forEach { point ->
                    boundsBuilder.include(point)
                }

                // If the markers helper is null, this block yields null and the elvis branch below
                // zooms on the point alone at zoom 14.
                fragment.mapMarkersHelper?.let { mapMarkersHelper ->
                    val cameraUpdate = mapMarkersHelper.buildCameraForBounds(boundsBuilder.build())
                    fragment.mapView.getMapAsync { mapboxMap ->
                        mapboxMap.animateCameraUpdate(durationMs, cameraUpdate)
                    }
                }
            } ?: fragment.mapView.getMapAsync {
                moveCameraToPoint(point, durationMs, it)
            }
        }
    }

    override fun onHide() {
        super.onHide()
        fragment.mapMarkersHelper?.apply {
            this.clearLastAutoCoord()
        }
    }

}
