/*
 * Shows the session's active orders as a horizontal strip of cards and lets the user switch
 * between them. submitOrders hands the list to the adapter and scrolls to the first priority
 * order. Each bind compares an order with the session's currentOrderRefId and styles the card as
 * selected, as a pulsing priority order, or as plain. Clicking a card asks the order controller to
 * switch orders and then refreshes the map through the holder passed to setMapHolder, which must
 * be set before such a click. Scrolling goes through CenterLayoutManager, which centers the target
 * card.
 */
package lime.taxi.key.lib.ngui.widgets

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat.getColor
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import app.binding.RecyclerBinding
import app.order.ActiveOrderInfo
import app.res.R
import app.session.TaxiSessionManager

import lime.taxi.key.lib.ngui.IMapHolder
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce

class ActiveOrdersWidget(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val settings = TaxiSessionManager.getInstance()
    val binding: RecyclerBinding = RecyclerBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapter = OrdersListAdapter()

    init {
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager =
            CenterLayoutManager(binding.recyclerView.context, RecyclerView.HORIZONTAL, false)
    }

    companion object {
        /**
         * Holds 3 dp in pixels, computed once and shared by all widgets as vertical spacing and as
         * the inner card margin.
         */
        val itemSpacing = TaxiSessionManager.getInstance().dpToPx(3F)
    }

    private lateinit var mapHolder: IMapHolder

    fun setMapHolder(holder: IMapHolder) {
        mapHolder = holder
    }

    val currentOrderRefId: String
        get() = settings.currentOrderRefId

    /**
     * Does nothing when the tapped order is already current, so mapHolder is read only when an
     * actual switch happens.
     */
    private fun selectOrder(orderInfo: ActiveOrderInfo) {
        if (currentOrderRefId != orderInfo.orderRefId) {
            settings.appStateHolder.orderController.switchToOrder(orderInfo.orderRefId)
            mapHolder.refreshMap()
        }
    }

    /**
     * Uses the position recorded when the current order was last bound; before any bind this is 0.
     */
    fun scrollToCurrentOrder() {
        scrollToItem(adapter.selectedPosition)
    }

    private fun scrollToItem(position: Int) {
        binding.recyclerView.smoothScrollToPosition(position)
    }



    fun submitOrders(ordersList: List<ActiveOrderInfo>) {
        adapter.updateOrders(ordersList)
        // Scrolls to the first order flagged priorityState, so flags [false, true, true] scroll to
        // index 1. An empty list, or a list with no flagged order, leaves the scroll position
        // alone.
        ordersList.firstOrNull { it.priorityState }?.let { order ->
            scrollToItem(ordersList.indexOf(order))
        }
    }

    private inner class OrdersListAdapter : RecyclerView.Adapter<OrdersListAdapter.OrdersHolder>() {

        /**
         * Position of the current order as last bound. updateDisplay updates it and scrolls when
         * the current order turns up at another position.
         */
        var selectedPosition = 0
        private val horizontalMargin = TaxiSessionManager.getInstance().dpToPx(21F)

        var orders: List<ActiveOrderInfo> = mutableListOf()
            private set

        @SuppressLint("NotifyDataSetChanged")
        fun updateOrders(list: List<ActiveOrderInfo>) {
            orders = list
            notifyDataSetChanged()
        }

        fun getOrder(position: Int) = orders[position]

        override fun getItemCount() = orders.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OrdersHolder(
            LayoutInflater.from(context).inflate(R.layout.item_active_order, parent, false)
        )

        override fun onBindViewHolder(holder: OrdersHolder, position: Int) {
            holder.updateDisplay(getOrder(position), position)
        }

        inner class OrdersHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val typedValue = TypedValue()
            private lateinit var anim: ValueAnimator
            private val edgeMargin = itemSpacing
            private val titleView: TextView = itemView.findViewById(R.id.previewTextView)!!
            private val numberView: TextView = itemView.findViewById(R.id.itemNumberTextView)!!
            private val cardView: CardView = itemView.findViewById(R.id.cardView)!!
            private val container: LinearLayout = itemView.findViewById(R.id.orderContainer)!!
            private val checkIcon: ImageView = itemView.findViewById(R.id.cheskIconImageView)!!

            /**
             * startPulseAnimation must run first because the attach listener and updateDisplay use
             * the lateinit anim.
             */
            init {
                startPulseAnimation()
                // Resolves the theme's selectable background so that a card which was red can get
                // it back.
                context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
                // Pauses the pulse while the card is off the window and resumes it on reattach,
                // but only if it was running or paused.
                itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        if (anim.isPaused) anim.resume()
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        if (anim.isRunning) anim.pause()
                    }
                })
            }

            private fun startPulseAnimation() {
                // Fades the container from full alpha to 0.2 and back over 1500 ms, repeating
                // forever. REVERSE plays alternate cycles backwards, which looks the same because
                // the values are symmetric.
                ValueAnimator.ofFloat(1f, 0.2f, 1f).apply {
                    anim = this
                    addUpdateListener { animation ->
                        val alphaValue = animation.animatedValue as Float
                        container.alpha = alphaValue
                    }
                    duration = 1500
                    repeatMode = ValueAnimator.REVERSE
                    repeatCount = ValueAnimator.INFINITE
                }
            }

            /**
             * Holders are recycled, so every branch sets the check icon, colour, elevation and
             * background explicitly to clear the previous order's look.
             */
            fun updateDisplay(orderInfo: ActiveOrderInfo, position: Int) {
                // The current order gets the check, the main colour, 2 dp elevation and its own
                // background, with no pulse.
                if (currentOrderRefId == orderInfo.orderRefId) {
                    if (anim.isStarted) anim.end()
                    checkIcon.visibility = View.VISIBLE
                    numberView.setTextColor(getColor(context, R.color.mainColor))
                    cardView.cardElevation = settings.dpToPx(2F).toFloat()
                    container.setBackgroundResource(R.drawable.bkg_third)

                    if (position != adapter.selectedPosition) {
                        adapter.selectedPosition = position
                        scrollToCurrentOrder()
                    }
                } else {
                    // With a single order, the card keeps the check and the main colour even when
                    // it is not current.
                    when (adapter.orders.size > 1) {
                        true -> {
                            checkIcon.visibility = View.INVISIBLE
                            numberView.setTextColor(getColor(context, R.color.grey_900))
                        }
                        false -> {
                            checkIcon.visibility = View.VISIBLE
                            numberView.setTextColor(getColor(context, R.color.mainColor))
                        }
                    }
                    cardView.cardElevation = settings.dpToPx(0F).toFloat()
                    // A priority order that is not current pulses on a red background; other
                    // orders stop pulsing and get the themed background.
                    if (orderInfo.priorityState) {
                        if (!anim.isStarted) anim.start()
                        container.setBackgroundColor(getColor(context, R.color.redColor))
                    } else {
                        if (anim.isStarted) anim.end()
                        container.setBackgroundResource(typedValue.resourceId)
                    }

                }

                titleView.text = orderInfo.info
                // Shows a 1-based number from the order's index in the list, so the third order
                // shows 3.
                numberView.text = (adapter.orders.indexOf(orderInfo) + 1).toString()
                // Rebinding replaces the listener, so each bind starts a fresh 500 ms debounce
                // window.
                container.setOnClickListenerWithDebounce { selectOrder(orderInfo) }
                val params = cardView.layoutParams as ViewGroup.MarginLayoutParams
                // Outer edges get 21 dp and inner edges 3 dp. With one order, position 0 also
                // equals size - 1, so the first branch applies and gives 3 dp on the left and 21
                // dp on the right.
                when (position) {
                    adapter.orders.size - 1 -> params.setMargins(
                        edgeMargin, itemSpacing, horizontalMargin, itemSpacing
                    )
                    0 -> params.setMargins(horizontalMargin, itemSpacing, edgeMargin, itemSpacing)
                    else -> params.setMargins(edgeMargin, itemSpacing, edgeMargin, itemSpacing)
                }
                cardView.requestLayout()
            }
        }
    }

    private class CenterLayoutManager(
        context: Context,
        orientation: Int,
        reverseLayout: Boolean,
    ) : LinearLayoutManager(context, orientation, reverseLayout) {
        /**
         * Ignores state and starts a new center-aligning scroller for each request.
         */
        override fun smoothScrollToPosition(
            recyclerView: RecyclerView, state: RecyclerView.State, position: Int
        ) {
            val smoothScroller = CenterSmoothScroller(recyclerView.context)
            smoothScroller.setTargetPosition(position)
            startSmoothScroll(smoothScroller)
        }

        private class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
            // Aligns the center of the target view with the center of the list.
            override fun calculateDtToFit(
                viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int
            ): Int {
                // For example, a box of 0..1000 and a view of 700..900 give half sizes of 500 and
                // 100, so the result is 0 + 500 - 800 = -300, which moves the view left until its
                // center sits at 500.
                val viewCenter = (viewEnd - viewStart) / 2
                val boxCenter = (boxEnd - boxStart) / 2
                return boxStart + boxCenter - (viewStart + viewCenter)
            }

            /**
             * Gives milliseconds per pixel: at 420 dpi this is about 0.71, so scrolling 1000 px
             * takes about 714 ms.
             */
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) = 300F / displayMetrics.densityDpi
        }
    }
}
