/*
 * Shows a bottom sheet for one order option: its name, cost, discount, car image, tariff,
 * descriptions and bonus info. The option id arrives in the arguments bundle built by newInstance,
 * and onCreateView looks it up in the session's cached estimate list to set estimCostInfo,
 * throwing if nothing matches. onViewCreated then wires the click handlers once. bindData rewrites
 * every view on each onResume and then posts a request to expand the sheet fully.
 */
package lime.taxi.key.lib.ngui

import android.graphics.BitmapFactory
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ids.ViewIds
import app.binding.DetailBinding as BottomSheetOrderOptionItemFragmentBinding
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import lime.taxi.key.lib.ngui.widgets.OrderOptionsWidget
import lime.taxi.key.lib.ngui.widgets.getIconRes
import lime.taxi.taxiclient.webAPIv2.ParamEstimCostInfoCheckOrder
import app.res.StringIds
import app.session.TaxiSessionManager

class BottomSheetOptionItemFragment : BottomSheetDialogFragmentBase<BottomSheetOrderOptionItemFragmentBinding>(BottomSheetOrderOptionItemFragmentBinding::inflate) {
  /**
   * Null only when the fragment has no arguments; Bundle.getInt gives 0 for a missing key rather
   * than null.
   */
  private var optionId: Int? = null
  /**
   * Assigned only in onCreateView; later lifecycle methods read it without checking, because
   * onCreateView throws when no cached option matched.
   */
  private lateinit var estimCostInfo: ParamEstimCostInfoCheckOrder

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = super.onCreateView(inflater, container, savedInstanceState)

    optionId = arguments?.getInt(PARAM_OPTION_ID)
    if (optionId != null) {
      val id = optionId!!
      // take the first cached option with the requested id
      TaxiSessionManager.getInstance().settings.cacheEstimCostInfoList?.let {
        for (e in it) {
          if (e.optionid == id) {
            estimCostInfo = e
            break
          }
        }
      }
    }

    // Reached with no match when the arguments are missing, the cache is null or no entry has the
    // id; throwing here keeps onViewCreated and bindData from reading an unassigned property.
    if (!::estimCostInfo.isInitialized) {
      throw IllegalStateException("unknown parameters")
    }

    return view
  }

  companion object {
    private const val PARAM_OPTION_ID = "param_option_id"
    private val TAG = BottomSheetOptionItemFragment::class.java.name

    /**
     * Stores the id under PARAM_OPTION_ID, which onCreateView reads back.
     */
    fun newInstance(optionId: Int): BottomSheetOptionItemFragment {
      val fragment = BottomSheetOptionItemFragment()
      val bundle = Bundle()
      bundle.putInt(PARAM_OPTION_ID, optionId)
      fragment.arguments = bundle
      return fragment
    }

    fun getTag(): String {
      return TAG
    }
  }

  override fun onResume() {
    super.onResume()
    bindData()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The strike-through flag is set once here; bindData changes only label3's text and
    // visibility, so the flag stays across resumes.
    binding.label3.paintFlags = binding.label3.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    // Fixed-cost options get no info icon and no tap handler on the section; other options open
    // the cost note alert when tapped.
    if (estimCostInfo.isFixedCost) {
      binding.icon3.visibility = View.GONE
    } else {
      binding.icon3.visibility = View.VISIBLE
      binding.section.setOnClickListenerWithDebounce {
        showAlert()
      }
    }
    binding.actionButton.setOnClickListenerWithDebounce {
      dismiss()
    }
  }

  private fun resizeCarImage(intrinsicWidth: Float, intrinsicHeight: Float) {
    val displayMetrics = resources.displayMetrics
    // 70% wigth of screen
    val width = displayMetrics.widthPixels * 7 / 10
    binding.ivCar.layoutParams.width = width
    // Height keeps the bitmap's aspect ratio: a 400 by 200 bitmap at width 756 gives 756 / 400 *
    // 200 = 378.
    binding.ivCar.layoutParams.height = (width / intrinsicWidth * intrinsicHeight).toInt()
    binding.ivCar.requestLayout()
  }

  private fun loadIcon(v: ImageView, iconName: String) {
    val resId = getIconRes(iconName)
    // The decoded bitmap's own pixel size drives the resize before the bitmap is shown.
    val drawable = BitmapFactory.decodeResource(requireContext().resources, resId)
    resizeCarImage(drawable.width.toFloat(), drawable.height.toFloat())
    v.setImageBitmap(drawable)
  }

  private fun showAlert() {
    AlertUtils.buildDialog(null, getString(StringIds.optionCostNote), null, null)
      .show(childFragmentManager, null)
  }

  private fun expandSheet() {
    dialog?.let {
      // Switches the dialog's sheet container to the expanded state, so the sheet opens fully
      // instead of at its peek height.
      val sheetBehavior = BottomSheetBehavior.from(it.findViewById<View>(ViewIds.bottomSheet)!!)
      sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
  }

  /**
   * Runs on every onResume, so each view is rewritten from estimCostInfo and optional fields
   * switch between VISIBLE and GONE instead of keeping old values.
   */
  private fun bindData() {
    binding.label6.text = estimCostInfo.optionname

    context?.let { context ->
      binding.label2.text = OrderOptionsWidget.getCostText(context, estimCostInfo)
      binding.label3.let {
        val discountText = OrderOptionsWidget.getDiscountText(context, estimCostInfo)
        if (discountText != null) {
          it.visibility = View.VISIBLE
          it.text = discountText
        } else {
          it.visibility = View.GONE
        }
      }
    }

    loadIcon(binding.ivCar, estimCostInfo.icon ?: "")

    if (TextUtils.isEmpty(estimCostInfo.descrUserAttention)) {
      binding.label4.visibility = View.GONE
    } else {
      binding.label4.visibility = View.VISIBLE
      binding.label4.text = estimCostInfo.descrUserAttention
    }

    estimCostInfo.optiondescruser.let {
      if (!TextUtils.isEmpty(it)) {
        binding.label5.setText(it)
        binding.label5.visibility = View.VISIBLE
      } else {
        binding.label5.visibility = View.GONE
      }
    }

    estimCostInfo.tariffname.let {
      if (!TextUtils.isEmpty(it)) {
        binding.label7.setText(it)
        binding.label7.visibility = View.VISIBLE
      } else {
        binding.label7.visibility = View.GONE
      }
    }

    // If bonusInfo or bonusAccInfo is null, this block is skipped and label1 keeps its current
    // visibility.
    estimCostInfo.bonusInfo?.bonusAccInfo?.let {
      if (!TextUtils.isEmpty(it)) {
        binding.label1.text = it
        binding.label1.visibility = View.VISIBLE
      } else {
        binding.label1.visibility = View.GONE
      }
    }

    // Posted to the view's message queue so the expand runs after the current pass rather than
    // inside onResume.
    view?.post { expandSheet() }
  }
}
