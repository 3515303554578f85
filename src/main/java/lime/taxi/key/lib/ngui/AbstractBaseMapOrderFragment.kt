/*
 * Adds order handling to map fragments. An order-state event reaches the subclass as its order
 * reference, and confirmCancel asks the user before cancelling through the order service.
 * onViewCreated takes the centre marker and align-map button from the host after the parent's map
 * setup has run.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.order.ApplicationManager
import app.res.StringIds
import androidx.viewbinding.ViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.DialogBtnData

abstract class AbstractBaseMapOrderFragment<BINDING: ViewBinding>(
    bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> BINDING
) : AbstractBaseMapFragment<BINDING>(bindingInflater){

    lateinit var ivRing: ImageView

    open fun onEventMainThread(event: ApplicationManager.ConfirmedOrderState?) {
        // A null event reaches handleOrderEvent as a null reference, so subclasses must accept
        // null.
        handleOrderEvent(event?.orderRefId)
    }

    protected abstract fun handleOrderEvent(eventOrderRefId: String?)

    protected open fun cancelOrder(refId: String) {
        val service = dataStorage.getOrderService(refId)
        // When there is no service for the reference, nothing is cancelled and no error is raised.
        if (service != null) service.cancelOrderByUser()
    }

    open fun confirmCancel(refId: String)  {
        AlertUtils.buildDialog(
            getString(StringIds.cancelOrderQuestion),
            null,
            DialogBtnData(getString(StringIds.yes)) {
                // Yes cancels the order and then reports the cancel; No attaches no action
                // here.
                cancelOrder(refId)
                dataStorage.orderPriceManager.reportOrderCancelWhileProgress()
            },
            DialogBtnData(getString(StringIds.no))
        ).show(parentFragmentManager, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivRing = mapHolder.centerMarker
        fbAlignMap = mapHolder.fabButton
    }

    lateinit var fbAlignMap: FloatingActionButton
}
