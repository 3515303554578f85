package lime.taxi.key.lib.ngui.orderprogress

import app.session.TaxiSessionManager
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import org.maplibre.android.maps.MapLibreMap

/**
 * Base class for per-state order progress handling.
 * Each state implementation manages map display and order updates for a specific order state.
 */
abstract class OrderProgress(
    parentFragment: frmOrderProgressOnMap,
    val refId: String
) {

    protected val fragment: frmOrderProgressOnMap = parentFragment

    /**
     * Called when the map is ready. Implement state-specific map setup here.
     */
    abstract fun onMapReady(googleMap: MapLibreMap)

    /**
     * Called with updated order info.
     */
    abstract fun update(respOrderInfo: ParamRespOrderInfo)

    /**
     * Called when this state's order progress becomes active.
     * Logs the screen view.
     */
    open fun onOrderInfo(respOrderInfo: ParamRespOrderInfo) {
        // The screen is logged under the runtime subclass's simple name, so each state reports
        // under its own class name rather than OrderProgress.
        val taxiSessionManager = TaxiSessionManager.getInstance()
        taxiSessionManager.orderPriceManager.reportScreenView(javaClass.simpleName)
    }

    /**
     * Called when switching away from this state. Override to clean up resources.
     */
    open fun onHide() {
        // Subclasses that override this call super first, so the marker helper is reset before
        // their own views are restored; nothing happens while the helper is null.
        fragment.mapMarkersHelper?.initialize()
    }
}
