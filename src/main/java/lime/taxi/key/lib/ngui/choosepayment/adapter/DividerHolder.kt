package lime.taxi.key.lib.ngui.choosepayment.adapter

import android.view.View
import android.view.ViewGroup
import client.ClientBase
import app.binding.ItemEmptyBinding as Divider2dpBinding
import lime.taxi.key.lib.ngui.adapter.other.ViewHolder
import lime.taxi.key.lib.ngui.choosepayment.adapter.DividerHolder.Companion.DividerHolderData

internal class DividerHolder(
  view: View, root: ViewGroup
) : ViewHolder<DividerHolderData>(view, root) {

  private val binding by lazy { viewBinding as Divider2dpBinding }

  override fun performBind(data: DividerHolderData) {
    (binding.root.layoutParams as ViewGroup.MarginLayoutParams).apply {
      // Margins arrive in dp and are converted to pixels here.
      leftMargin = ClientBase.getInstance().dpToPx(data.marginLeft)
      rightMargin = ClientBase.getInstance().dpToPx(data.marginRight)
      // Setting layoutParams again makes the view pick up the changed margins; changing them in
      // place would not request a layout.
      binding.root.layoutParams = this
    }
  }

  companion object {
    data class DividerHolderData(val marginLeft: Float, val marginRight: Float)
  }

}
