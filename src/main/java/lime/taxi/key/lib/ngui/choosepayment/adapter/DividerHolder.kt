/*
 * Binds a divider row whose left and right margins come from its data, given in dp and turned into
 * pixels through the session manager. The root view's layout params must be MarginLayoutParams, or
 * the cast throws.
 */
package lime.taxi.key.lib.ngui.choosepayment.adapter

import android.view.View
import android.view.ViewGroup
import app.session.TaxiSessionManager
import app.binding.ItemEmptyBinding as Divider2dpBinding
import lime.taxi.key.lib.ngui.adapter.other.ViewHolder
import lime.taxi.key.lib.ngui.choosepayment.adapter.DividerHolder.Companion.DividerHolderData

internal class DividerHolder(
  view: View, root: ViewGroup
) : ViewHolder<DividerHolderData>(view, root) {

  private val binding by lazy { super.binding as Divider2dpBinding }

  override fun onBind(data: DividerHolderData) {
    (binding.root.layoutParams as ViewGroup.MarginLayoutParams).apply {
      leftMargin = TaxiSessionManager.getInstance().dpToPx(data.marginLeft)
      rightMargin = TaxiSessionManager.getInstance().dpToPx(data.marginRight)
      // Assigning the changed params back to the view makes it apply the new margins.
      binding.root.layoutParams = this
    }
  }

  companion object {
    data class DividerHolderData(val marginLeft: Float, val marginRight: Float)
  }

}
