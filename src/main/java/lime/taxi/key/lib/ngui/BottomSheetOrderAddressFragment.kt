/*
 * Lists the composing order's extra addresses in a bottom sheet, each as a row with a delete
 * action, plus an add button. It reads and changes the ComposingOrderData shared through the
 * session. The rows are rebuilt after every change and on each onResume. Tapping a row or adding
 * an address sends a position to the target fragment through onActivityResult and closes the
 * sheet.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.view.View
import lime.taxi.key.lib.dao.ComposingOrderData
import app.binding.LinearImageBinding as BottomSheetOrderAddressesBinding
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import lime.taxi.key.lib.ngui.widgets.AddressWithActionWidget
import app.res.StringIds
import app.session.TaxiSessionManager

class BottomSheetOrderAddressFragment :
  BottomSheetDialogFragmentBase<BottomSheetOrderAddressesBinding>(BottomSheetOrderAddressesBinding::inflate),
  AddressWithActionWidget.IAddressWithAction {

  private fun getOrderData(): ComposingOrderData {
    return TaxiSessionManager.getInstance().appStateHolder.composingOrderData
  }

  private fun returnResult(resultCode: Int) {
    // hand the chosen position back to the target fragment
    targetFragment?.onActivityResult(3001, resultCode, null)
    dismiss()
  }

  private fun populateAddresses() {
    // The add button shows only while the address count is below the length of the address_idents
    // string, so that length works as the cap.
    if (getOrderData().addressList.size < requireContext().resources.getString(StringIds.address_idents).length) {
      binding.btnAdd.visibility = View.VISIBLE
    } else {
      binding.btnAdd.visibility = View.GONE
    }

    // Cleared first, so repeated calls after a delete or from onResume do not duplicate rows.
    binding.container.removeAllViews()

    // Rows start at index 2, so the address at index 1 gets no row; with fewer than two addresses
    // the range is empty and no rows are added.
    for (index in 2..getOrderData().addressList.size) {
      val ident = getOrderData().getNthIdent(index)

      val item = getOrderData().getAddressByIdent(ident)!!
      val context = requireContext()
      val view = AddressWithActionWidget(context)
      view.bindAddress(item, ident!!, index)
      view.actionObserver = this@BottomSheetOrderAddressFragment

      binding.container.addView(view)
    }
  }

  override fun onAddressClicked(position: Int) {
    returnResult(position)
  }

  override fun onActionClicked(ident: String) {
    // The rows are rebuilt at once because the deleted address's widget is still in the container.
    getOrderData().deleteAddress(ident)
    populateAddresses()

    if (getOrderData().addressList.size == 2) {
      // close the sheet when only an empty second address is left
      val addrInfo = getOrderData().addressMap[getOrderData().getNthIdent(2)]
      if (addrInfo?.address == Address.EMPTY) {
        dismiss()
      }
    }
  }

  override fun onResume() {
    super.onResume()
    populateAddresses()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.btnAdd.setOnClickListenerWithDebounce {
      // addAddress returns null when no address was added, and then the list is only redrawn;
      // otherwise the list size, which is the new last position, goes back to the caller.
      val ident = getOrderData().addAddress()
      if (ident != null) {
        returnResult(getOrderData().addressList.size)
      } else {
        populateAddresses()
      }
    }
  }
}
