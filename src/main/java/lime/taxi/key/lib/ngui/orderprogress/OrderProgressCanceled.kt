/*
 * Shows a cancelled order. The footer swaps its default content for a cancel container holding the
 * reason text and one confirm button, and the map marks every address that has coordinates.
 * Construction runs onOrderInfo with the stored order info. onHide later reverses the visibility
 * changes and clears the last car coordinate held by the marker helper. update only checks that
 * the info still belongs to refId and the state is still cancelled, handing over to the fragment's
 * onOrderChanged when it is not.
 */
package lime.taxi.key.lib.ngui.orderprogress

import android.view.View
import androidx.core.content.ContextCompat
import app.core.OrderStateMachine
import app.res.BoolIds
import app.res.IdIds
import app.res.StringIds
import app.session.TaxiSessionManager
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import lime.taxi.key.lib.ngui.widgets.FabWithTextWidget
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import order.state.CancelledOrderState
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.geojson.Point

/**
 * Order progress state when the order has been cancelled.
 * Shows the cancellation reason and a confirm button.
 */
class OrderProgressCanceled(
    parentFragment: frmOrderProgressOnMap,
    refId: String
) : OrderProgress(parentFragment, refId) {

    private val repository: TaxiSessionManager = TaxiSessionManager.getInstance()
    private val orderState: OrderStateMachine?
        get() = repository.getOrderService(refId)

    init {
        onOrderInfo(repository.appStateHolder.getOrderInfo(refId))
    }

    override fun onOrderInfo(respOrderInfo: ParamRespOrderInfo) {
        super.onOrderInfo(respOrderInfo)
        fragment.requireBinding().includeFooter.cancelContainer.visibility = View.VISIBLE
        fragment.requireBinding().includeFooter.reasonHint.visibility = View.VISIBLE
        fragment.requireBinding().includeFooter.reasonTitle.setText(respOrderInfo.cancel_reason)
        fragment.requireBinding().includeFooter.reasonText.visibility = View.VISIBLE
        fragment.requireBinding().includeFooter.reasonText.text = respOrderInfo.cancel_reason
        // Clearing the container first keeps repeated onOrderInfo calls from stacking several
        // confirm buttons.
        fragment.requireBinding().includeFooter.actionsContainer.removeAllViews()
        val btnOk = FabWithTextWidget(
            fragment.requireBinding().includeFooter.actionsContainer.context, null
        )
        btnOk.setBtnName(btnOk.context.getString(StringIds.BUTTON_NAME))
        btnOk.setIcon(IdIds.ICON, null)
        btnOk.setBtnBackgroundTintList(ContextCompat.getColor(
            btnOk.context,
            BoolIds.ACCENT_COLOR
        ))
        // The click passes this state's refId to the fragment's onCanceledOrderOk.
        btnOk.getBinding().content.setOnClickListenerWithDebounce {
            fragment.onCanceledOrderOk(
                refId
            )
        }
        fragment.requireBinding().includeFooter.actionsContainer.addView(btnOk)
        fragment.requireBinding().includeFooter.defaultContent.visibility = View.GONE
        // Markers are placed inside the block handed to updatePeekHeight rather than directly
        // here.
        fragment.updatePeekHeight {
            val markersHelper = fragment.mapMarkersHelper
            // The block stops without markers if there is no helper, no addresses, or no
            // coordinates on the first address. Past that check, later addresses without
            // coordinates are skipped: three addresses with the second missing give two markers.
            if (markersHelper == null || respOrderInfo.addressList == null || respOrderInfo.addressList.size <= 0 || respOrderInfo.addressList[0].coord == null) {
                return@updatePeekHeight
            }
            val pointsList: MutableList<Point> = ArrayList<Point>()
            for (address in respOrderInfo.addressList) {
                if (address.coord == null) {
                    continue
                }
                pointsList.add(
                    Point.fromLngLat(
                        address.coord.lon,
                        address.coord.lat
                    )
                )
            }
            markersHelper.showAddressMarkers(pointsList)
        }
        update(respOrderInfo)
    }

    override fun onHide() {
        super.onHide()
        // Besides the base reset, this clears the helper's stored car coordinate and brings back
        // the default footer content. actionsContainer keeps its button until the next onOrderInfo
        // clears it.
        fragment.mapMarkersHelper?.clearLastAutoCoord()
        fragment.requireBinding().includeFooter.cancelContainer.visibility = View.GONE
        fragment.requireBinding().includeFooter.defaultContent.visibility = View.VISIBLE
        fragment.requireBinding().includeFooter.reasonText.visibility = View.GONE
        fragment.requireBinding().includeFooter.reasonHint.visibility = View.GONE
    }

    override fun onMapReady(googleMap: MapLibreMap) {
        // Cancelled order uses the markers set up in onOrderInfo; nothing extra needed
    }

    /**
     * A null state machine counts as still cancelled through the elvis default. Only a refId
     * mismatch or a known other state calls onOrderChanged, and nothing is refreshed otherwise.
     */
    override fun update(respOrderInfo: ParamRespOrderInfo) {
        if (refId != respOrderInfo.refId || !(orderState?.isInState(
                CancelledOrderState::class.java
            ) ?: true)
        ) {
            fragment.onOrderChanged(refId)
        }
    }
}
