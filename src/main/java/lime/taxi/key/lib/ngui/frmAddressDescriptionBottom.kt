package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import e5.c_2
import app.geo.ResourceMatcher
import app.binding.EditTextButtonBinding as FrmaddressdescriptionBinding
import lime.taxi.key.lib.ngui.address.HistoryAddressRec
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider
import lime.taxi.key.lib.ngui.address.provider.AddressProvider
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import app.res.StringIds
import app.session.TaxiSessionManager

/**
 * Окно описания адреса.
 * edDescription - поле ввода описания для адреса
 */
class frmAddressDescriptionBottom : BottomSheetDialogFragmentBase<FrmaddressdescriptionBinding>(
    FrmaddressdescriptionBinding::inflate
) {

  private var addressProvider: AddressProvider? = null
  private val session = TaxiSessionManager.getInstance()
  private var dismissOnExit = true
  lateinit var parent: frmAddressDescription

  override fun X() {
    super.X()
    // Runs parent.dismissDescription() unless a description was accepted and saved.
    if (dismissOnExit) {
      parent.dismissDescription()
    }
  }

  override fun i0() {
    super.i0()
    showKeyboard(binder.edDescription)
  }

  override fun n0() {
    super.n0()
    hideKeyboard(binder.edDescription)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initBottomSheet()
    binder.apply {
      edDescription.setParent(this@frmAddressDescriptionBottom)
      edDescription.imeOptions = EditorInfo.IME_ACTION_DONE
      edDescription.setOnEditorActionListener { v, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          accept()
          return@setOnEditorActionListener true
        }
        return@setOnEditorActionListener false
      }
      // A hardware Enter key accepts the same way as the Done action. Returning true keeps the key
      // from reaching the field.
      edDescription.setOnKeyListener { v, keyCode, _ ->
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
          accept()
          return@setOnKeyListener true
        }
        return@setOnKeyListener false
      }
      addressProvider = session.settings.addressProvider
      actionButton.setOnClickListenerWithDebounce {
        accept()
      }
    }
  }

  private fun accept() {
    // Trimming removes spaces and control characters, so input of only whitespace counts as empty
    // and shows the descriptionEmpty snackbar.
    val description = binder.edDescription.text.toString().trim { it <= ' ' }
    if (description == "") {
      SnackbarUtils.showSnackbarAndLog(y(), u(StringIds.descriptionEmpty))
    } else {
      val historyAddressProvider = AddressHistoryProvider.getInstance()
      val addresses = historyAddressProvider.loadHistory()!!
      checkHistoryAddresses(addresses)
    }
  }

  private fun checkHistoryAddresses(addresses: List<HistoryAddressRec>) {
    // The first history entry whose comment matches, ignoring case and outer spaces, stops here
    // with descriptionExists. An empty history goes straight to saving.
    for (addr in addresses) {
      if (addr.address.comment != null && ResourceMatcher.equalsIgnoreCaseTrimmed(addressProvider!!.comment, addr.address.comment)) {
        SnackbarUtils.showSnackbarAndLog(y(), u(StringIds.descriptionExists))
        return
      }
    }
    addressProvider!!.comment = binder.edDescription.text.toString()
    // Cleared after a successful save, so X() no longer calls parent.dismissDescription().
    dismissOnExit = false
    c_2.for_().break_(EventAddFavoriteAddress())
  }

}
