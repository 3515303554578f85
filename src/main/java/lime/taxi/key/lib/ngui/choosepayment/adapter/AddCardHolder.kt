/*
 * Shows a row with a single accent button and no data of its own, which is why its bound type is
 * an empty marker object. Each bind attaches a debounced click handler that calls the
 * clickListener given to the constructor.
 */
package lime.taxi.key.lib.ngui.choosepayment.adapter

import android.view.View
import android.view.ViewGroup
import app.binding.OvalAccentBinding as PaymentAddCardButtonBinding
import lime.taxi.key.lib.ngui.adapter.other.ViewHolder
import lime.taxi.key.lib.ngui.choosepayment.adapter.AddCardHolder.Companion.AddCardHolderData
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce

internal class AddCardHolder(
  view: View, root: ViewGroup,
  private val clickListener: () -> Unit
) : ViewHolder<AddCardHolderData>(view, root) {

  /**
   * Casts the base holder's binding on first use; the row layout must be the oval accent binding,
   * or the cast throws.
   */
  private val binding by lazy { super.binding as PaymentAddCardButtonBinding }

  override fun onBind(data: AddCardHolderData) {
    binding.accentButton.binding.cardView.setOnClickListenerWithDebounce {
      clickListener.invoke()
    }
  }

  companion object {
    object AddCardHolderData
  }

}
