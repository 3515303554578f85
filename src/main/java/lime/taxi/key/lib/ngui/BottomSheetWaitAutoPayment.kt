/*
 * Fills the action panel of an order-progress screen with trip details for the order whose
 * reference id it was given: distance, trip time and cost without bonus. showTripInfo reads the
 * parent fragment's binding each time it runs and writes into its includeActions section.
 */
package lime.taxi.key.lib.ngui

import app.session.TaxiSessionManager

import java.util.Date

import lime.taxi.key.lib.R
import app.binding.CoordinatorPanelBinding
import lime.taxi.key.lib.ngui.orderprogress.frmOrderProgressOnMap

class BottomSheetWaitAutoPayment(private var parent: frmOrderProgressOnMap, private val orderRefId: String) {
    private val session: TaxiSessionManager = TaxiSessionManager.getInstance()

    fun showTripInfo() {
        val orderInfo = session.appStateHolder.getOrderInfo(orderRefId)
        val tripInfo = orderInfo.tripInfo
        val parentBinding = parent.requireBinding()
        // The cast throws ClassCastException unless the parent's binding is a
        // CoordinatorPanelBinding.
        val bindingPanel = (parentBinding as CoordinatorPanelBinding)

        val binding2 = bindingPanel.includeActions

        // With no trip info the panel keeps its previous texts.
        tripInfo?.let {
            val timeFormat = session.settings.formatters
            val context = binding2.root.context


            binding2.errorText.text = context.getString(R.string.distance_to_address_TemplateFormat,
                timeFormat.presenter.plain(tripInfo.distance))
            // tripInfo.time is treated as minutes and scaled to milliseconds, so 12 becomes 12 ×
            // 60 × 1000 = 720000, which is then shown with the time formatter.
            binding2.actionText.text = timeFormat.timeFormat.format(Date((tripInfo.time.toDouble() * 60f * 1000).toLong()))
            binding2.statusText.text = context.getString(R.string.trip_cost_TemplateFormat, timeFormat.presenter.full(tripInfo.costWithoutBonus))
        }
    }

}
