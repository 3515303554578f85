/*
 * Binds a row with two oval buttons: a tap on the first calls the invite callback and a tap on the
 * second calls the promo callback, each through a debounced click listener. The row's data carries
 * no values.
 */
package lime.taxi.key.lib.ngui.choosepayment.adapter

import android.view.View
import android.view.ViewGroup
import app.binding.OvalButtonsBinding as ReferralItemBinding
import lime.taxi.key.lib.ngui.adapter.other.ViewHolder
import lime.taxi.key.lib.ngui.choosepayment.adapter.ReferralHolder.Companion.RefferalHolderData
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce

class ReferralHolder(
    view: View,
    root: ViewGroup,
    private val clickListenerInvite: () -> Unit,
    private val clickListenerPromo: () -> Unit
) : ViewHolder<RefferalHolderData>(view, root) {

    companion object {

        /**
         * Has no fields, since the row looks the same every time it is bound.
         */
        object RefferalHolderData
    }

    /**
     * The cast runs lazily on first bind and throws if the binding is of another type.
     */
    private val viewBinding by lazy { binding as ReferralItemBinding }

    override fun onBind(data: RefferalHolderData) {

        viewBinding.firstButton.binding.cardView.setOnClickListenerWithDebounce {
            clickListenerInvite.invoke()
        }
        viewBinding.secondButton.binding.cardView.setOnClickListenerWithDebounce {
            clickListenerPromo.invoke()
        }
    }
}
