/*
 * Holds a header row with no binding logic; its bound type is an empty marker object, so the row
 * carries no values.
 */
package lime.taxi.key.lib.ngui.choosepayment.adapter

import android.view.View
import android.view.ViewGroup
import lime.taxi.key.lib.ngui.adapter.other.ViewHolder
import lime.taxi.key.lib.ngui.choosepayment.adapter.PaymentHeaderHolder.Companion.PaymentHeaderHolderData

internal class PaymentHeaderHolder(
  view: View, root: ViewGroup
) : ViewHolder<PaymentHeaderHolderData>(view, root) {

  companion object {
    object PaymentHeaderHolderData
  }
}
