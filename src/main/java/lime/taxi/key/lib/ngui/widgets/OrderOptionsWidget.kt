/*
 * Shows the cost estimates of the order options as a horizontal list of cards. The user picks one
 * or opens the details of the one already chosen. setParams must run before setOptions or any
 * layout pass, because it creates the adapter, layout manager and fragment reference. setOptions
 * feeds a fresh or cached list into OptionListAdapter, which diffs it against the shown items.
 * After each layout, CenterLayoutManager refreshes the arrow cards and smooth-scrolls the chosen
 * option to the centre. The arrow cards scroll the list by 150dp and can play a one-time sliding
 * hint. Each card animates its width when an option's cost changes.
 */
package lime.taxi.key.lib.ngui.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.IntEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.binding.LoadingListBinding
import res.ColorIds
import res.DimenIds
import app.res.IdIds
import app.res.LayoutIds
import app.res.StringIds
import app.session.TaxiSessionManager
import java.math.BigDecimal
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.ngui.frmMainWithMap
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import lime.taxi.taxiclient.webAPIv2.ParamEstimCostInfoCheckOrder
import androidx.annotation.DrawableRes
import res.DrawableIds

/**
 * Maps an option's icon name to a drawable. Any unknown name, including the empty string passed
 * for a missing icon, gives iconDefault.
 */
@DrawableRes
fun getIconRes(iconName: String) = when (iconName) {
    "loaders" -> DrawableIds.iconLoaders
    "delivery" -> DrawableIds.iconDelivery
    "priority" -> DrawableIds.iconPriority
    "special" -> DrawableIds.iconSpecial
    "cargo" -> DrawableIds.iconCargo
    "gazelle" -> DrawableIds.iconGazelle
    "fourgon" -> DrawableIds.iconFourgon
    "business" -> DrawableIds.iconBusiness
    "minivan" -> DrawableIds.iconMinivan
    "normal" -> DrawableIds.iconNormal
    "comfort" -> DrawableIds.iconComfort
    "group" -> DrawableIds.iconGroup
    "manipulator" -> DrawableIds.iconManipulator
    "road_assistance" -> DrawableIds.iconRoadAssistance
    "custom01" -> DrawableIds.iconCustom01
    "custom02" -> DrawableIds.iconCustom02
    "custom03" -> DrawableIds.iconCustom03
    "custom04" -> DrawableIds.iconCustom04
    "custom05" -> DrawableIds.iconCustom05
    "custom06" -> DrawableIds.iconCustom06
    "custom07" -> DrawableIds.iconCustom07
    "custom08" -> DrawableIds.iconCustom08
    "custom09" -> DrawableIds.iconCustom09
    "custom10" -> DrawableIds.iconCustom10
    "custom11" -> DrawableIds.iconCustom11
    "custom12" -> DrawableIds.iconCustom12
    "custom13" -> DrawableIds.iconCustom13
    "custom14" -> DrawableIds.iconCustom14
    "custom15" -> DrawableIds.iconCustom15
    "custom16" -> DrawableIds.iconCustom16
    "custom17" -> DrawableIds.iconCustom17
    "custom18" -> DrawableIds.iconCustom18
    "custom19" -> DrawableIds.iconCustom19
    "custom20" -> DrawableIds.iconCustom20
    else -> DrawableIds.iconDefault
}

/**
 * The suppression covers the touch listeners set on the arrow containers below.
 */
@SuppressLint("ClickableViewAccessibility")
class OrderOptionsWidget: LinearLayout {

    private val appHelper = TaxiSessionManager.getInstance()

    /**
     * Cost last bound for each option id, kept across rebinds so updateDisplay can tell when a
     * price changed. Entries are overwritten but never removed here.
     */
    private val lastCostByOptionId = HashMap<Int, BigDecimal>()

    /**
     * Read through the state holder on every access, so each use sees the current composing order.
     */
    private val orderData: ComposingOrderData
        get() = appHelper.appStateHolder.composingOrderData

    val binding: LoadingListBinding

    /**
     * Set in setParams; option clicks and setOptions go through it.
     */
    private lateinit var fragment: frmMainWithMap

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = LoadingListBinding.inflate(LayoutInflater.from(context), this, true)
        applyArrowState(ArrowState.ArrowStateInvisible)
        // These listeners return false, so touches are not consumed and the debounced click
        // listeners still fire.
        binding.bottomContainer.setOnTouchListener { _, _ -> false }
        binding.topContainer.setOnTouchListener { _, _ -> false }

        // 150dp is converted to pixels once; each arrow tap scrolls the list by that many pixels,
        // back or forward.
        val scrollDistance = appHelper.dpToPx(150f)
        binding.bottomContainer.setOnClickListenerWithDebounce {
            binding.recycler.smoothScrollBy(scrollDistance, 0)
        }
        binding.topContainer.setOnClickListenerWithDebounce {
            binding.recycler.smoothScrollBy( -scrollDistance, 0)
        }

        binding.recycler.run {
            // Caches ten off-screen card views. A null itemAnimator applies DiffUtil updates
            // without the default change animations.
            setItemViewCacheSize(10)
            itemAnimator = null
        }
    }

    /**
     * Assigned in setParams. Layout callbacks and setOptions read it, so use before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: OptionListAdapter
    /**
     * Once built, this is never set back to null here, so the hint animation is created at most
     * once per widget.
     */
    private var arrowAnimator: AnimatorSet? = null

    /**
     * Recomputed by submitItems. It is false when a new non-empty list has the same option ids in
     * the same order, so layout passes stop re-centring on every cost update.
     */
    private var autoScrollEnabled = true

    /**
     * If the list fits without scrolling, both arrows are hidden. If appHelper.isActive is true
     * and no hint exists yet, the hint is built: the arrows slide in from 19dp outside their
     * resting place, after a 1000 ms delay and over 1000 ms. Otherwise the arrows are shown.
     */
    private fun updateArrows() {
        when {
            !canScroll() -> applyArrowState(ArrowState.ArrowStateInvisible)
            appHelper.isActive && arrowAnimator == null -> {
                arrowAnimator = AnimatorSet().apply {
                    val translation = appHelper.dpToPx(19f).toFloat()
                    val translateArrowLeft = ObjectAnimator.ofFloat(
                        binding.topCard,
                        View.TRANSLATION_X,
                        -translation,
                        0f
                    )
                    val translateArrowRight = ObjectAnimator.ofFloat(
                        binding.bottomCard,
                        View.TRANSLATION_X,
                        translation,
                        0f
                    )

                    // The flag must be cleared before applyArrowState, which returns early while
                    // appHelper.isActive is true. The listener runs on every frame, but after the
                    // first frame it only repeats the same state.
                    translateArrowLeft.addUpdateListener {
                        appHelper.isActive = false
                        applyArrowState(ArrowState.ArrowStateVisible)
                    }

                    play(translateArrowLeft)
                        .with(translateArrowRight)
                    duration = 1000
                    startDelay = 1000
                }
                arrowAnimator?.start()
            }
            else -> applyArrowState(ArrowState.ArrowStateVisible)
        }
    }

    private val alphaArrowDisabled by lazy {
        TypedValue().apply {
            resources.getValue(DimenIds.arrow_disabled_alpha, this, true)
        }.float
    }

    private val alphaArrowEnabled by lazy {
        TypedValue().apply {
            resources.getValue(DimenIds.arrow_enabled_alpha, this, true)
        }.float
    }

    /**
     * An item is chosen when its optionid equals choosedOrderOptionId. A null id leaves every item
     * unchosen.
     */
    private fun toItems(optionList: List<ParamEstimCostInfoCheckOrder>): List<OrderOptionWidgetItem> {
        return optionList.map {
            val optionId = it.optionid
            val order = orderData
            val isChoosed = order.choosedOrderOptionId?.let { id -> optionId == id } ?: false
            OrderOptionWidgetItem(isChoosed, it)
        }
    }

    private fun applyArrowState(state: ArrowState) {
        when (state) {
            ArrowState.ArrowStateInvisible -> {
                binding.topCard.visibility = View.INVISIBLE
                binding.bottomCard.visibility = View.INVISIBLE
            }
            ArrowState.ArrowStateVisible -> {
                // While appHelper.isActive is still true (the hint has not run), a request to show
                // the arrows is ignored.
                if (appHelper.isActive) return
                binding.topCard.visibility = View.VISIBLE
                binding.bottomCard.visibility = View.VISIBLE
                // canScrollLeft is true when the list cannot scroll left, so the left arrow is
                // disabled and dimmed at the start. For example, right after the first layout the
                // left card gets alphaArrowDisabled.
                binding.topCard.isEnabled = !canScrollLeft()
                binding.topCard.alpha = if (!canScrollLeft()) alphaArrowEnabled else alphaArrowDisabled
                binding.bottomCard.isEnabled = !canScrollRight()
                binding.bottomCard.alpha = if (!canScrollRight()) alphaArrowEnabled else alphaArrowDisabled
            }
        }
    }

    /**
     * Tapping the chosen option opens its details through the fragment. Tapping any other option
     * hands its estimate to the order data via setEstimCostInfoAndSync; the list itself is not
     * changed here.
     */
    private fun onOptionSelected(optionItem: OrderOptionWidgetItem) {
        if (optionItem.isChoosed) {
            fragment.showOptionItem(optionItem.estimCostInfo.optionid)
        } else {
            orderData.setEstimCostInfoAndSync(optionItem.estimCostInfo)
        }
    }

    /**
     * True only when the list is already at its right end.
     */
    private fun canScrollRight(): Boolean = !binding.recycler.canScrollHorizontally(1)

    private inner class CenterLayoutManager: LinearLayoutManager {
        constructor(
            context: Context?,
            @RecyclerView.Orientation orientation: Int,
            reverseLayout: Boolean
        ) : super(context, orientation, reverseLayout)

        // Every smoothScrollToPosition call, including refreshSelection, goes through the centring
        // scroller.
        override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
            val smoothScroller: RecyclerView.SmoothScroller = CenterSmoothScroller(recyclerView.context)
            smoothScroller.setTargetPosition(position)
            startSmoothScroll(smoothScroller)
        }

        // Runs after every layout pass: first it refreshes the arrows, then it syncs selectedIndex
        // with the first chosen item. A chosen item at a new index triggers one scroll.
        // autoScrollEnabled can then trigger a second scroll to the same target. If no item is
        // chosen, selectedIndex keeps its old value.
        override fun onLayoutCompleted(state: RecyclerView.State?) {
            super.onLayoutCompleted(state)
            updateArrows()
            adapter.let { adapter ->
                adapter.items.indexOfFirst { it.isChoosed }.takeIf { it >= 0 }?.also {
                    if (it != adapter.selectedIndex) {
                        adapter.selectedIndex = it
                        refreshSelection()
                    }
                }
            }

            if (autoScrollEnabled) refreshSelection()
        }

        private inner class CenterSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
            // Aligns the centre of the target view with the centre of the list
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
                // Worked example: a box from 0 to 1080 has its centre at 540, and a view from 900
                // to 1200 has its centre at 1050. The result is -510, moving the view 510px left
                // so the two centres meet. snapPreference is ignored.
                return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // 300 divided by densityDpi gives milliseconds per pixel. At 420 dpi that is about
                // 0.714 ms/px, so a 510px scroll takes about 364 ms.
                return arrowScrollDuration / displayMetrics.densityDpi
            }
        }
    }

    /**
     * True only when the list is already at its left end.
     */
    private fun canScrollLeft(): Boolean = !binding.recycler.canScrollHorizontally(-1)

    /**
     * INVISIBLE rather than GONE keeps both views' space in the layout while they switch.
     */
    private fun setWaitMode(isWaitMode: Boolean) {
        if (isWaitMode) {
            binding.progress.visibility = View.VISIBLE
            binding.recycler.visibility = View.INVISIBLE
        } else {
            binding.progress.visibility = View.INVISIBLE
            binding.recycler.visibility = View.VISIBLE
        }
    }

    /**
     * True when the content overflows in either direction, which decides whether arrows appear at
     * all.
     */
    private fun canScroll(): Boolean = binding.recycler.let { it.canScrollHorizontally(-1) || it.canScrollHorizontally(1) }

    /**
     * Accepts either fresh options, or null to fall back to the cached list. Wait mode (progress
     * shown, list hidden) is used only when the list is null and the cache is empty. A non-null
     * list, even an empty one, replaces the cache and is shown.
     */
    fun setOptions(optionList: List<ParamEstimCostInfoCheckOrder>?) {
        val optionCurrent = orderData.estimCostInfo

        optionCurrent?.let { current ->
            val selected = adapter.items.firstOrNull { it.isChoosed }?.estimCostInfo
            // Compares the order's current estimate with the selection shown before this update.
            // If no item was chosen or the option id differs, the wishes view is dismissed.
            if (selected == null || selected.optionid != current.optionid) {
                fragment.dismissOrderWishes()
            }
        }

        val isWaitMode: Boolean

        if (optionList == null) {
            isWaitMode = appHelper.settings.cacheEstimCostInfoList.size <= 0
            if (!isWaitMode) {
                adapter.submitItems(toItems(appHelper.settings.cacheEstimCostInfoList))
            }
        } else {
            isWaitMode = false
            appHelper.settings.cacheEstimCostInfoList = optionList

            adapter.submitItems(toItems(optionList))
        }

        setWaitMode(isWaitMode)
    }

    inner class OptionListAdapter : RecyclerView.Adapter<OptionListAdapter.OptionHolder>() {

        /**
         * Index the layout manager scrolls to. It starts at 0 and changes only in
         * onLayoutCompleted.
         */
        var selectedIndex: Int = 0

        /**
         * Replaced only in submitItems, so every change goes through the diff.
         */
        var items: List<OrderOptionWidgetItem> = arrayListOf()
            private set

        /**
         * Outer margin placed before the first card and after the last.
         */
        private val itemMargin = appHelper.dpToPx(21f)

        /**
         * Looks only at option ids in order. The same ids with new costs count as no change, while
         * a reorder or a size change counts as a change.
         */
        private fun hasChanges(
            oldList: List<OrderOptionWidgetItem>,
            newList: List<OrderOptionWidgetItem>,

            ): Boolean {
                if (oldList.size != newList.size) {
                    return true
                } else {
                    for (index in oldList.indices) {
                        val old = oldList[index]
                        val new = newList[index]

                        if (old.estimCostInfo.optionid != new.estimCostInfo.optionid
                        ) {
                            return true
                        }
                    }
                }
                return false
            }

        override fun getItemCount(): Int = items.size

        fun getItem(position: Int): OrderOptionWidgetItem = items[position]

        fun submitItems(list: List<OrderOptionWidgetItem>) {
            // An empty list leaves autoScrollEnabled as it was.
            if (list.isNotEmpty()){
                autoScrollEnabled = hasChanges(items, list)
            }

            // The diff is computed against the old items before the swap. items is replaced before
            // dispatch because the rebinds it triggers read items.
            val diffResult = DiffUtil.calculateDiff(
                OptionDiffUtilCallback(items, list)
            )

            items = list

            diffResult.dispatchUpdatesTo(adapter)
        }

        private inner class OptionDiffUtilCallback (
            private val oldList: List<OrderOptionWidgetItem>,
            private val newList: List<OrderOptionWidgetItem>

        ): DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return oldList.size
            }

            override fun getNewListSize(): Int {
                return newList.size
            }

            /**
             * Uses OrderOptionWidgetItem.equals, so a change in selection or in the estimate's own
             * equality causes a rebind.
             */
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return  oldList[oldItemPosition] == newList[newItemPosition]
            }


            /**
             * Items are matched by option id. A price change keeps the card's identity and goes
             * through areContentsTheSame.
             */
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldList[oldItemPosition].estimCostInfo.optionid == newList[newItemPosition].estimCostInfo.optionid
            }
        }

        override fun onBindViewHolder(holder: OptionHolder, position: Int) {
            holder.bind(getItem(position), position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionHolder {
            val view = LayoutInflater.from(context).inflate(LayoutIds.item_order_option, parent, false)
            return OptionHolder(view)
        }

        inner class OptionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The running shrink or grow animation, kept so a later bind can stop it.
             */
            private var widthAnimator: ValueAnimator? = null
            private val typedValue = TypedValue()
            /**
             * Gap between neighbouring cards; it holds the companion's 3dp spacing.
             */
            private var margin: Int = getDefaultMargin()

            /**
             * Each lookup uses !!, so a layout without any of these ids fails when the holder is
             * created.
             */
            private val titleView: TextView = itemView.findViewById(IdIds.tv_title)!!
            private val costView: TextView = itemView.findViewById(IdIds.tv_cost)!!
            private val discountView: TextView = itemView.findViewById(IdIds.tv_cost_discount)!!
            private val cardView: CardView = itemView.findViewById(IdIds.card_procedure)!!
            private val containerLayout: LinearLayout = itemView.findViewById(IdIds.container_layout)!!
            private val badgeView: TextView = itemView.findViewById(IdIds.tv_badge)!!
            private val iconView: ImageView = itemView.findViewById(IdIds.img_icon)!!
            private val checkIcon: AppCompatImageView = itemView.findViewById(IdIds.img_check)!!

            private val animDuration = 300L

            init {
                // The discount view shows the original price struck through.
                discountView.paintFlags = discountView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                // Resolved once per holder; unchosen cards use this resource as their background.
                context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
            }

            fun bind(optionItem: OrderOptionWidgetItem, position: Int) {
                when (optionItem.isChoosed) {
                    true -> {
                        cardView.cardElevation = appHelper.dpToPx(2f).toFloat()
                        containerLayout.setBackgroundResource(app.res.DrawableIds.bg_option_selected)
                        titleView.setTextColor(ContextCompat.getColor(context, ColorIds.option_title_selected))
                        costView.setTypeface(null, Typeface.BOLD)
                        checkIcon.visibility = View.VISIBLE
                    }
                    false -> {
                        cardView.cardElevation = appHelper.dpToPx(0f).toFloat()
                        containerLayout.setBackgroundResource(typedValue.resourceId)
                        titleView.setTextColor(ContextCompat.getColor(context, ColorIds.option_title_default))
                        costView.setTypeface(null, Typeface.NORMAL)
                        checkIcon.visibility = View.INVISIBLE
                    }
                }

                val estimCostInfo = optionItem.estimCostInfo

                setIcon(iconView, estimCostInfo.icon ?: "")
                containerLayout.setOnClickListenerWithDebounce {
                    onOptionSelected(optionItem)
                }
                titleView.text = estimCostInfo.optionname

                // The badge shows at most the first two characters of the attention text. A null
                // or empty text hides it.
                if (!TextUtils.isEmpty(estimCostInfo.descrUserAttention)) {
                    estimCostInfo.descrUserAttention?.let {
                        badgeView.text = it.take(2)
                        badgeView.visibility = View.VISIBLE
                    }
                } else {
                    badgeView.visibility = View.GONE
                }

                updateDisplay(optionItem)

                (cardView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    // The first matching branch wins. With a single item, position 0 gets only the
                    // left outer margin of 21dp, and its right side keeps the 3dp gap.
                    when (position) {
                        0 -> setMargins(itemMargin, getDefaultMargin(), margin, getDefaultMargin())
                        adapter.items.size - 1 -> setMargins(margin, getDefaultMargin(), itemMargin, getDefaultMargin())
                        else ->          setMargins(margin, getDefaultMargin(), margin, getDefaultMargin())
                    }
                }
                // Requested so the changed margins take effect.
                cardView.requestLayout()
            }

            /**
             * The previous cost is read before it is overwritten, so the check below compares the
             * bound cost with the one shown last time. For the chosen option, the cost is also
             * handed to setLastShowedCost.
             */
            private fun updateDisplay(optionItem: OrderOptionWidgetItem) {
                val estimCostInfo = optionItem.estimCostInfo

                if (optionItem.isChoosed) {
                    orderData.setLastShowedCost(estimCostInfo.cost)
                }

                val lastCost = lastCostByOptionId[estimCostInfo.optionid]
                lastCostByOptionId[estimCostInfo.optionid] = estimCostInfo.cost

                getCostText(context, estimCostInfo, true).let { text ->
                    when {
                        // Animates only when this option had a cost before, the cost differs, and
                        // the view already shows text. BigDecimal inequality also compares scale,
                        // so 100 and 100.0 count as different.
                        lastCost != null && lastCost != estimCostInfo.cost && costView.text != "" -> {
                            // Listeners are removed first, so ending an earlier shrink does not
                            // run its end callback and start a stale grow.
                            widthAnimator?.removeAllListeners()
                            widthAnimator?.end()

                            costView.measure(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )

                            // Shrinks the cost view from its width to 0 over 300 ms, then swaps in
                            // the new text and grows it back to its measured width over another
                            // 300 ms.
                            ValueAnimator.ofObject(
                                WidthEvaluator(costView),
                                costView.measuredWidth,
                                0
                            ).apply {
                                duration = animDuration
                                addListener(object: AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        costView.text = text
                                        costView.measure(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT
                                        )

                                        ValueAnimator.ofObject(
                                            WidthEvaluator(costView),
                                            0,
                                            costView.measuredWidth
                                        ).apply {
                                            duration = animDuration
                                            // The grow animator replaces the shrink in
                                            // widthAnimator, so the next bind can cancel it too.
                                            widthAnimator = this
                                        }.start()
                                    }
                                })
                            }.also {
                                widthAnimator = it
                                it.start()
                            }
                        }
                        else -> {

                            // Without animation, any pending one is cancelled, and the width is
                            // pinned to the measured text width. This replaces any explicit pixel
                            // width left behind by an earlier animation.
                            widthAnimator?.removeAllListeners()
                            widthAnimator?.cancel()
                            costView.text = text

                            costView.measure(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )

                            costView.layoutParams.apply {
                                width = costView.measuredWidth
                                costView.layoutParams = this
                            }
                        }
                    }
                }

                // Hidden whenever getDiscountText returns null.
                getDiscountText(context, estimCostInfo, true)?.let { text ->
                    discountView.visibility = View.VISIBLE
                    discountView.text = text
                } ?: run {
                    discountView.visibility = View.GONE
                }
            }

            /**
             * Each frame writes the interpolated width into the view's layout params and reassigns
             * them to request layout. For example, fraction 0.5 between 120 and 0 gives width 60.
             */
            inner class WidthEvaluator(private val view: View) : IntEvaluator() {
                override fun evaluate(fraction: Float, startValue: Int?, endValue: Int?): Int {
                    return super.evaluate(fraction, startValue, endValue).also {
                        with(view) {
                            layoutParams.apply {
                                width = it
                                view.layoutParams = this
                            }
                        }
                    }
                }
            }
        }
    }

    fun setIcon(imageView: ImageView, iconName: String) {
        imageView.setImageResource(getIconRes(iconName))
    }

    /**
     * Pairs an estimate with whether it is the chosen option. Equality covers both fields, and
     * hashCode is built from the same two fields.
     */
    class OrderOptionWidgetItem(
        val isChoosed: Boolean,
        val estimCostInfo: ParamEstimCostInfoCheckOrder
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OrderOptionWidgetItem) return false

            if (isChoosed != other.isChoosed) return false
            if (estimCostInfo != other.estimCostInfo) return false

            return true
        }

        override fun hashCode(): Int {
            var result = isChoosed.hashCode()
            result = 31 * result + estimCostInfo.hashCode()
            return result
        }

        override fun toString(): String {
            return "OrderOptionWidgetItem(isChoosed=$isChoosed, estimCostInfo=$estimCostInfo)"
        }


    }

    private sealed class ArrowState {
        object ArrowStateInvisible : ArrowState()
        object ArrowStateVisible : ArrowState()
    }

    /**
     * Stores the fragment, adds a lifecycle observer, and creates the adapter and layout manager.
     * A second call adds another observer and replaces the adapter.
     */
    fun setParams(fragment: frmMainWithMap) {
        this.fragment = fragment

        fragment.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStart() {
                updateArrows()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStop() {
                // end() jumps the hint to its final frame instead of leaving it mid-slide.
                arrowAnimator?.end()
            }
        })

        adapter = OptionListAdapter()
        binding.recycler.setAdapter(adapter)
        binding.recycler.setLayoutManager(CenterLayoutManager(binding.recycler.getContext(), RecyclerView.HORIZONTAL, false))


        // Every scroll re-checks overflow and the enabled state of each arrow.
        binding.recycler.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                applyArrowState(if (canScroll()) ArrowState.ArrowStateVisible else ArrowState.ArrowStateInvisible)
            }
        })
    }

    /**
     * Scrolls through CenterSmoothScroller, so the card at selectedIndex ends up centred. It needs
     * the adapter from setParams.
     */
    fun refreshSelection() {
        binding.recycler.smoothScrollToPosition(adapter.selectedIndex)
    }

    companion object {
        private val arrowScrollDuration = 300f

        /**
         * The companion values are read from the session singleton when the class is first used,
         * and every instance shares them.
         */
        private val formatters = TaxiSessionManager.getInstance().settings.formatters

        private val spacing = TaxiSessionManager.getInstance().dpToPx(3f)

        /**
         * For a positive cost, the discounted cost is formatted if present and the original
         * otherwise. The format is fixed or estimated depending on isFixedCost. Example: cost 500,
         * costWithDiscount 450, fixed gives the fixed format with 450. A zero or negative cost
         * shows costStub, or an empty string.
         */
        fun getCostText(context: Context, estimCostInfo: ParamEstimCostInfoCheckOrder, compact: Boolean = false): String {
            return if (estimCostInfo.cost > BigDecimal.ZERO) {
                context.getString(
                    if (estimCostInfo.isFixedCost) {
                        StringIds.format_cost_fixed
                    } else {
                        StringIds.format_cost_estimated
                    },
                    if (compact) formatters.presenter.shortForm(estimCostInfo.costWithDiscount ?: estimCostInfo.cost)
                    else formatters.presenter.full(estimCostInfo.costWithDiscount ?: estimCostInfo.cost)
                )
            } else {
                estimCostInfo.costStub?: ""
            }
        }

        fun getDiscountText(context: Context, estimCostInfo: ParamEstimCostInfoCheckOrder, compact: Boolean = false): String? {
            // Needs both a discounted cost and a positive original cost. The result always uses
            // the fixed format with the original cost, e.g. 500 next to the displayed 450.
            val hasDiscount = estimCostInfo.costWithDiscount != null && estimCostInfo.cost > BigDecimal.ZERO
            return when (hasDiscount) {
                true -> {
                    context.getString(StringIds.format_cost_fixed, if (compact) formatters.presenter.shortForm(estimCostInfo.cost) else formatters.presenter.full(estimCostInfo.cost))
                }
                else -> {
                    null
                }
            }
        }

        fun getDefaultMargin(): Int = spacing
    }
}
