/*
 * Drives the bottom panel of an order-progress screen after a trip, choosing one of three modes
 * from the stored order's state in updateDisplayState: waiting for payment, payment done, or trip
 * check with rating. Each mode is an inner class built lazily. Before a mode draws, it hides the
 * rows of every other mode already built, because all three write into the same
 * CoordinatorPanelBinding content views. The payment mode keeps the chosen card, tip index and a
 * coroutine Job between calls. It reloads the bound card list on each ON_START of the host and
 * sends card or cash payment through the order service. Payment results come back through
 * onPaymentEvent and reach the payment mode only once it exists.
 */
package lime.taxi.key.lib.ngui

import android.content.Intent
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RatingBar
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.binding.CoordinatorPanelBinding
import app.model.CardBindErrorDialog
import app.model.QuotaBase
import app.model.QuotaModel
import app.model.SessionModel
import androidx.core.view.isVisible
import app.geo.setVisibleIf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lime.taxi.key.lib.dao.Settings
import lime.taxi.key.lib.dao.UserInfo
import lime.taxi.key.lib.ngui.formdata.FormDataManager
import lime.taxi.key.lib.ngui.formdata.formulations.FormDataFormulations
import lime.taxi.key.lib.ngui.orderprogress.OrderProgress
import lime.taxi.key.lib.ngui.orderprogress.frmOrderProgressOnMap
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.DialogBtnData
import lime.taxi.key.lib.ngui.utils.PayTypeHelper
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import lime.taxi.key.lib.ngui.widgets.ChipWidget
import lime.taxi.taxiclient.webAPIv2.ParamCardBindInfo
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import res.R
import app.session.TaxiSessionManager
import app.registration.CardBindsTask
import java.math.BigDecimal
import java.util.Arrays
import java.util.Date

/**
 * Holds no views of its own: every method reads the host's binding again through requireBinding,
 * so calls are only valid while orderProgress has a binding.
 */
class BottomSheetCheckTrip(val orderProgress: frmOrderProgressOnMap) {
    private val appContext = TaxiSessionManager.getInstance()

    /**
     * The Lazy objects are kept beside the delegated properties so code can ask isInitialized()
     * without building a mode; reading checkTripUi itself would create it.
     */
    private val checkTripUiLazy = lazy { ProvideUICheckTrip() }
    private val checkTripUi: ProvideUICheckTrip by checkTripUiLazy
    private val paymentSuccessUiLazy = lazy { ProvideUIPaymentSuccess() }
    private val paymentSuccessUi: ProvideUIPaymentSuccess by paymentSuccessUiLazy
    /**
     * Building the payment mode also hooks up card loading. The list loads at once if the host is
     * already started, and the observer reloads it on every later ON_START. The lazy block runs
     * once, so only one observer is ever added.
     */
    private val waitForPaymentUiLazy = lazy {
        ProvideUIWaitForPayment().also {
            if (orderProgress.isStarted) {
                it.loadCardList()
            }
            orderProgress.lifecycle
                .addObserver(object : LifecycleObserver {
                    @OnLifecycleEvent(Lifecycle.Event.ON_START)
                    fun onStart() {
                        it.loadCardList()
                    }
                })
        }
    }
    private val waitForPaymentUi: ProvideUIWaitForPayment by waitForPaymentUiLazy
    /**
     * Callback attached to the sheet behavior, kept so the next updateDisplayState can remove it
     * before adding a new one.
     */
    private var sheetCallback: BottomSheetBehavior.BottomSheetCallback? = null

    /**
     * Title and button texts depend on the form of the order's estimate. The form id is read from
     * the stored order info for oi.refId, not from oi itself, and a null result makes callers fall
     * back to default strings.
     */
    private fun getFormulations(oi: ParamRespOrderInfo): FormDataFormulations? = FormDataManager.getFormulations(appContext.appStateHolder.getOrderInfo(oi.refId).estimCostInfo.formId)

    /**
     * Fills the trip summary shared by all three modes. Labels 4–6 are hidden first so lines from
     * an earlier order or mode never linger. When tripInfo is null they stay hidden, and distance,
     * time and cost keep their previous text.
     */
    private fun showTripInfo(oi: ParamRespOrderInfo) {
        val binding = (orderProgress.requireBinding() as CoordinatorPanelBinding).includeContent
        with(binding) {
            label5.visibility = View.GONE
            label4.visibility = View.GONE
            label6.visibility = View.GONE

            oi.tripInfo?.let { tripInfo ->
                val formatters = appContext.settings.formatters
                val resources = this.view.context
                label10.text = resources.getString(R.string.distanceLabel, formatters.presenter.plain(tripInfo.distance.toDouble()))
                // tripInfo.time is taken as minutes: 25 becomes 25 × 60 × 1000 = 1,500,000 ms, and
                // that Date is passed to timeFormat.
                label15.text = formatters.timeFormat.format(Date((tripInfo.time * 60 * 1000).toLong()))
                label9.text = resources.getString(R.string.costLabel, formatters.presenter.full(tripInfo.costWithoutBonus))
                // Coupon settings win over bonus settings: when both flags are on, only the coupon
                // line can appear. With neither flag on, labels 4–6 stay hidden.
                if (appContext.settings.currentConfig.isCouponEnabled) {
                    if (tripInfo.couponValue > BigDecimal.ZERO) {
                        label5.visibility = View.VISIBLE
                        label5.text = resources.getString(R.string.couponLabel, formatters.presenter.full(tripInfo.couponValue))
                    } else {
                        label5.visibility = View.GONE
                    }
                    label4.visibility = View.GONE
                    label6.visibility = View.GONE
                } else if (appContext.settings.currentConfig.isBonusEnabled) {
                    if (tripInfo.bonusPaySum > BigDecimal.ZERO) {
                        label5.visibility = View.VISIBLE
                        label5.text = resources.getString(R.string.bonusPaySumLabel, formatters.presenter.plain(tripInfo.bonusPaySum))
                    } else {
                        label5.visibility = View.GONE
                    }
                    if (tripInfo.bonusAccSum > BigDecimal.ZERO) {
                        label4.visibility = View.VISIBLE
                        label4.text = resources.getString(R.string.bonusAccSumLabel, formatters.presenter.plain(tripInfo.bonusAccSum))
                    } else {
                        label4.visibility = View.GONE
                    }
                    label6.visibility = View.VISIBLE
                    label6.text = resources.getString(R.string.balanceBonusLabel, formatters.presenter.plain(tripInfo.balanceBonus))
                }
            }
        }
    }

    private fun markOrderRef(oi: ParamRespOrderInfo) {
        // The checked trip is done with: closing it shows the next order, or a new order form.
        appContext.appStateHolder.orderController.removeOrder(oi.refId)
    }

    /**
     * Trip check mode: rating bar, topic chips, invite row and a button that submits the rating.
     * It is open so the payment success mode can reuse this whole layout and add its own row.
     */
    open inner class ProvideUICheckTrip {
        /**
         * Ids of the checked topic chips, read from each chip's tag, which must be an Int. They
         * are sent with the rating and emptied whenever the chip set is rebuilt.
         */
        private val selectedTopicIds = arrayListOf<Int>()
        private val checkedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            val id: Int = buttonView.tag as Int
            if (isChecked) {
                selectedTopicIds.add(id)
            } else {
                selectedTopicIds.remove(id)
            }
        }

        /**
         * Reads the rating bar as a whole number, so 3.5 becomes 3, and sends it with the chosen
         * topic ids for this order's refId.
         */
        private fun submitRating(oi: ParamRespOrderInfo) {
            val binding = (orderProgress.requireBinding() as CoordinatorPanelBinding).includeContent
            val rating: Int = binding.ratingBar.rating.toInt()
            // A rating of 0 sends nothing. The order is closed in both cases.
            if (rating > 0) {
                appContext.rateAutoAsync(rating, oi.refId, selectedTopicIds)
                SnackbarUtils.showSnackbarById(binding.bodyLayout, R.string.ratingThanks)
                binding.row4.visibility = View.GONE
            }
            markOrderRef(oi)
        }

        /**
         * Rebuilds the chip group for the given star count. Old chips and selections are cleared
         * first, so topics of another level are never submitted. With no rateConfig, or no level
         * for that count, the group and hint stay hidden.
         */
        private fun showRateLevel(rating: Int, oi: ParamRespOrderInfo) {
            val paramInfo = appContext.settings.currentConfig
            val binding = (orderProgress.requireBinding() as CoordinatorPanelBinding).includeContent
            with(binding) {
                chipGroup.removeAllViews()
                selectedTopicIds.clear()
                label7.visibility = View.GONE
                chipGroup.visibility = View.GONE
                paramInfo.rateConfig?.getRateLevel(rating)?.let { rateLevel ->
                    chipGroup.visibility = View.VISIBLE
                    label13.text = rateLevel.caption
                    if (!TextUtils.isEmpty(rateLevel.hint)) {
                        label7.visibility = View.VISIBLE
                        label7.text = rateLevel.hint
                    }
                    val context = view.context
                    rateLevel.topics.forEach { topic ->
                        val chipWidget = ChipWidget(context)
                        chipWidget.setCheckedChangeListener(checkedChangeListener)
                        chipWidget.rateTopic = topic
                        chipGroup.addView(chipWidget)
                    }
                    // The feedback chip is added last and gets no checkedChangeListener, so it
                    // never adds an id to selectedTopicIds.
                    if (rateLevel.isFeedbackAllowed) addOtherChip(oi)
                }
            }
        }

        /**
         * Label3 is shown for one or two stars. The 0.99–2.01 bounds absorb float error, so 1.0
         * and 2.0 show it while 0 or 3.0 hide it. Every change, including one back to 0, rebuilds
         * the chips.
         */
        private fun createRatingListener(oi: ParamRespOrderInfo) = RatingBar.OnRatingBarChangeListener { ratingBar, rating, isChanged ->
            val binding = (orderProgress.requireBinding() as CoordinatorPanelBinding).includeContent
            if (rating.toDouble() > 0.99 && rating.toDouble() < 2.01) {
                binding.label3.visibility = View.VISIBLE
            } else {
                binding.label3.visibility = View.GONE
            }
            showRateLevel(rating.toInt(), oi)
        }

        /**
         * Opens the feedback screen with the full stored order info for this refId rather than the
         * passed snapshot.
         */
        private fun openFeedback(oi: ParamRespOrderInfo) = orderProgress.addFragment(frmFeedback.newInstance(appContext.appStateHolder.getOrderInfo(oi.refId)))

        private fun addOtherChip(oi: ParamRespOrderInfo) {
            val context = orderProgress.requireContext()
            val chipWidget = ChipWidget(context)
            chipWidget.setStyle(R.style.OtherChip)
            val chip = chipWidget.binding.chip
            chip.setOnClickListenerWithDebounce { openFeedback(oi) }
            val binding = orderProgress.requireBinding() as CoordinatorPanelBinding
            val contentBinding = binding.includeContent
            contentBinding.chipGroup.addView(chipWidget)
        }


        /**
         * Hides the rows owned by this mode and is called by the other modes before they draw.
         * Subclasses extend it to hide their extra rows.
         */
        open fun hideSuperView() {
            val binding = (orderProgress.requireBinding() as CoordinatorPanelBinding).includeContent
            binding.row5.visibility = View.GONE
        }

        /**
         * Both other modes are cleared first. In the payment success subclass this also hides that
         * instance's own row3, which its update shows again afterwards.
         */
        open fun update(oi: ParamRespOrderInfo) {
            if (paymentSuccessUiLazy.isInitialized()) paymentSuccessUi.hideSuperView()
            if (waitForPaymentUiLazy.isInitialized()) waitForPaymentUi.resetPayment()

            showTripInfo(oi)
            val binding = (orderProgress.requireBinding() as CoordinatorPanelBinding)
            val contentBinding = binding.includeContent
            val config = appContext.settings.currentConfig
            val context = contentBinding.view.context
            contentBinding.label14.text = context.getString(getFormulations(oi)?.titleRes() ?: R.string.defaultOrderTitle)

            // Listeners are set again on each update, so they always act on the latest oi.
            contentBinding.firstButton.setOnClickListenerWithDebounce { submitRating(oi) }

            // Рейтинг
            if (contentBinding.row4.setVisibleIf(config.rateConfig != null).isVisible) {
                contentBinding.ratingBar.onRatingBarChangeListener = createRatingListener(oi)
            }

            // Пригласи друзей
            contentBinding.row5.visibility = View.VISIBLE
            // The invite text shows only when bonus or coupon is on and a short inviter text
            // exists. Otherwise label11 and the icon are hidden, while row5 still stays visible
            // and clickable.
            if ((config.isBonusEnabled || config.isCouponEnabled) && config.bonusInfoRef != null && config.bonusInfoRef.refBonusInviterInfoShort != null) {
                contentBinding.label11.text = HtmlCompat.fromHtml(
                    config.bonusInfoRef.refBonusInviterInfoShort + " <a href=\"\">" + context.getString(R.string.inviteFriendsLink) + "</a>",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )

                // Three attributes are requested, but only index 1, textColorSecondary, is read.
                // accentColor is used when the theme lacks it, and the array is recycled right
                // after reading.
                val styledAttrs = context.obtainStyledAttributes(null, intArrayOf(android.R.attr.textColorPrimary, android.R.attr.textColorSecondary, android.R.attr.selectableItemBackground), 0, 0)
                val attrColor = styledAttrs.getColor(1, ContextCompat.getColor(context, R.color.accentColor))
                styledAttrs.recycle()
                contentBinding.iconView.setColorFilter(attrColor, PorterDuff.Mode.SRC_IN)
                val shakeAnim = AnimationUtils.loadAnimation(context, R.anim.shake)
                contentBinding.iconView.startAnimation(shakeAnim)
            } else {
                contentBinding.label11.visibility = View.GONE
                contentBinding.iconView.visibility = View.GONE
            }
            // A tap anywhere in row5, the link text included, opens the invite screen.
            contentBinding.row5.setOnClickListenerWithDebounce {
                val intent = Intent(context, frmInviteFriends::class.java)
                orderProgress.startActivity(intent)
            }

            contentBinding.firstButton.visibility = View.VISIBLE
            contentBinding.firstButton.text = context.getString(getFormulations(oi)?.buttonRes() ?: R.string.defaultButtonText)
        }
    }

    /**
     * Payment success mode: the check layout plus row3 with the trip index.
     */
    private inner class ProvideUIPaymentSuccess : ProvideUICheckTrip() {
        override fun hideSuperView() {
            super.hideSuperView()
            val binding = (orderProgress.requireBinding() as CoordinatorPanelBinding).includeContent
            binding.row3.visibility = View.GONE
        }

        /**
         * Hides the check and payment modes, then lets the parent fill the check layout. Row3 is
         * shown only after super.update, because that call hides this instance's rows.
         */
        override fun update(oi: ParamRespOrderInfo) {
            if (checkTripUiLazy.isInitialized()) checkTripUi.hideSuperView()
            if (waitForPaymentUiLazy.isInitialized()) waitForPaymentUi.resetPayment()

            super.update(oi)
            val binding = (orderProgress.requireBinding() as CoordinatorPanelBinding).includeContent
            binding.apply {
                val context = view.context
                label14.text = context.getString(getFormulations(oi)?.titleRes() ?: R.string.defaultOrderTitle)

                row3.visibility = View.VISIBLE
                label12.text = context.getString(R.string.tripIndexLabel, oi.idx)
            }
        }
    }

    /**
     * Payment waiting mode: card choice, tip buttons, card and cash payment, and handling of
     * payment results. Its fields live across showPayment calls, so a card or tip chosen earlier
     * stays chosen when the panel is redrawn.
     */
    inner class ProvideUIWaitForPayment {
        /**
         * Add-card dialog opened from the menu, kept so resetPayment can dismiss it.
         */
        private var dialog: androidx.appcompat.app.AlertDialog? = null
        private var selectedCard: ParamCardBindInfo? = null
        /**
         * 1-based index of the chosen tip button, matching the tags set in showPayment; 1 selects
         * the first button. This index, not the amount, is what payByCard receives.
         */
        private var selectedTipIndex = 1

        /**
         * Parent Job of every card load. Each createScope call makes a new IO scope on it, so
         * cancelling it in resetPayment stops all loads in flight.
         */
        private val scope = Job()
        private fun createScope() = CoroutineScope(Dispatchers.IO + scope)

        /**
         * Shared by all tip buttons. It clears selection and pressed state on every child of row7,
         * marks the tapped button and stores its tag. Every child must be a TipButton, which holds
         * because showPayment fills row7 only with them.
         */
        private val clickListener = View.OnClickListener { view: View ->
            val row7 = (orderProgress.requireBinding() as CoordinatorPanelBinding).includeContent.row7
            for (index in 0 until row7.childCount) {
                val tipButton = (orderProgress.requireBinding() as CoordinatorPanelBinding).includeContent.row7.getChildAt(index) as TipButton
                tipButton.setIsButtonSelected(false);
                tipButton.isPressed = false
            }
            val tipButton = view as TipButton
            tipButton.setIsButtonSelected(true)
            tipButton.isPressed = true
            selectedTipIndex = tipButton.tag as Int
        }

        /**
         * With a card chosen, a confirm dialog sends payByCard with the card's bindingId and the
         * tip index; nothing is sent if the order has no service. Without a card, only listItem is
         * redrawn so it shows the choose-card prompt.
         */
        private fun payByCard(oi: ParamRespOrderInfo) {
            selectedCard?.let {
                AlertUtils.titledResDialog(
                    R.string.payCardTitleRes, R.string.payCardMessageRes,
                    DialogBtnData(orderProgress.getString(R.string.payCardOkText)) {
                        appContext.getOrderService(oi.refId)?.payByCard(it.bindingId, selectedTipIndex)
                    },
                    DialogBtnData(orderProgress.getString(R.string.cancelText), null)
                ).show(orderProgress.childFragmentManager, null)
            } ?: refreshSelectedCard()
        }

        /**
         * Stores the card, or null to clear it, as the last used card in user info, then saves the
         * settings.
         */
        private fun saveLastCard(card: ParamCardBindInfo?) {
            val settings: Settings = appContext.settings
            val userInfo: UserInfo = settings.userInfo
            userInfo.lastCardUsed = card
            settings.setAndSaveUserInfo(userInfo)
        }

        private fun onCardSelected(card: ParamCardBindInfo) {
            selectedCard = card
            saveLastCard(card)
            refreshSelectedCard()
        }

        /**
         * Linear search over the bound cards. The first card whose bindingId equals the given one
         * is returned, and null when none matches.
         */
        private fun findCardByBindingId(bindingId: String?): ParamCardBindInfo? {
            appContext.settings.listCardBinds.forEach {
                if (it.bindingId == bindingId) {
                    return it
                }
            }
            return null
        }

        /**
         * The popup lists each bound card, wired to onCardSelected, and an add-card item. That
         * item opens the card registration dialog for this order and returns true to mark the
         * click handled. The popup is anchored to listItem at the end side, with icons forced on.
         */
        private fun showPayTypeMenu(oi: ParamRespOrderInfo) {
            val menuBuilder = PayTypeHelper.PayTypeMenuBuilder(orderProgress.requireContext())
            menuBuilder.addCardItems(appContext.settings.listCardBinds, this@ProvideUIWaitForPayment::onCardSelected)
            menuBuilder.addNewCardItem {
                dialog = RegisterCardFragment.buildAddCardDialog(orderProgress, null, oi.refId)
                true
            }
            val binding = (orderProgress.requireBinding() as CoordinatorPanelBinding).includeContent
            MenuPopupHelper(orderProgress.requireContext(), menuBuilder.menu, binding.listItem).apply {
                setGravity(Gravity.END)
                setForceShowIcon(true)
            }.show()
        }

        /**
         * Runs CardBindsTask on the IO dispatcher, then switches to the main thread to recheck the
         * selected card and redraw listItem, since views may only be touched there.
         */
        fun loadCardList() {
            createScope().launch {
                val cardBindsTask = CardBindsTask()
                cardBindsTask.run()
                withContext(Dispatchers.Main) { refreshSelectedCard() }
            }
        }

        /**
         * Clears the payment mode: closes the add-card dialog, cancels card loads and hides
         * payment rows 2 and 6. Called by the other modes and by resetUi.
         */
        fun resetPayment() {
            dialog?.dismiss()
            scope.cancel()
            val binding = (orderProgress.requireBinding() as CoordinatorPanelBinding).includeContent
            binding.row2.visibility = View.GONE
            binding.row6.visibility = View.GONE
        }

        /**
         * Redraws the payment mode for oi after hiding the other modes' rows. Listeners are set
         * anew on each call and capture orderInfo, the stored info for the refId, which the tip
         * and card lookups also read.
         */
        fun showPayment(oi: ParamRespOrderInfo) {
            if (checkTripUiLazy.isInitialized()) checkTripUi.hideSuperView()
            if (paymentSuccessUiLazy.isInitialized()) paymentSuccessUi.hideSuperView()

            showTripInfo(oi)
            val binding = (orderProgress.requireBinding() as CoordinatorPanelBinding).includeContent
            val context = binding.view.context
            binding.label14.text = context.getString(R.string.waitingForPaymentText)
            binding.row2.visibility = View.VISIBLE
            val orderInfo = appContext.appStateHolder.getOrderInfo(oi.refId)
            with(binding) {
                listItem.setSecondLineTextColor(ContextCompat.getColor(context, R.color.secondLineColor))

                listItem.setOnClickListenerWithDebounce { showPayTypeMenu(oi) }
                waitingButton.binding.actionButton.setOnClickListenerWithDebounce {
                    // The trip cost is reported as a whole number before the confirm dialog
                    // appears, and 0 is reported when there is no trip info.
                    appContext.orderPriceManager.reportPaymentCardSubmit(orderInfo.tripInfo?.costWithoutBonus?.toLong() ?: 0L)
                    payByCard(oi)
                }
                // Asks for confirmation, then switches the order to cash payment; the other dialog
                // button keeps waiting.
                secondButton.setOnClickListenerWithDebounce {
                    AlertUtils.titledResDialog(
                        R.string.cancelDialogTitleRes, R.string.cancelDialogMessageRes,
                        DialogBtnData(context.getString(R.string.cancelDialogTitle)) {
                            appContext.getOrderService(oi.refId)?.payByCash()
                        },
                        DialogBtnData(context.getString(R.string.keepWaitingText), null)
                    ).show(orderProgress.childFragmentManager, null)
                }

                val payByCardInfo = appContext.settings.currentConfig.payByCardInfo
                // No card payment info, or tipMode 0, hides the tip row. Mode 1 shows the variants
                // as percents, and any other mode shows them as plain amounts.
                if (payByCardInfo != null && payByCardInfo.tipMode != 0) {
                    try {
                        row6.visibility = View.VISIBLE
                        val formatters = appContext.settings.formatters
                        val isPercent = payByCardInfo.tipMode == 1

                        val row7 = binding.row7
                        row7.removeAllViews()
                        // tipVariants is a comma list, so "5,10,15" yields three buttons. A part
                        // that is not a number makes BigDecimal throw NumberFormatException, which
                        // hides the whole tip row.
                        val list = ArrayList(Arrays.asList(*payByCardInfo.tipVariants.split(",".toRegex()).toTypedArray()))

                        val size = list.size
                        for (i in 0 until size) {
                            // The first button gets the left style, the last gets the last style
                            // and the rest the middle style. With a single variant the 0 branch
                            // matches first, so that button gets the left style.
                            val tipStyle: Int = when (i) {
                                0 -> R.style.TipStyleLeft
                                list.size - 1 -> R.style.TipStyleLast
                                else -> R.style.TipButtonStyle
                            }
                            val tipButton = TipButton(ContextThemeWrapper(context, tipStyle), null, 0)
                            val linearParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)
                            tipButton.layoutParams = linearParams
                            row7.addView(tipButton, row7.childCount, linearParams)
                        }
                        val intTipCompareOrder: BigDecimal? = orderInfo.tip

                        val childCount = binding.row7.childCount
                        for (index in 0 until childCount) {
                            val tipButton = binding.row7.getChildAt(index) as TipButton
                            val strTip: String = list[index]
                            val intTip = BigDecimal(strTip)
                            // In percent mode the value is divided by 100 before formatting, so 15
                            // becomes 0.15 and percentFormat shows it as a percent. Division by
                            // 100 always terminates, so divide without a rounding mode does not
                            // throw here.
                            val btnText: String = if (isPercent) formatters.percentFormat.format(intTip.divide(BigDecimal(100))) else formatters.presenter.plain(intTip)
                            tipButton.text = btnText
                            // Tags are 1-based to match selectedTipIndex.
                            tipButton.tag = index + 1
                            tipButton.setOnClickListenerWithDebounce {
                                clickListener.onClick(tipButton)
                            }
                            // A tip already stored on the order preselects the variant within
                            // 0.0001 of it. Tip 10.00 with variants 5,10,15 gives diff 0 at index
                            // 1, so selectedTipIndex becomes 2. If a variant repeats, indexOf
                            // picks the first equal string. With no match, the index kept from
                            // before stays.
                            if (intTipCompareOrder != null) {
                                val diff = intTipCompareOrder.subtract(intTip)
                                val delta: BigDecimal = BigDecimal("0.0001")
                                if (diff.abs().compareTo(delta) < 0) {
                                    selectedTipIndex = list.indexOf(strTip) + 1
                                }
                            }
                        }

                        // Marks the preselected button; the index is 1-based, so it maps to child
                        // selectedTipIndex - 1.
                        val preselectedTip = binding.row7.getChildAt(selectedTipIndex - 1) as TipButton
                        preselectedTip.setIsButtonSelected(true)
                        preselectedTip.isPressed = true
                    } catch (e: NumberFormatException) {
                        orderProgress.logger.logError("tipsFormat", e)
                        row6.visibility = View.GONE
                    }
                } else {
                    row6.visibility = View.GONE
                }

                // The trip is closed from the check, once the payment is done.
                firstButton.visibility = View.GONE

                // The order's own binding id supplies the card only when none has been picked yet.
                if (selectedCard == null) selectedCard = findCardByBindingId(orderInfo.bindingid)
            }
        }

        /**
         * After the check below, listItem shows the chosen card with an empty second line, or the
         * choose-pay-type prompt when no card is left.
         */
        protected fun refreshSelectedCard() {
            // Сбросить выбранную карту, если её нет в списке привязанных карт
            selectedCard?.let { card ->
                var containsCard = false
                appContext.settings.listCardBinds.forEach { existingCard ->
                    if (card.bindingId == existingCard.bindingId) {
                        containsCard = true
                    }
                }
                if (!containsCard) {
                    saveLastCard(null)
                    selectedCard = null
                }
            }
            val binding = (orderProgress.requireBinding() as CoordinatorPanelBinding).includeContent
            val item = binding.listItem
            selectedCard?.let { card ->
                PayTypeHelper.bindCardListItem(item, card, null)
                item.setSecondLine("")
            } ?: run {
                item.setFirstLine(orderProgress.getString(R.string.payTypeTitle))
                item.setSecondLine(orderProgress.getString(R.string.payTypeSecondLine))
            }
        }

        /**
         * Handles a payment result for refId. It stops the button's wait mode and clears the order
         * service state. It then shows a message chosen by event type, using the error text itself
         * for CardBindErrorDialog, and rechecks the card.
         */
        fun onPaymentEvent(event: QuotaBase, refId: String) {
            setWaitMode(false)
            appContext.getOrderService(refId)?.clearState()
            when (event) {
                is SessionModel -> orderProgress.getString(R.string.paymentNotReadyMessage)
                is CardBindErrorDialog -> event.error
                is QuotaModel -> orderProgress.getString(R.string.paymentErrorMessage)
                else -> null
            }.let {
                AlertUtils.messageDialog(it)
                    .show(orderProgress.childFragmentManager, null)
            }
            refreshSelectedCard()
        }

        fun setWaitMode(value: Boolean) {
            val binding = (orderProgress.requireBinding() as CoordinatorPanelBinding).includeContent
            binding.waitingButton.setWaitMode(value)
        }
    }

    /**
     * Turns wait mode on only if the payment mode has been built; otherwise the call does nothing.
     */
    fun refreshPayment() {
        if (waitForPaymentUiLazy.isInitialized()) {
            waitForPaymentUi.setWaitMode(true)
        }
    }

    /**
     * Hides every mode created so far without creating any new one.
     */
    fun resetUi() {
        if (checkTripUiLazy.isInitialized()) {
            checkTripUi.hideSuperView()
        }
        if (paymentSuccessUiLazy.isInitialized()) {
            paymentSuccessUi.hideSuperView()
        }
        if (waitForPaymentUiLazy.isInitialized()) {
            waitForPaymentUi.resetPayment()
        }
    }

    /**
     * Picks the mode from the stored order's state: 61 shows payment, 63 payment success and 6 the
     * trip check. Other states leave the panel as it is. Without progress or stored info, a
     * default ParamRespOrderInfo is used.
     */
    fun updateDisplayState() {
        val progress: OrderProgress? = orderProgress.getOrderProgress()
        val orderInfo = if (progress == null) {
            ParamRespOrderInfo()
        } else {
            appContext.appStateHolder.getOrderInfo(progress.refId) ?: ParamRespOrderInfo()
        }
        when (orderInfo.state) {
            61 -> waitForPaymentUi.showPayment(orderInfo)
            63 -> paymentSuccessUi.update(orderInfo)
            6 -> checkTripUi.update(orderInfo)
        }

        // Sheet setup runs after the view's pending layout work. The binding check covers a view
        // torn down before the post runs. The previous callback is removed first, so repeated
        // calls do not stack callbacks.
        orderProgress.view?.post {
            if (!orderProgress.hasBinding()) return@post
            val bottomSheetBodyLayout = (orderProgress.requireBinding() as CoordinatorPanelBinding).includeContent.bodyLayout
            val behavior = BottomSheetBehavior.from(bottomSheetBodyLayout)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            sheetCallback?.let { behavior.removeBottomSheetCallback(it) }
            sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        // Если пользователь попытается вытащить диалог - вернём на место.
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            }
            behavior.addBottomSheetCallback(sheetCallback!!)
        }
    }

    /**
     * Results that arrive before the payment mode exists are dropped.
     */
    fun onPaymentEvent(event: QuotaBase, refId: String) {
        if (waitForPaymentUiLazy.isInitialized()) {
            waitForPaymentUi.onPaymentEvent(event, refId)
        }
    }
}
