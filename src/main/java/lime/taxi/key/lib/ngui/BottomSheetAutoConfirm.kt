/*
 * Fills the auto-confirm header of the order-progress fragment from the latest stored order info
 * and wires its two buttons. The primary button asks to cancel the order; the secondary button
 * approves it.
 */
package lime.taxi.key.lib.ngui

import app.session.TaxiSessionManager
import lime.taxi.key.lib.ngui.formdata.FormDataManager
import lime.taxi.key.lib.ngui.orderprogress.frmOrderProgressOnMap
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import app.res.StringIds

class BottomSheetAutoConfirm(parent: frmOrderProgressOnMap) {

    var parent: frmOrderProgressOnMap = parent
        private set

    private val orderManager = TaxiSessionManager.getInstance()

    fun updateDisplayState() {
        val orderInfo: ParamRespOrderInfo? = parent.getOrderProgress()?.let {
            orderManager.appStateHolder
                .getOrderInfo(it.refId)
        }
        // With no order progress or no stored info, a default-constructed info object is bound
        // instead.
        val info = orderInfo ?: ParamRespOrderInfo()
        val autoinf = info.autoinfo
        val header = parent.binding.includeHeader
        AutoDisplayUtils.bindAutoInfo(autoinf, header.content)
        val rem = FormDataManager.getFormulations(
            info.estimCostInfo.formId)?.textResId
            ?: StringIds.autoConfirmWaiting // default text
        // The formulation text picked by the cost form id, or the waiting default, gets the car's
        // waiting value as its format argument.
        val caption = String.format(parent.getString(rem), autoinf.waiting)
        AutoDisplayUtils.bindHeader(caption, header.content)
        // bind ring
        AutoDisplayUtils.loadImageInto(header.header.photo, info.refId, autoinf.idx.toString())

        header.primaryButton.binding.actionButton.setOnClickListenerWithDebounce {
            parent.getOrderProgress()?.let { prog -> parent.confirmCancel(prog.refId) }
        }
        header.secondaryButton.binding.actionButton.setOnClickListenerWithDebounce {
            // Approves with the reference taken at this update, while cancel rereads the current
            // progress at click time.
            orderManager.getOrderService(info.refId)?.approveOrder()
        }

    }

}
