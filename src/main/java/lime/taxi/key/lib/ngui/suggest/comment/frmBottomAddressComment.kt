/*
 * Bottom sheet that collects a comment for the address held by the session's AddressProvider,
 * running as a child of a frmAddressComment host. The keyboard Done action, the Enter key and the
 * debounced button all go to onSubmit. An empty comment is accepted only for a MapAddress, which
 * is marked skipComment; any other address gets a snackbar and the sheet stays open. submitComment
 * pops the host, writes the trimmed text to the provider and then reports the result through the
 * host. If the sheet is removed before that happens, onDestroyView pops the host instead.
 */
package lime.taxi.key.lib.ngui.suggest.comment

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import app.binding.CoordinatorEditBinding
import lime.taxi.key.lib.ngui.BottomSheetDialogFragmentBase
import lime.taxi.key.lib.ngui.address.LimeCityAddress
import lime.taxi.key.lib.ngui.address.MapAddress
import lime.taxi.key.lib.ngui.address.provider.AddressProvider
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import app.res.StringIds
import app.session.TaxiSessionManager

class frmBottomAddressComment : BottomSheetDialogFragmentBase<CoordinatorEditBinding>(
    CoordinatorEditBinding::inflate
) {

    /**
     * The host is the parent fragment and must be a frmAddressComment, or the first access throws.
     */
    private val addressCommentFragment: frmAddressComment by lazy { parentFragment as frmAddressComment }
    private lateinit var addressProvider: AddressProvider
    /**
     * Stays true until a comment is submitted, and onDestroyView reads it to decide whether
     * closing the sheet should also pop the host.
     */
    private var reloadOnResume = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().edComment.setParent(this)
        requireBinding().edComment.setImeOptions(EditorInfo.IME_ACTION_DONE)
        // Returns true only for the Done action, so other editor actions keep their default
        // handling.
        requireBinding().edComment.setOnEditorActionListener { _, keyCode, _ ->
            if (keyCode == EditorInfo.IME_ACTION_DONE) {
                onSubmit()
                true
            } else false
        }
        // Consumes both the down and up Enter events so the key never reaches the field, but
        // submits only on ACTION_DOWN, so one press submits once.
        requireBinding().edComment.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_DOWN) onSubmit()
                true
            } else false
        }
        addressProvider = TaxiSessionManager.getInstance().settings.getAddressProvider()
        // The two type checks are independent, so an address of neither type keeps whatever
        // subtitle the layout sets.
        if (addressProvider.getAddress() is LimeCityAddress) {
            requireBinding().subtitleText.setText(StringIds.subtitleLimeCityAddress)
        }
        if (addressProvider.getAddress() is MapAddress) {
            requireBinding().subtitleText.setText(StringIds.subtitleMapAddress)
        }
        requireBinding().button.setOnClickListenerWithDebounce { onSubmit() }
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard(requireBinding().edComment)
    }

    override fun onResume() {
        super.onResume()
        showKeyboard(requireBinding().edComment)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Close the host fragment too when this sheet itself is closed before a comment is submitted,
        // not when the host or the activity goes
        if (reloadOnResume && isRemoving) {
            addressCommentFragment.dismissSelf()
        }
    }

    private fun submitComment() {
        // Cleared first so that, when popping the host tears this sheet down, its onDestroyView
        // does not call dismissSelf a second time.
        reloadOnResume = false
        addressCommentFragment.dismissSelf()
        addressProvider.updateAddressComment(
            requireBinding().edComment.getText().toString().trim()
        )
        addressCommentFragment.sendResult()
    }

    fun onSubmit() {
        // Example: a comment of three spaces trims to an empty string, so it counts as no comment.
        if (TextUtils.isEmpty(requireBinding().edComment.getText().toString().trim())) {
            // For a MapAddress, an empty comment is submitted as an explicit skip. Other address
            // types cannot be left without a comment.
            if (addressProvider.getAddress() is MapAddress) {
                (addressProvider.getAddress() as MapAddress).skipComment = true
                submitComment()
            } else {
                SnackbarUtils.showSnackbarById(view, StringIds.emptyCommentMessage)
            }
        } else {
            submitComment()
        }
    }


}
