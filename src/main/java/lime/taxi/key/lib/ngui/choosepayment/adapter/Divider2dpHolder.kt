/*
 * Holds a divider row with no binding logic of its own; the empty marker object is its bound type,
 * so the row carries no values.
 */
package lime.taxi.key.lib.ngui.choosepayment.adapter

import android.view.View
import android.view.ViewGroup
import lime.taxi.key.lib.ngui.adapter.other.ViewHolder
import lime.taxi.key.lib.ngui.choosepayment.adapter.Divider2dpHolder.Companion.Divider2dpHolderData

internal class Divider2dpHolder(
  view: View, root: ViewGroup
) : ViewHolder<Divider2dpHolderData>(view, root) {

  companion object {
    object Divider2dpHolderData
  }
}
