/*
 * A bottom sheet for editing the comment of the order being composed in the session. onViewCreated
 * loads the stored comment into the field and puts the cursor at its end. The Done action, Enter
 * and the debounced button all call acceptText(), which writes the trimmed text back and dismisses
 * the sheet. Closing the sheet any other way leaves the stored comment unchanged.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import lime.taxi.key.lib.dao.ComposingOrderData
import app.binding.CoordinatorEditPairBinding as FrmordercommentBinding
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import app.session.TaxiSessionManager

class frmBottomOrderComment : BottomSheetDialogFragmentBase<FrmordercommentBinding>(
    FrmordercommentBinding::inflate
) {

  companion object {
    private val TAG: String = frmBottomOrderComment::class.java.name
    /**
     * Returns the fully qualified class name held in TAG.
     */
    fun tag() = TAG
  }

  private fun acceptText() {
    val comment = orderData()
    val edComment = binding.edComment.text.toString()
    // Leading and trailing chars up to space are removed. For example, "  gate 3\n" is stored as
    // "gate 3", and all-blank input stores "".
    comment.comment = edComment.trim { it <= ' ' }
    dismiss()
  }

  /**
   * Looked up on each call rather than cached, so both reading and writing use the holder's
   * current order data.
   */
  private fun orderData(): ComposingOrderData = TaxiSessionManager.getInstance().appStateHolder.composingOrderData

  override fun onPause() {
    super.onPause()
    hideKeyboard(binding.edComment)
  }

  override fun onResume() {
    super.onResume()
    // Posted, so showing runs later from the field's message queue rather than inside onResume().
    binding.edComment.post {
      showKeyboard(binding.edComment)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initBottomSheet()
    binding.apply {

      edComment.setParent(this@frmBottomOrderComment)
      edComment.setText(orderData().comment)
      // Places the cursor after the loaded text, or at 0 when the text is null.
      edComment.setSelection(edComment.text?.length ?: 0)
      edComment.setImeOptions(EditorInfo.IME_ACTION_DONE)
      edComment.setOnEditorActionListener { v, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          acceptText()
          // True tells the editor the Done action was handled.
          true
        } else false
      }
      // Enter accepts the same way as Done, once, on its press. Returning true consumes the key, so
      // no line break is typed.
      edComment.setOnKeyListener { v, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
          if (event.action == KeyEvent.ACTION_DOWN) acceptText()
          true
        } else false
      }

      button.setOnClickListenerWithDebounce {
        acceptText()
      }
    }
  }

}
