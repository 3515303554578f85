package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.view.View
import app.binding.ActionBarBinding
import app.res.R
import de.greenrobot.event.EventBus
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.suggest.SearchModeTwo
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce

/**
 * The composing order's first screen: the address under the crosshair becomes the pickup. A tap
 * on the address card opens the search for it; the button goes on to the order form.
 */
class frmFromMap : frmFromMapBase<ActionBarBinding>(ActionBarBinding::inflate) {

    /**
     * Posted sticky when an address was chosen elsewhere, so the screen shows it on return.
     */
    class EventUpdateDisplayFromMap(val forced: Boolean)

    private val orderRefId: String
        get() = requireArguments().getString(PARAM_ORDER_REF_ID, "")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        instance = this
        binding.fab.setOnClickListenerWithDebounce { requestLocation() }
        binding.cancelButton.setText(R.string.fromMapConfirm)
        binding.cancelButton.setOnClickListenerWithDebounce { confirmAddress() }
        llAddressInfoWidget.setClickListener { showSearch() }

        val chosen = EventBus.getDefault().getStickyEvent(EventUpdateDisplayFromMap::class.java)?.also {
            EventBus.getDefault().removeStickyEvent(it)
        }
        val addressFrom = getComposingOrderData().addressFrom
        if (addressFrom != null && (addressFrom.isValid || chosen != null)) {
            showAddress(addressFrom)
        } else {
            requestLocation()
        }
        if (searchShowed && chosen == null) showSearch()
    }

    /** The search (which this screen stays under) or the map choice set the pickup: show it. */
    fun onEventMainThread(event: EventUpdateDisplay) {
        val addressFrom = getComposingOrderData().addressFrom
        if (event.isChoosedAddres && addressFrom != null && !addressFrom.isNull) {
            showAddress(addressFrom)
            defaultAddressMarkerAndPosition()
        }
    }

    override fun onAddressSet() {
        getComposingOrderData().addressFrom = selectedAddress
    }

    private fun confirmAddress() {
        if (!selectedAddress.isNull) {
            (requireActivity() as frmRedirect).showMainWithMap(orderRefId)
        }
    }

    private fun showSearch() {
        addressProvider.clear()
        searchShowed = true
        replaceFragment(addressProvider.createSuggestFragment("top", SearchModeTwo(true)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // needSaveState is one-shot: when set, an open search is reopened once the view returns.
        if (!needSaveState) {
            searchShowed = false
        }
        needSaveState = false
        if (instance === this) instance = null
    }

    companion object {
        private const val PARAM_ORDER_REF_ID = "param_order_ref_id"

        var instance: frmFromMap? = null

        private var needSaveState = false
        private var searchShowed = false

        fun setNeedSaveState(needSaveState_: Boolean) {
            needSaveState = needSaveState_
        }

        fun newInstance(orderRefId: String): frmFromMap {
            val b = Bundle()
            b.putString(PARAM_ORDER_REF_ID, orderRefId)
            val f = frmFromMap()
            f.arguments = b
            return f
        }
    }
}
