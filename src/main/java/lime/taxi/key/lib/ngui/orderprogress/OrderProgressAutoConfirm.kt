/*
 * Handles the driver-assigned state by showing the header bottom sheet and hiding the footer
 * content. Construction runs onOrderInfo with the stored info. That call expands the sheet,
 * disables map touch handling, eases the camera to the first address once the map is available,
 * and registers a callback that snaps the sheet back whenever a drag starts. update checks refId
 * and the driver-assigned state, then refreshes the sheet; otherwise it defers to onOrderChanged.
 * onHide removes the callback and restores the visibility of the footer and header.
 */
package lime.taxi.key.lib.ngui.orderprogress

import android.view.View
import app.order.state.DriverAssignedState
import app.session.TaxiSessionManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import lime.taxi.key.lib.ngui.BottomSheetAutoConfirm
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap

/**
 * Order progress state for DriverAssignedState.
 * Shows the auto confirmation bottom sheet.
 */
class OrderProgressAutoConfirm(
    parentFragment: frmOrderProgressOnMap,
    refId: String
) : OrderProgress(parentFragment, refId) {

    private val repository: TaxiSessionManager = TaxiSessionManager.getInstance()
    /**
     * Declared above init so both exist when init calls onOrderInfo. That method uses behavior
     * directly and the sheet through update, and Kotlin runs initializers in declaration order.
     * The fragment binding must also already exist.
     */
    private val sheet = BottomSheetAutoConfirm(parentFragment)
    private val behavior =
        BottomSheetBehavior.from(
            parentFragment.requireBinding().includeHeader.root
        )
    /**
     * Keeps the exact instance that was added, so a repeated onOrderInfo or onHide can remove it.
     * Without this, callbacks would pile up on the same behavior.
     */
    private var dragCallback: BottomSheetBehavior.BottomSheetCallback? = null

    init {
        onOrderInfo(repository.appStateHolder.getOrderInfo(refId))
    }

    fun setWaitMode(mode: Boolean) {
        fragment.requireBinding().includeHeader.primaryButton.setWaitMode(mode)
    }

    override fun onOrderInfo(respOrderInfo: ParamRespOrderInfo) {
        super.onOrderInfo(respOrderInfo)
        fragment.requireBinding().includeFooter.footerContent.visibility = View.GONE
        fragment.requireBinding().includeHeader.root.visibility =
            View.VISIBLE
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        fragment.setMapTouchListener(false)
        // The camera move runs asynchronously and uses the info from this call, not from any later
        // update.
        fragment.mapView.getMapAsync { googleMap ->
            moveCameraToAddress(
                respOrderInfo, googleMap
            )
        }
        // Keep the sheet expanded when the user tries to drag it
        dragCallback?.let { behavior.removeBottomSheetCallback(it) }
        dragCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(
                bottomSheet: View,
                slideOffset: Float
            ) {
            }

            override fun onStateChanged(
                bottomSheet: View,
                newState: Int
            ) {
                // Setting STATE_EXPANDED as soon as a drag starts returns the sheet to expanded,
                // so the user cannot collapse it by dragging.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }.also { behavior.addBottomSheetCallback(it) }
        update(respOrderInfo)
    }

    override fun onHide() {
        super.onHide()
        // Removing the callback stops it from forcing the header sheet back to expanded after this
        // state is gone.
        dragCallback?.let { behavior.removeBottomSheetCallback(it) }
        dragCallback = null
        fragment.requireBinding().includeFooter.footerContent.visibility =
            View.VISIBLE
        fragment.requireBinding().includeHeader.root.visibility = View.GONE
    }

    override fun onMapReady(googleMap: MapLibreMap) {
        // Map is initialized via onOrderInfo; nothing extra needed here
    }

    override fun update(respOrderInfo: ParamRespOrderInfo) {
        // A null state machine yields true through the elvis default, so only a refId mismatch or
        // a known non-driver-assigned state calls onOrderChanged. The return keeps the sheet from
        // refreshing for a stale order.
        if (refId != respOrderInfo.refId || !(repository.getOrderService(refId)
                ?.isInState(DriverAssignedState::class.java) ?: true)
        ) {
            fragment.onOrderChanged(refId)
            return
        }
        sheet.updateDisplayState()
    }

    companion object {
        /**
         * Zoom level used for the first address; the ease below takes 1000 ms.
         */
        private val DEFAULT_ZOOM = 13.5
        /**
         * Does nothing when the address list is null or empty or the first address lacks
         * coordinates, so the camera stays where it was.
         */
        private fun moveCameraToAddress(
            respOrderInfo: ParamRespOrderInfo,
            googleMap: MapLibreMap
        ) {
            if (respOrderInfo.addressList != null && respOrderInfo.addressList.size > 0) {
                val firstAddress = respOrderInfo.addressList[0]
                if (firstAddress.coord != null) {
                    googleMap.easeCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(
                                firstAddress.coord.lat,
                                firstAddress.coord.lon
                            ), DEFAULT_ZOOM
                        ), 1000
                    )
                }
            }
        }
    }
}
