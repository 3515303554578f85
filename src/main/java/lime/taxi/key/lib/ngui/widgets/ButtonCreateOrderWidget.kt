/*
 * Drives a bar with two buttons: a choose-vehicle button that shows a count, and an order button
 * whose caption comes from FormDataManager. bindOrderData refreshes both from the current
 * ComposingOrderData. The two setWaitMode methods toggle their progress containers independently,
 * and isWaitingVisible reports whether either one is on. Whether choosing is offered is read from
 * the session's current config, both at construction and on each bind.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.binding.ToolbarBinding
import app.res.BoolIds
import app.res.IdIds
import app.session.TaxiSessionManager
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.ngui.formdata.FormDataManager
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce

class ButtonCreateOrderWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val taxiSessionManager = TaxiSessionManager.getInstance()

    val binding: ToolbarBinding = ToolbarBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // This check is skipped in the layout editor preview, so the preview does not read session
        // settings.
        if (!isInEditMode()) {
            if (!taxiSessionManager.getSettings().getCurrentConfig().isChooseAutoEnabled) {
                binding.headerLayout.visibility = View.GONE
            }
        }
    }

    private fun updateFormSummary() {
        val title: String = FormDataManager.getFormTitle()
        // Comparing first avoids a relayout on every bind when the title has not changed. A new
        // title can change the button's width, which is why requestLayout is called.
        if (binding.menuButton.text != title) {
            binding.menuButton.text = title
            requestLayout()
        }
    }

    fun isWaitingVisible(): Boolean {
        // bodyContainer is toggled by setWaitModeBtnCreateOrder and searchContainer by
        // setWaitModeBtnChooseAuto.
        return binding.bodyContainer.visibility == View.VISIBLE || binding.searchContainer.visibility == View.VISIBLE
    }

    fun bindOrderData(orderData: ComposingOrderData) {
        val respCheckOrder = orderData.respCheckOrder
        // Every condition must hold to show a count. For example, three nearest autos with
        // choosing enabled and ispredvar false show "3", and any failed check shows "0".
        if (respCheckOrder != null &&
            taxiSessionManager.getSettings().getCurrentConfig().isChooseAutoEnabled &&
            !respCheckOrder.ispredvar &&
            respCheckOrder.getNearestAutos() != null
        )
        {
            binding.titleText.text = respCheckOrder.nearestAutos.size.toString()
        }
        else
        {
            binding.titleText.text = "0"
        }

        updateFormSummary()
    }

    fun <T>setButtonChooseAutoClickListener(click: () -> T){
        binding.backButton.setOnClickListenerWithDebounce{ click() }
    }
    fun <T>setButtonCreateOrderClickListener(click: () -> T){
        binding.menuButton.setOnClickListenerWithDebounce{ click() }
    }

    /**
     * Waiting mode swaps the count text for the search container and switches the button icon;
     * passing false restores both.
     */
    fun setWaitModeBtnChooseAuto(value: Boolean) {
        binding.searchContainer.visibility = if (value) View.VISIBLE else View.GONE
        binding.titleText.visibility = if (value) View.GONE else View.VISIBLE
        binding.backButton.setImageResource(if (value) IdIds.waitingIcon else IdIds.idleIcon)
    }

    /**
     * The caption colour switches together with the progress container, so both always reflect the
     * same mode.
     */
    fun setWaitModeBtnCreateOrder(value: Boolean) {
        binding.bodyContainer.visibility = if (value) View.VISIBLE else View.GONE
        binding.menuButton.setTextColor(if (value) ContextCompat.getColor(context, BoolIds.waitingTextColor) else ContextCompat.getColor(context, BoolIds.normalTextColor))
    }
}
