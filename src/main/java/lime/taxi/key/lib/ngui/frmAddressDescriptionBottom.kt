/*
 * A bottom sheet that collects a description for an address. The Done action, a hardware Enter and
 * the debounced action button all lead to accept(). accept() rejects blank text with a snackbar;
 * otherwise it loads the address history and compares each saved description with the field. If
 * none matches, it stores the text as the provider's comment and posts EventAddFavoriteAddress.
 * The keyboard is shown on resume and hidden on pause, and parent must be assigned before the
 * fragment is destroyed.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import de.greenrobot.event.EventBus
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

  /**
   * Read from session settings in onViewCreated. checkHistoryAddresses uses !! on it, so it must
   * be non-null by the time a description is accepted.
   */
  private var addressProvider: AddressProvider? = null
  private val session = TaxiSessionManager.getInstance()
  /**
   * Stays true unless a description passes every check, so an empty input, a duplicate or leaving
   * the sheet still makes onDestroy() call parent.dismissDescription().
   */
  private var dismissOnExit = true
  /**
   * Lateinit: onDestroy() reads it while dismissOnExit is true, so it must be set before then or
   * access throws.
   */
  lateinit var parent: frmAddressDescription

  override fun onDestroy() {
    super.onDestroy()
    if (dismissOnExit) {
      parent.dismissDescription()
    }
  }

  override fun onPause() {
    super.onPause()
    hideKeyboard(binding.edDescription)
  }

  override fun onResume() {
    super.onResume()
    showKeyboard(binding.edDescription)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initBottomSheet()
    binding.apply {
      edDescription.setParent(this@frmAddressDescriptionBottom)
      edDescription.imeOptions = EditorInfo.IME_ACTION_DONE
      edDescription.setOnEditorActionListener { v, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          accept()
          // Returning true marks the Done action as handled.
          return@setOnEditorActionListener true
        }
        return@setOnEditorActionListener false
      }
      // A hardware Enter key accepts the same way as the Done action, once, on its press. Returning
      // true keeps the key from reaching the field.
      edDescription.setOnKeyListener { v, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
          if (event.action == KeyEvent.ACTION_DOWN) accept()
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
    // The trim drops every leading and trailing char with code up to space, so an input of only
    // spaces or tabs becomes "" and is rejected.
    val description = binding.edDescription.text.toString().trim { it <= ' ' }
    if (description == "") {
      SnackbarUtils.showSnackbarAndLog(view, getString(StringIds.descriptionEmpty))
    } else {
      val historyAddressProvider = AddressHistoryProvider.getInstance()
      val addresses = historyAddressProvider.loadHistory()
      checkHistoryAddresses(addresses)
    }
  }

  private fun checkHistoryAddresses(addresses: List<HistoryAddressRec>) {
    for (addr in addresses) {
      // History entries with a null description are skipped. The full field text is passed, not
      // the trimmed value from accept().
      if (addr.description != null && ResourceMatcher.equalsIgnoreCaseTrimmed(binding.edDescription.text.toString(), addr.description)) {
        SnackbarUtils.showSnackbarAndLog(view, getString(StringIds.descriptionExists))
        return
      }
    }
    // Stores the field text as typed, not the trimmed form tested in accept().
    addressProvider!!.comment = binding.edDescription.text.toString()
    // Cleared after a successful save, so onDestroy() no longer calls parent.dismissDescription().
    dismissOnExit = false
    // Posted with no payload on the default bus. This method does not dismiss the sheet itself.
    EventBus.getDefault().post(EventAddFavoriteAddress())
  }

}
