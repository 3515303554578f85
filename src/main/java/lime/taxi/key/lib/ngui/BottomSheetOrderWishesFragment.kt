/*
 * Bottom sheet for reviewing the wishes of an order being composed. It shows the estimated cost
 * and discount, the order time, the comment, selectable features and an agreement text, and it
 * either embeds a form fragment from FormDataManager or falls back to its built-in sections.
 * onViewCreated wires the click handlers, tints the icons and calls createDisplay, which runs
 * updateDisplay once. After that, each ComposingOrderChangedEvent from EventBus repeats
 * updateDisplay while the view exists. The time picker's result comes back through
 * onActivityResult, and the OK button ends in hideMapAndDismiss on the parent map fragment.
 */
package lime.taxi.key.lib.ngui

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.Gravity
import android.view.View

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.text.HtmlCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior

import de.greenrobot.event.EventBus

import app.geo.isVisible
import app.geo.setMargins
import app.geo.setVisibleIf
import app.session.TaxiSessionManager

import java.util.Date

import lime.taxi.key.lib.R
import lime.taxi.key.lib.dao.ComposingOrderData
import app.binding.RowBinding as BottomSheetOrderWishesBinding
import lime.taxi.key.lib.ngui.formdata.FormDataManager
import lime.taxi.key.lib.ngui.utils.debounce.createListener
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import lime.taxi.key.lib.ngui.widgets.ListItemFeatureWidget
import lime.taxi.key.lib.ngui.widgets.OrderOptionsWidget

class BottomSheetOrderWishesFragment : BottomSheetDialogFragmentBase<BottomSheetOrderWishesBinding>(BottomSheetOrderWishesBinding::inflate) {

    companion object {
        private val TAG = BottomSheetOrderWishesFragment::class.java.getName()
        /**
         * Exposes the fully qualified class name,
         * lime.taxi.key.lib.ngui.BottomSheetOrderWishesFragment, as a read-only tag.
         */
        val tag: String
            get() = TAG
    }

    private val session: TaxiSessionManager = TaxiSessionManager.getInstance()

    /**
     * Asks the parent map fragment to createOrder(false) and then closes the sheet; when the host
     * isn't frmMainWithMap, only the dismiss happens.
     */
    private fun hideMapAndDismiss() {
        map?.createOrder(false)
        dismiss()
    }

    private fun createDisplay() {
        // Does nothing unless the fragment is attached, since childFragmentManager and resources
        // need a host.
        if (isAdded) {
            updateDisplay()
            // A non-null form fragment is embedded in container; null keeps the built-in comment
            // and feature sections instead.
            val formData = FormDataManager.createFormFragment()
            if (formData != null) {
                binding.container.visibility = View.VISIBLE

                val rentdriver = FormDataManager.isRentdriverForm()
                // The comment row is shown only for the rentdriver form.
                binding.liOrderComment.setVisibleIf(rentdriver)

                val order_type = FormDataManager.isRentdriverOrUnknownForm()

                // The feature section appears for rentdriver or unknown forms, and the list is
                // built only when the section actually ends up visible.
                val fc = binding.section2.setVisibleIf(order_type)!!

                if (fc.isVisible) {
                    updateFeatureList()
                }

                (childFragmentManager.beginTransaction()
                    .replace(R.id.container, formData)).commit()

                initBottomSheet()

                // This replaces the plain dismiss listener set earlier in onViewCreated, so with a
                // form OK only closes the sheet when the embedded form reports no errors.
                binding.btnOK.setOnClickListenerWithDebounce {
                    if (!formData.hasErrors()) {
                        hideMapAndDismiss()
                    }
                }
            }
            // Without a form, both built-in sections are forced visible and the feature list is
            // filled.
            if (formData == null) {
                binding.container.visibility = View.GONE

                binding.liOrderComment.visibility = View.VISIBLE
                binding.section2.visibility = View.VISIBLE

                updateFeatureList()
            }
        }
    }

    /**
     * Resolved once on first use; it stays null when the parent isn't frmMainWithMap, which turns
     * every map?. call into a no-op.
     */
    private val mapFragment: frmMainWithMap? by lazy { parentFragment as? frmMainWithMap }

    private val map:frmMainWithMap?
        get() = mapFragment

    /**
     * Read fresh on each access, so reads and writes always go to whatever composing order the
     * session holds at that moment.
     */
    private val orderData: ComposingOrderData
        get() = session.appStateHolder.composingOrderData

    //Обновление дисплея по событиям + 1 раз при старте
    private fun updateDisplay() {
        // Event callbacks can arrive after the fragment has been detached, and the resources
        // lookups below need it attached.
        if (!isAdded) return

        context?.let { ctx ->
            session.orderState.estimCostInfo?.let { order ->
                binding.label1.text = OrderOptionsWidget.getCostText(ctx, order)
                // label2 carries the discount text, drawn struck through because of the paint flag
                // set in onViewCreated, and it is hidden when there is no discount.
                val sdesc = OrderOptionsWidget.getDiscountText(ctx, order)
                sdesc?.let {
                    binding.label2.visibility = View.VISIBLE
                    binding.label2.text = it
                } ?: run { binding.label2.visibility = View.GONE }
            }
        }


        // A pre-order shows its endTime through the session's date-time formatter; otherwise the
        // row reads as soon as possible.
        if (orderData.isPredvar)
            binding.liTime.setFirstLine(
                session.settings.formatters.dateTimeFormat.format(orderData.endTime))
        else
            binding.liTime.setFirstLine(resources.getString(R.string.future_as_soon_as_possible))


        // An empty or null comment falls back to the placeholder string.
        if (!TextUtils.isEmpty(orderData.comment)) {
            binding.liOrderComment.setFirstLine(orderData.comment)
        }
        else {
            binding.liOrderComment.setFirstLine(resources.getString(R.string.order_comment))
        }

        // The cost row is shown and tappable only while an estimate exists; a tap opens that
        // estimate's option item by optionid on the map fragment.
        session.appStateHolder.getEstimateCostInfo()?.let {
            binding.llCost.visibility = View.VISIBLE
            binding.icon2.visibility = View.VISIBLE
            binding.llCost.setOnClickListenerWithDebounce {
                map?.showOptionItem(it.optionid)
            }
        }
            ?: run { binding.llCost.visibility = View.GONE }

        updateAgreement()
    }

    private fun updateFeatureList() {
        // Without an estimate the existing rows are left unchanged.
        val order = session.appStateHolder.getEstimateCostInfo() ?: return
        val features = order.featureInfoList
        // Both posts run in queue order on the UI thread: first the rows are rebuilt, then the
        // sheet is expanded so the new rows fit.
        binding.section2.post {
            binding.section2.removeAllViews()
            // Each feature row gets its selected state from the composing order, looked up by the
            // feature's idx.
            for (i in features!!) {
                val fw = ListItemFeatureWidget(context as Activity, null)
                fw.bind(i, orderData.isFeatureSelected(i.idx))
                binding.section2.addView(fw)
            }

        }
        binding.section2.post {
            dialog?.let {
                // Finds the Material bottom sheet view inside the dialog in order to force
                // STATE_EXPANDED.
                BottomSheetBehavior.from(it.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)!!)
                    .state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    private fun updateAgreement() {
        // The agreement text comes from the form data under the order_agreement_text_html key; a
        // missing map or key hides the text view.
        val data = FormDataManager.formDataMap

        val html = data?.get("order_agreement_text_html") as String?
        html?.let {
            // The HTML is parsed in legacy mode, bare web URLs are linkified on top, and
            // LinkMovementMethod makes the spans clickable.
            val htmlDonne64 = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
            val s = SpannableString(htmlDonne64)
            Linkify.addLinks(s, Linkify.WEB_URLS)
            binding.tvOfferta.text = s
            binding.tvOfferta.movementMethod = LinkMovementMethod.getInstance()

        }
        binding.tvOfferta.setVisibleIf(html != null)
        // With the agreement hidden, the OK button gets a bottom margin of 20 so it keeps space
        // below it; with the agreement shown, the margin is 0.
        binding.btnOK.setMargins(bottom = if (!binding.tvOfferta.isVisible) 20 else 0)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK)
            // Request code 1 is the one passed to setTargetFragment in showTimeForm.
            when (requestCode) {
                1 -> {
                    if (data != null) {
                        // If the extra is missing, the current time is used.
                        orderData.endTime = Date(data.getLongExtra("result_selected_date",
                            Date().time))
                    }
                }
            }
    }

    fun setupIcons() {
        val ctx = requireNotNull(context)

        // Three attributes are requested, but only index 1, textColorSecondary, is read, with
        // secondary_text_color as its default; the array is recycled right after.
        val array = ctx.obtainStyledAttributes(null, intArrayOf(android.R.attr.textColorPrimary,
            android.R.attr.textColorSecondary,
            android.R.attr.selectableItemBackground), 0, 0)
        val textColorSecondary = array.getColor(1, ContextCompat.getColor(requireContext(), R.color.secondary_text_color))
        array.recycle()

        var icon = ContextCompat.getDrawable(requireContext(), R.drawable.calendar)
        // SRC_IN recolours the icon's opaque pixels with the secondary text colour while keeping
        // its shape.
        icon?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(textColorSecondary, BlendModeCompat.SRC_IN)
        binding.liTime.setIcon(icon)


        icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_comment)
        icon?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(textColorSecondary, BlendModeCompat.SRC_IN)
        binding.liOrderComment.setIcon(icon)
    }

    private val datePickerName = "fragment_date_picker_name"


    fun showTimeForm() {
        // Builds a two-item popup anchored to the time row and aligned to its end.
        val menuBuilder = MenuBuilder(requireContext())
        val item = menuBuilder.add(resources.getString(R.string.menu_all_time))
        // The first item clears endTime.
        item.setOnMenuItemClickListener(createListener { item ->
            orderData.endTime = null
        })

        val item2 = menuBuilder.add(resources.getString(R.string.menu_select_time))
        item2.setOnMenuItemClickListener(createListener { item ->
            val timePickerFragment = OrderTimePickerFragment.newInstance(orderData.endTime)
            // The picker starts from the current endTime and reports back to onActivityResult with
            // request code 1.
            timePickerFragment.setTargetFragment(this@BottomSheetOrderWishesFragment, 1)
            timePickerFragment.show(parentFragmentManager, datePickerName)
        })

        val helper = MenuPopupHelper(requireContext(), menuBuilder, binding.liTime)
        helper.setGravity(Gravity.END)
        helper.show()
    }

    /**
     * Each ComposingOrderChangedEvent (e.g. a new pre-order time) re-runs updateDisplay; the sheet
     * is registered from onViewCreated to onDestroyView.
     */
    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: ComposingOrderData.ComposingOrderChangedEvent) {
        updateDisplay()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)


        // Strike-through is set only here; updateDisplay only changes label2's text and
        // visibility.
        binding.label2.paintFlags = binding.label2.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        binding.liTime.setOnClickListenerWithDebounce {
            showTimeForm()
        }

        binding.liOrderComment.setOnClickListenerWithDebounce {
            map?.showOrderComment()
        }

        // The button caption comes from the current form's title.
        binding.btnOK.text = FormDataManager.getFormTitle()

        binding.btnOK.setOnClickListenerWithDebounce {
            hideMapAndDismiss()
        }

        setupIcons()

        // Fills the content once here; later refreshes come through onEventMainThread.
        createDisplay()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
}
