/*
 * Renders one address row with a first line, an optional second line and two tap areas.
 * bindAddress fills the texts from an AddressForMainForm and wires both areas to actionObserver.
 * It passes either the row's position or its ident, so one observer can serve many rows.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.binding.ImageRowBinding
import lime.taxi.key.lib.dao.AddressMapHelper
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce

class AddressWithActionWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface IAddressWithAction {
        fun onActionClicked(ident: String)
        fun onAddressClicked(position:Int)
    }

    /**
     * This must be assigned before the user taps a bound row, because a tap while it is unset
     * throws UninitializedPropertyAccessException.
     */
    lateinit var actionObserver: IAddressWithAction

    val binding: ImageRowBinding = ImageRowBinding.inflate(LayoutInflater.from(context), this, true)

    fun bindAddress(address: AddressMapHelper.AddressForMainForm, ident: String, position: Int) {
        binding.leftText.text = address.getFirstLine(context)

        val secondLine = address.getSecondLine()
        // TextUtils.isEmpty treats null and "" alike, and either one hides the second line with
        // GONE so the line takes no space.
        if (!TextUtils.isEmpty(secondLine)) {
            binding.rightText.text = secondLine
            binding.rightText.visibility = View.VISIBLE
        } else {
            binding.rightText.visibility = View.GONE
        }

        // Each bind replaces these listeners, so a reused row reports the latest position and
        // ident.
        binding.rightContainer.setOnClickListenerWithDebounce{ actionObserver.onAddressClicked(position) }
        binding.leftContainer.setOnClickListenerWithDebounce { actionObserver.onActionClicked(ident) }
    }
}
