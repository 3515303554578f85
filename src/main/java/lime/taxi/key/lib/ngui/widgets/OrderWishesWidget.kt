/*
 * A card button for the order's wishes, with two states: normal, and one flagged when the current
 * estimate reports unknown features. A click opens either the wishes screen or a dialog about the
 * unknown features. refreshButtonText recomputes the state and the counter in the title from the
 * composing order and the current estimate. setParams must run before any click or dialog, because
 * the fragment is lateinit. The dialog reports its removal back through onRemove.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import app.binding.ItemCardBinding
import res.ColorIds
import res.DrawableIds
import app.res.StringIds
import app.session.TaxiSessionManager

import lime.taxi.key.lib.ngui.DialogFragmentUnknownFeatures
import lime.taxi.key.lib.ngui.formdata.FormDataManager
import lime.taxi.key.lib.ngui.frmMainWithMap
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce

import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat

class OrderWishesWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    DialogFragmentUnknownFeatures.ClickRemove {

    private val binding = ItemCardBinding.inflate(LayoutInflater.from(context), this, true)
    private lateinit var fragment: frmMainWithMap
    private val defaultText = context.resources.getString(StringIds.wishesTitle)
    private val normalIcon = ContextCompat.getDrawable(context, DrawableIds.iconWishNormal)
    private val unknownIcon = ContextCompat.getDrawable(context, DrawableIds.iconWishUnknown)
    /**
     * Starts NORMAL, matching the icon and colour set in init.
     */
    private var state = STATE_WIDGET.NORMAL
    private var featuresDialog: DialogFragmentUnknownFeatures? = null

    enum class STATE_WIDGET {
        NORMAL,
        UNKNOWN_FEATURES
    }

    init {
        applyColors()
        // No listener is attached in the layout editor preview.
        if (!isInEditMode) binding.container.setOnClickListenerWithDebounce {
            when (state) {
                STATE_WIDGET.NORMAL -> {
                    fragment.showOrderWishes()
                }
                STATE_WIDGET.UNKNOWN_FEATURES -> {
                    showUnknownFeatures(false)
                }
            }
        }
        binding.icon.setImageDrawable(normalIcon)
        binding.title.setTextColor(ContextCompat.getColor(context, ColorIds.colorDefault))
    }

    private fun setState(state: STATE_WIDGET) {
        // A repeated state is a no-op, so the icon and colour are not reset.
        if (this.state == state) return
        this.state = state
        when (state) {
            STATE_WIDGET.NORMAL -> {
                binding.icon.setImageDrawable(normalIcon)
                binding.title.setTextColor(ContextCompat.getColor(context, ColorIds.colorDefault))
            }
            STATE_WIDGET.UNKNOWN_FEATURES -> {
                binding.icon.setImageDrawable(unknownIcon)
                binding.title.setTextColor(ContextCompat.getColor(context, ColorIds.colorUnknown))
            }
        }
    }

    /**
     * Returns true whenever the widget is in the unknown-features state, even if the dialog is
     * already showing. The dialog is created once and reused. It is shown only when not already
     * added, so repeated taps do not stack copies. createOrderMode comes back to this widget
     * through onRemove.
     */
    fun showUnknownFeatures(createOrderMode: Boolean): Boolean {
        return if (hasUnknownFeatures()) {
            if (featuresDialog == null) {
                featuresDialog =
                    DialogFragmentUnknownFeatures().also { it.setRemoveListener(this) }
            }
            featuresDialog?.apply {
                if (!isAdded) {
                    setCreateOrderMode(createOrderMode)
                    show(
                        fragment.childFragmentManager,
                        "DialogFragmentUnknownFeatures"
                    )
                }
            }
            true
        } else false
    }

    override fun onRemove(createOrderMode: Boolean) {
        // In create-order mode the fragment refreshes its display state; otherwise the wishes
        // screen opens.
        if (createOrderMode) fragment.updateDisplayState() else
            fragment.showOrderWishes()
    }

    /**
     * Counts a comment (only when the form is not supported), the unknown features, the selected
     * features and an end time. For example, 1 + 2 + 3 + 1 gives the default title followed by
     * "(7)" with no space. With no estimate, the state is left as it was, and only the comment and
     * end time count.
     */
    fun refreshButtonText() {
        val composingOrder = TaxiSessionManager.getInstance().appStateHolder.composingOrderData
        val costInfo = TaxiSessionManager.getInstance().appStateHolder.getEstimateCostInfo()
        var cnt = if (!FormDataManager.isSupportedForm() && !TextUtils.isEmpty(composingOrder.comment)) 1 else 0

        costInfo?.apply{
            val unknownFeatures = composingOrder.getUnknownFeaturesList(costInfo.featureInfoList)

            if (unknownFeatures.isEmpty())
                setState(STATE_WIDGET.NORMAL)
            else {
                setState(STATE_WIDGET.UNKNOWN_FEATURES)
                cnt += unknownFeatures.size
            }

            cnt += costInfo.featureInfoList.count { composingOrder.isFeatureSelected(it.idx) }
        }

        if (composingOrder.endTime != null) ++cnt

        if (cnt == 0) binding.title.text = defaultText else {
            binding.title.text = "$defaultText($cnt)"
        }
    }

    fun getBinding() = binding

    fun hasUnknownFeatures(): Boolean {
        return state == STATE_WIDGET.UNKNOWN_FEATURES
    }

    fun setParams(fragment: frmMainWithMap) {
        this.fragment = fragment
    }

    fun applyColors() {
        val typedArray = context.obtainStyledAttributes(
            null,
            intArrayOf(
                android.R.attr.textColorPrimary,
                android.R.attr.textColorSecondary,
                android.R.attr.selectableItemBackground
            ),
            0, 0
        )
        // Only index 1, textColorSecondary, is read from the three requested attributes.
        val colorSecondary = typedArray.getColor(1, ContextCompat.getColor(context, ColorIds.colorDefault))
        typedArray.recycle()
        val colorUnknown = ContextCompat.getColor(context, ColorIds.colorUnknown)
        normalIcon?.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(colorSecondary, BlendModeCompat.SRC_IN))
        // The unknown icon always takes colorUnknown, independent of the theme.
        unknownIcon?.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(colorUnknown, BlendModeCompat.SRC_IN))
    }
}
