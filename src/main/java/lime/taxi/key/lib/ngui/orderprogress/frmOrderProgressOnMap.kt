/*
 * Shows a running taxi order over a map, with a bottom sheet of order details, floating buttons
 * that change with the order's state, a tip row and a dialog for choosing a payment card.
 * createOrderProgress picks an OrderProgress object that matches the order service's current
 * state. That object is the shared state most methods read, and its refId is the key for every
 * lookup in dataStorage. Order events arrive through handleOrderEvent and the onEventMainThread
 * handlers, named in the greenrobot EventBus style, and they refresh the progress, the sheet and
 * the buttons. handleOrderEvents turns each pending request or result into wait indicators through
 * showUiState and clears finished results. onViewCreated builds the dialogs, map and sheet before
 * the first progress exists, and onDestroyView tears them down and sets progress back to null.
 */
package lime.taxi.key.lib.ngui.orderprogress

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import de.greenrobot.event.EventBus
import app.binding.CoordinatorPanelBinding
import order.state.CancelledOrderState
import order.state.DiscountedOrderState
import order.state.PricedOrderState
import app.geo.MapUtils
import app.geo.NotificationHelper
import app.order.ApplicationManager
import orders.OrderEvents
import app.order.state.AlterOfferState
import app.order.state.CancelledState
import app.order.state.CarFoundState
import app.order.state.CostEstimateState
import app.order.state.DriverAssignedState
import app.order.state.TimeoutState
import app.order.state.WaitingForDriverState
import app.order.state.WaitingState
import app.registration.CardBindsTask
import app.model2.ApproveRunningType
import app.model2.CancelRunningType
import app.model2.CardPaymentRunningType
import app.model2.OrderFinishedState
import app.model2.PayCardRunningType
import app.model2.Result2
import app.model2.ResultKind
import app.model2.TipRunningType
import app.model2.TypedResult
import app.model2.RefId
import lime.taxi.key.lib.R
import lime.taxi.key.lib.dao.UserInfo
import lime.taxi.key.lib.ngui.AbstractBaseMapOrderFragment
import lime.taxi.key.lib.ngui.AutoDisplayUtils
import lime.taxi.key.lib.ngui.BottomSheetOrderChat
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.ListItemWidget
import lime.taxi.key.lib.ngui.RegisterCardFragment
import lime.taxi.key.lib.ngui.frmRedirect
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.MapWithMarkersHelper
import lime.taxi.key.lib.ngui.utils.OrderChatManager
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import lime.taxi.key.lib.ngui.widgets.AutoInfoWidget
import lime.taxi.key.lib.ngui.widgets.FabWithTextWidget
import app.model.AccountModel
import app.model.AccountBase
import app.model.BillingModel
import app.model.ChangeOrderErrorDialog
import app.model.CatalogModel
import app.model.EventModel
import app.model.FeedModel
import app.model.GroupModel
import app.model.NodeBase
import app.model.OptionErrorDialog
import app.model.OptionResult
import app.model.OptionSuccessDialog
import app.model.DeviceModel
import app.model.EntityBase
import app.model.QuotaBase
import lime.taxi.taxiclient.webAPIv2.ParamAutoInfo
import lime.taxi.taxiclient.webAPIv2.ParamCardBindInfo
import lime.taxi.taxiclient.webAPIv2.ParamPayByCardInfo
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderChange
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.math.BigDecimal
import java.util.Collections
import org.maplibre.android.maps.MapLibreMap

/**
 * Needs the "param_order_ref_id" argument that newInstance sets; the view binding comes from
 * CoordinatorPanelBinding::inflate through the base fragment.
 */
class frmOrderProgressOnMap : AbstractBaseMapOrderFragment<CoordinatorPanelBinding>(CoordinatorPanelBinding::inflate) {
    /**
     * Set only inside the async map callback, and only while the fragment is added.
     */
    private var map: MapLibreMap? = null
    lateinit var bottomSheetDialogCardChoose: BottomSheetDialog
    /**
     * The current order screen; null before onViewCreated and after onDestroyView.
     * createOrderProgress replaces it only when one of its state branches matches.
     */
    private var progress: OrderProgress? = null
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    /**
     * Created in initMap and stopped and nulled in onDestroyView; other classes can read it but
     * only this class assigns it.
     */
    var mapMarkersHelper: MapWithMarkersHelper? = null
        private set
    /**
     * Time of the last map touch while touches are enabled; isTimeToRefresh measures its 10-second
     * window from here, and 0 makes the first check pass.
     */
    private var lastOpenedTime: Long = 0
    private lateinit var bottomSheetDialogOrderInfo: BottomSheetDialogOrderInfo
    private var tipsDialog: AlertDialog? = null
    private var cardRegisterDialog: AlertDialog? = null
    /**
     * The fade between blackout and peek row that is running now; it is ended before a new one
     * starts or when the map is touched, and cancelled when the view is destroyed.
     */
    private var sheetAnimator: AnimatorSet? = null
    /**
     * The cancel button built in updateFabContainers, kept so showUiState can switch its wait mode
     * on and off.
     */
    private var fabWithText: FabWithTextWidget? = null
    /**
     * Read once when the fragment is constructed; handleOrderEvents changes lastCardUsed and
     * lastPaymentVariant on it and saves it back to settings.
     */
    private val userInfo: UserInfo = dataStorage.settings.userInfo
    private val formatters2 = dataStorage.settings.formatters
    /**
     * Lazy because requireContext only works once the fragment is attached, not when the field is
     * created.
     */
    private val drawableChevronUp by lazy { ContextCompat.getDrawable(requireContext(), R.drawable.ic_chevron_up_black_24dp) }
    private val drawableChevronDown by lazy { ContextCompat.getDrawable(requireContext(), R.drawable.ic_chevron_down_black_24dp) }
    /**
     * View tags that let updateEventCounts find the two chat buttons, one in each button
     * container.
     */
    private val openChatTagOne = "createOpenChat1"
    private val openChatTagTwo = "createOpenChat2"

    /**
     * Wires the order-details sheet: four parts of the footer all toggle it, and it starts
     * collapsed. Its state callback drives the blackout overlay, the peek row's fade and the
     * chevron icon.
     */
    private fun bottomSheetOrderInfoSettings() {
        bottomSheetBehavior = BottomSheetBehavior.from(requireBinding().includeFooter.llBottomSheet)
        requireBinding().includeFooter.frTopChevron.setOnClickListenerWithDebounce { toggleBottomSheet() }
        requireBinding().includeFooter.llPeek.setOnClickListenerWithDebounce { toggleBottomSheet() }
        requireBinding().includeFooter.ivAuto.setOnClickListenerWithDebounce { toggleBottomSheet() }
        requireBinding().includeFooter.llSearchInfoExpanded.setOnClickListenerWithDebounce { toggleBottomSheet() }
        requireBinding().includeFooter.tvAutoTitle.setPaintFlags(requireBinding().includeFooter.tvAutoTitle.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Ends the previous fade so its views jump to their final alpha before a new set
                // animates the same properties.
                sheetAnimator?.end()
                // Dragging or expanded dims the map to 0.3 alpha and fades the peek row out. The
                // blackout is made visible when the animation starts so the fade can be seen. The
                // chevron points down only once the sheet is fully expanded.
                if (newState == BottomSheetBehavior.STATE_DRAGGING || newState == BottomSheetBehavior.STATE_EXPANDED) {
                    val animator = AnimatorSet()
                    animator.duration = 300
                    animator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            requireBinding().llBlackout.visibility = View.VISIBLE
                        }
                    })
                    animator.play(ObjectAnimator.ofFloat(requireBinding().llBlackout, View.ALPHA, 0.3f))
                            .with(ObjectAnimator.ofFloat(requireBinding().includeFooter.llPeek, View.ALPHA, 0f))
                    sheetAnimator = animator
                    sheetAnimator?.start()
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        requireBinding().includeFooter.ivChevron.setImageDrawable(drawableChevronDown)
                    }
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    val animator = AnimatorSet()
                    animator.duration = 300
                    animator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            requireBinding().llBlackout.visibility = View.GONE
                        }
                    })
                    animator.play(ObjectAnimator.ofFloat(requireBinding().llBlackout, View.ALPHA, 0f))
                            .with(ObjectAnimator.ofFloat(requireBinding().includeFooter.llPeek, View.ALPHA, 1f))
                    sheetAnimator = animator
                    sheetAnimator?.start()
                    requireBinding().includeFooter.ivChevron.setImageDrawable(drawableChevronUp)
                    requireBinding().includeFooter.scrollViewInfo.fullScroll(View.FOCUS_UP)
                }
            }
        })
        // This runs after bottomSheetBehavior is assigned, because the default branch in
        // updatePeekHeight writes peekHeight.
        updatePeekHeight()
    }

    /**
     * Posted to the peek row so the heights are read after layout has measured the views; the
     * isAdded check covers a post that runs after the fragment has left. Check-trip uses the
     * content block's height, wait-payment uses the actions block's height, and every other screen
     * uses peek row plus dimensionPeek, which is the only branch that also sets the sheet's
     * peekHeight. Example: a 120 px peek row and a 24 px dimen give peekHeight 144, a map bottom
     * offset of 144 and a button margin of 144 plus fabul_margin.
     */
    fun updatePeekHeight(onPeekHeightUpdated: (() -> Unit)? = null) {
        requireBinding().includeFooter.llPeek.post {
            if (!isAdded)
                return@post
            val height: Int = when (progress) {
                is OrderProgressCheckTrip -> {
                    requireBinding().includeContent.root.height
                }
                is OrderProgressWaitAutoPayment -> {
                    requireBinding().includeActions.root.height
                }
                else -> (requireBinding().includeFooter.llPeek.height + dimensionPeek)
                        .let { bottomSheetBehavior.peekHeight = it; it }
            }
            mapMarkersHelper?.setBottomOffset(height)

            // The realign button's parent must give it FrameLayout.LayoutParams, or this cast
            // throws.
            val currentParams = fbAlignMap.layoutParams as FrameLayout.LayoutParams
            currentParams.bottomMargin = height + resources.getDimension(R.dimen.fabul_margin).toInt()
            fbAlignMap.requestLayout()
            // Runs only after the new offsets are applied, so callers can depend on the updated
            // layout.
            onPeekHeightUpdated?.invoke()
        }
    }

    /**
     * Keeps an open chat sheet only while the order's state is in the chat manager's chatStates
     * and the order reports chat as available; otherwise the current order's chat is dismissed.
     */
    private fun dismissChatIfUnavailable() {
        if (dataStorage.chatManager.chatStates.contains(getOrderInfoSafe().state) && getOrderInfoSafe().isChatAvailable) {
            return
        }

        dismissChatSheet()
    }

    // Shows the result of the order state machine and clears it once handled
    private fun handleOrderEvents() {
        // isStarted comes from the base fragment; onResume and the event handlers call this again
        // later, so nothing is lost by skipping it here.
        if (!isStarted) {
            return
        }

        val orderProgress = progress ?: return
        val orderState = dataStorage.getOrderService(orderProgress.refId) ?: return
        val result = orderState.state
        // A TypedResult means a request is still running. It only switches wait indicators on and
        // is not cleared, so it is shown again on each call until a finished result replaces it.
        if (result is TypedResult) {
            showUiState(result)
        } else if (result is OrderFinishedState) {
            showUiState(result)
            val type = result.model
            if (type is EntityBase) {
                orderState.clearState()
                if (type is DeviceModel) {
                    SnackbarUtils.showSnackbarById(view, R.string.error)
                } else if (type is CatalogModel) {
                    AlertUtils.messageResDialog(R.string.errorTitle).show(childFragmentManager, null)
                }
            }

            if (type is OptionResult) {
                orderState.clearState()
                if (type is OptionSuccessDialog) {
                    SnackbarUtils.showSnackbar(view, type.message)
                } else if (type is OptionErrorDialog) {
                    AlertUtils.messageDialog(type.message).show(childFragmentManager, null)
                    orderState.updateWaitingTime(0L)
                }
            }

            if (type is AccountBase) {
                orderState.clearState()
                if (type is AccountModel) {
                    SnackbarUtils.showSnackbarRes(view, R.string.errorTitle)
                } else if (type is BillingModel) {
                    // success needs no message
                }
            }

            if (type is NodeBase) {
                orderState.clearState()
                if (type is GroupModel) {
                    // Remembers the card the order now uses. The loop does not break, so the last
                    // matching binding wins. Variant 3 is set whether or not a card matched, and
                    // createItemPayCard checks that value for its check mark.
                    for (paramCardBind in dataStorage.settings.listCardBinds) {
                        if (paramCardBind.bindingId.equals(getOrderInfoSafe().bindingid)) {
                            userInfo.lastCardUsed = paramCardBind
                        }
                    }
                    userInfo.lastPaymentVariant = 3
                    dataStorage.settings.setAndSaveUserInfo(userInfo)
                } else if (type is EventModel) {
                    SnackbarUtils.showSnackbarRes(requireBinding().includeFooter.coordinator, R.string.errorTitle)
                } else if (type is ChangeOrderErrorDialog) {
                    AlertUtils.messageDialog(type.message).show(childFragmentManager, null)
                }
            }

            // Only the search screen reacts here: it redraws the car route after the state is
            // cleared.
            if (type is FeedModel) {
                orderState.clearState()
                (orderProgress as? OrderProgressSearchAuto)?.showAutoRoute()
            }
        }
    }

    /**
     * dismissAllowingStateLoss lets this run after the instance state has been saved, as it does
     * from onDestroyView. Without a progress there is no refId, and nothing is dismissed.
     */
    private fun dismissChatSheet() {
        val refId = progress?.refId
        if (refId != null) {
            val chat = findOrderChat(refId)
            chat?.dismissAllowingStateLoss()
        }
    }

    /**
     * Add-order button for the main container. The click asks the host activity to confirm
     * leaving; if the activity is not a frmRedirect, nothing happens.
     */
    private fun createAddOrderButton(): FabWithTextWidget {
        val fabAddOrder = FabWithTextWidget(requireContext(), null)
        fabAddOrder.setBtnName(fabAddOrder.context.getString(R.string.addOrder))
        fabAddOrder.setIcon(R.drawable.ic_add, null)
        fabAddOrder.setBtnBackgroundTintList(ContextCompat.getColor(fabAddOrder.context, R.color.accent))
        fabAddOrder.getBinding().content.setOnClickListenerWithDebounce { (activity as? frmRedirect)?.showExitConfirm() }
        return fabAddOrder
    }

    /**
     * A second instance for the call container, because an Android view can have only one parent.
     */
    private fun createAddOrderButton2(): FabWithTextWidget {
        val fabAddOrder = FabWithTextWidget(requireContext(), null)
        fabAddOrder.setBtnName(fabAddOrder.context.getString(R.string.addOrder))
        fabAddOrder.setIcon(R.drawable.ic_add, null)
        fabAddOrder.setBtnBackgroundTintList(ContextCompat.getColor(fabAddOrder.context, R.color.accent))
        fabAddOrder.getBinding().content.setOnClickListenerWithDebounce { (activity as? frmRedirect)?.showExitConfirm() }
        return fabAddOrder
    }

    /**
     * Red OK button shown for a cancelled order; pressing it removes the order through
     * onCanceledOrderOk.
     */
    private fun createCanceledOrderOk(orderRefId: String): FabWithTextWidget {
        val fabCanceledOk = FabWithTextWidget(requireContext(), null)
        fabCanceledOk.setBtnName(fabCanceledOk.context.getString(R.string.ok))
        fabCanceledOk.setIcon(R.drawable.ic_okay, null)
        fabCanceledOk.setBtnBackgroundTintList(ContextCompat.getColor(fabCanceledOk.context, R.color.danger))
        fabCanceledOk.getBinding().content.setOnClickListenerWithDebounce { onCanceledOrderOk(orderRefId) }
        return fabCanceledOk
    }

    /**
     * Last row of the card dialog. It opens card registration for the current order and hides the
     * dialog, and does nothing if there is no progress.
     */
    private fun createItemAddCard(): ListItemWidget {
        val llAddCard = createListItem(resources.getString(R.string.addCard))
        llAddCard.setOnClickListenerWithDebounce {
            val orderProgress = getOrderProgress()
            if (orderProgress != null) {
                showRegisterCard(orderProgress.refId)
                bottomSheetDialogCardChoose.hide()
            }
        }
        llAddCard.setIcon(ContextCompat.getDrawable(llAddCard.context, R.drawable.ic_add))
        llAddCard.setFirstLineTextColor(ContextCompat.getColor(llAddCard.context, R.color.primary))
        return llAddCard
    }

    /**
     * One card row. Its click sends an order change whose paramCardBindingId comes from the row's
     * tag. The tag is set at the end of this method, before any click can reach the row.
     */
    private fun createItemPayCard(cardBindInfo: ParamCardBindInfo, orderInfo: ParamRespOrderInfo): ListItemWidget {
        val llCard = ListItemWidget(requireContext(), null)
        llCard.setFirstLine(cardBindInfo.formattedPan())
        llCard.setOnClickListenerWithDebounce {
            val paramReqOrderChange = ParamReqOrderChange(dataStorage.settings.authRec)
            paramReqOrderChange.refid = orderInfo.refId
            val values = paramReqOrderChange.mapParams
            values["paramCardBindingId"] = (llCard.tag as ParamCardBindInfo).bindingId
            sendOrderChangeTask(paramReqOrderChange, PayCardRunningType())
            bottomSheetDialogCardChoose.hide()
        }
        // The check mark needs all of these: the order has a binding, the last payment variant is
        // 3 as handleOrderEvents saves it, and the last used card has this row's bindingId.
        if (orderInfo.bindingid != null && userInfo.lastPaymentVariant == 3 && userInfo.lastCardUsed != null && userInfo.lastCardUsed.bindingId == cardBindInfo.bindingId) {
            llCard.setChevronIcon(ContextCompat.getDrawable(llCard.context, R.drawable.ic_check_24dp))
            llCard.setIvChevronColorFilter(ContextCompat.getColor(llCard.context, R.color.selected))
        } else
            llCard.setChevronIcon(null)
        llCard.setIcon(ContextCompat.getDrawable(llCard.context, R.drawable.ic_card))
        llCard.tag = cardBindInfo
        return llCard
    }

    /**
     * Plain text row with no icon or chevron; its context is the activity, which can be null.
     */
    private fun createListItem(nameLink: String): ListItemWidget {
        val llAddCard = ListItemWidget(activity, null)
        llAddCard.setFirstLine(nameLink)
        llAddCard.setChevronIcon(null)
        llAddCard.setIcon(null)
        return llAddCard
    }

    /**
     * Chat button for one order. The tag lets updateEventCounts find it later, and its counter
     * starts from the chat manager's count for that order.
     */
    private fun createOpenChat(orderRefId: String, tag: String): FabWithTextWidget {
        val openChat = FabWithTextWidget(requireContext(), null)
        openChat.tag = tag
        openChat.setBtnName(openChat.context.getString(R.string.openChat))
        openChat.setIcon(R.drawable.ic_chat, ContextCompat.getColor(openChat.context, R.color.selected))
        openChat.setBtnBackgroundTintList(ContextCompat.getColor(openChat.context, R.color.accent))
        openChat.getBinding().content.setOnClickListenerWithDebounce { showOrderChat(orderRefId) }
        openChat.setEventCount(dataStorage.chatManager.getEventCount(orderRefId))
        return openChat
    }

    /**
     * Hides the old screen before any new one is chosen. States are tested in this order and the
     * first match wins; for example, both WaitingState and CarFoundState lead to
     * OrderProgressAutoArrive. With no order service the method returns before the tip label is
     * updated.
     */
    private fun createOrderProgress(orderRefId: String) {
        progress?.onHide()

        val currentOrderState = dataStorage.getOrderService(orderRefId) ?: return

        if (currentOrderState.isInState(AlterOfferState::class.java)) {
            progress = OrderProgressSearchAuto(this, currentOrderState.getOrderInfo().refId)
        } else if (currentOrderState.isInState(DriverAssignedState::class.java)) {
            progress = OrderProgressAutoConfirm(this, currentOrderState.getOrderInfo().refId)
        } else if (currentOrderState.isInState(WaitingForDriverState::class.java)) {
            progress = OrderProgressPredvarBooked(this, currentOrderState.getOrderInfo().refId)
        } else if (currentOrderState.isInState(WaitingState::class.java) || currentOrderState.isInState(CarFoundState::class.java)) {
            progress = OrderProgressAutoArrive(this, currentOrderState.getOrderInfo().refId)
        } else if (currentOrderState.isInState(TimeoutState::class.java)) {
            // Before the trip screen is built, any arrive or trip screen still held in progress is
            // hidden.
            stopTripProgress()
            progress = OrderProgressTrip(this, currentOrderState.getOrderInfo().refId)
        } else if (currentOrderState.isInState(CancelledOrderState::class.java)) {
            progress = OrderProgressCanceled(this, currentOrderState.getOrderInfo().refId)
        } else if (currentOrderState.isInState(CostEstimateState::class.java) || currentOrderState.isInState(DiscountedOrderState::class.java) || currentOrderState.isInState(PricedOrderState::class.java)) {
            progress = OrderProgressCheckTrip(this, currentOrderState.getOrderInfo().refId)
        } else if (currentOrderState.isInState(CancelledState::class.java)) {
            progress = OrderProgressWaitAutoPayment(this, currentOrderState.getOrderInfo().refId)
        }
        updateTipLabel()
    }

    /**
     * The map comes back asynchronously; the screen is refit only if the fragment is still visible
     * when it does.
     */
    private fun subscribeToMap() {
        mapView.getMapAsync { map ->
            if (isVisible) {
                updateMapForProgress(map)
            }
        }
    }

    /**
     * Refits at most once per 10 seconds after the user last touched the map, unless force is
     * true, as it is from the realign button.
     */
    fun fitMapIfNeed(force: Boolean = false) {
        if (isTimeToRefresh() || force) {
            subscribeToMap()
        }
    }

    /**
     * Finds an open chat sheet by the order id stored in its arguments; the first match is
     * returned, or null if none is open.
     */
    private fun findOrderChat(orderRefId: String): BottomSheetOrderChat? {
        return childFragmentManager.fragments
                .filterIsInstance<BottomSheetOrderChat>()
                .filter { it.arguments?.get("param_order_ref_id") == orderRefId }
                .firstOrNull() as? BottomSheetOrderChat
    }

    /**
     * Splits the configured tip list on commas and drops empty entries at the end; for example
     * "0,10,15," gives three variants. Empty entries in the middle are kept.
     */
    private fun getTipVariants2(): Array<String> {
        val tipVariants = dataStorage.settings.currentConfig.payByCardInfo.tipVariants
        return tipVariants.split(Regex(","))
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
    }

    /**
     * The style must be loaded before configureMap runs, so a map without a style sets one first
     * and configures inside the style callback.
     */
    private fun initMap() {
        mapMarkersHelper = MapWithMarkersHelper(mapView)
        mapView.getMapAsync { map ->
            if (isAdded) {
                this.map = map
                if (map.style == null) {
                    map.setStyle(resources.getString(R.string.mapStyle)) {
                        configureMap(map)
                    }
                } else {
                    configureMap(map)
                }
            }
        }
    }

    /**
     * Caps zoom at 17 and hides the map's built-in controls. It then pushes the current order info
     * into the progress so the screen can draw on the now-ready map.
     */
    private fun configureMap(map: MapLibreMap) {
        map.setMaxZoomPreference(17.0)
        MapUtils.disableUiControls(map.uiSettings)
        val orderProgress = progress
        if (orderProgress != null) {
            orderProgress.update(dataStorage.appStateHolder.orderController.getOrderInfo(orderProgress.refId))
        }
    }

    /**
     * Hides the realign button, because onMapReady lets the progress fit the map again.
     */
    private fun updateMapForProgress(map: MapLibreMap) {
        fbAlignMap.hide()
        progress?.onMapReady(map)
    }

    /**
     * Switches only between collapsed and expanded; a sheet that is dragging or settling is left
     * alone.
     */
    private fun toggleBottomSheet() {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        } else if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * Ignored while a tip request is running. Each variant becomes a radio button: "0" reads as no
     * tip, tipMode 1 shows value/100 as a percent (for example "10" shows as 10%), and other modes
     * show a money amount. The positive button sends the chosen variant's raw string as paramTip
     * through sendOrderChangeTask.
     */
    fun showTipDialog() {
        if (requireBinding().tipContainer.isWaitMode)
            return
        val view = layoutInflater.inflate(R.layout.tip_dialog, LinearLayout(context), false)
        val rgTips = view.findViewById<RadioGroup>(R.id.tipGroup)!!
        val tipVariants: Array<String> = getTipVariants2()

        // Defaults to the first variant. The loop selects the variant equal to the order's current
        // tip; for example, tip 10 with variants 0,5,10 selects index 2, and indexOf returns the
        // first of any equal strings.
        var tipIndex = 0
        val orderInfo = getOrderInfoSafe()
        for (tip in tipVariants) {
            val tipButton = layoutInflater.inflate(R.layout.tip_item, rgTips, false) as RadioButton
            tipButton.text = if (tip.toFloat() == 0f) getString(R.string.noTip) else if (dataStorage.settings.currentConfig.payByCardInfo.tipMode == 1) formatters2.percentFormat.format(BigDecimal(tip).divide(BigDecimal(100))) else formatters2.presenter.full(BigDecimal(tip))
            rgTips.addView(tipButton)
            val tip1 = orderInfo.tip
            if (tip1 != null && tip.toFloat() == tip1.toFloat()) {
                tipIndex = tipVariants.indexOf(tip)
            }
        }
        // Clears any check first so that exactly one button is checked when the dialog opens.
        rgTips.clearCheck()
        val tip1 = rgTips.getChildAt(tipIndex) as RadioButton
        tip1.isChecked = true
        tipsDialog = AlertDialog.Builder(requireActivity())
                .setView(view)
                .setTitle(R.string.tipTitle)
                .setPositiveButton(R.string.tipOk) { _, _ ->
                    val currentTip = tipVariants[getSelectedTipIndex(rgTips)]
                    val paramReqOrderChange = ParamReqOrderChange(dataStorage.settings.authRec)
                    paramReqOrderChange.refid = orderInfo.refId
                    val values = paramReqOrderChange.mapParams
                    values["paramTip"] = currentTip
                    sendOrderChangeTask(paramReqOrderChange, TipRunningType())
                }
                .setNegativeButton(R.string.cancel, null)
                .create()
        tipsDialog?.show()
    }

    /**
     * Returns the index of the first checked button, or 0 if none is checked. The count of buttons
     * checked comes from the config's tip list, read again here.
     */
    fun getSelectedTipIndex(radioGroup: RadioGroup): Int {
        for (i in 0..getTipVariants2().size - 1) {
            val rbTip = radioGroup.getChildAt(i) as RadioButton
            if (rbTip.isChecked) return i
        }
        return 0
    }

    /**
     * When enabled, a touch records the time, stops the sheet fade and shows the realign button.
     * It returns false so the map still receives the gesture. When disabled, it returns true,
     * which consumes touches so the map cannot be moved.
     */
    fun setMapTouchListener(isEnabled: Boolean) {
        mapView.setOnTouchListener { _, _ ->
            if (isEnabled) {
                sheetAnimator?.end()
                lastOpenedTime = System.currentTimeMillis()
                fbAlignMap.show()
                false
            } else {
                true
            }
        }
    }

    // Switches wait indicators on while a request runs and off when its result arrives
    private fun showUiState(uiState: Result2) {
        // A finished result switches off the indicators for its model family. EntityBase covers
        // the cancel widgets, NodeBase the card sheet and tip row, AccountBase the header's
        // secondary button, and QuotaBase hands the result to the check-trip screen.
        if (uiState is OrderFinishedState) {
            val type = uiState.model
            if (type is EntityBase) {
                (progress as? OrderProgressSearchAuto)?.setWaitMode(false)
                (progress as? OrderProgressAutoConfirm)?.setWaitMode(false)
                fabWithText?.setWaitMode(false)
            } else if (type is NodeBase) {
                bottomSheetDialogOrderInfo.setWaitMode(false)
                requireBinding().tipContainer.setWaitMode(false)
            } else if (type is AccountBase) {
                requireBinding().includeHeader.secondaryButton.setWaitMode(false)
            } else if (type is QuotaBase) {
                (progress as? OrderProgressCheckTrip)?.onPaymentEvent(uiState.model as QuotaBase)
            }
        } else if (uiState is TypedResult) {
            // A running request switches on the indicator chosen by its type, using the same
            // widgets the finished branch above switches off. A card payment refreshes the
            // check-trip screen's payment instead.
            val runningType = uiState.type
            if (runningType is CancelRunningType) {
                (progress as? OrderProgressAutoConfirm)?.setWaitMode(true)
                fabWithText?.setWaitMode(true)
                (progress as? OrderProgressSearchAuto)?.setWaitMode(true)
            } else if (runningType is PayCardRunningType) {
                bottomSheetDialogOrderInfo.setWaitMode(true)
            } else if (runningType is TipRunningType) {
                requireBinding().tipContainer.setWaitMode(true)
            } else if (runningType is ApproveRunningType) {
                requireBinding().includeHeader.secondaryButton.setWaitMode(true)
            } else if (runningType is CardPaymentRunningType) {
                (progress as? OrderProgressCheckTrip)?.refreshPayment()
            }
        }
    }

    /**
     * Always creates a new sheet. The open-chat event handler checks findOrderChat before calling
     * this.
     */
    private fun showOrderChat(refId: String) {
        BottomSheetOrderChat.newInstance(refId).show(childFragmentManager, null)
    }

    /**
     * Kept in a field so onDestroyView can dismiss the dialog.
     */
    fun showRegisterCard(orderRefId: String) {
        cardRegisterDialog = RegisterCardFragment.buildAddCardDialog(this, null, orderRefId)
    }

    /**
     * The tip row appears only after the trip, in TimeoutState, for a card-paid order when tipMode
     * is not 0. A nonzero tip fills the tipLabel format: with tipMode 1 a tip of 15 becomes 0.15
     * shown as a percent; otherwise it is shown as an amount. Any other tip shows noTip.
     */
    private fun updateTipLabel() {
        val orderProgress = progress ?: return
        val currentOrderState = dataStorage.getOrderService(orderProgress.refId) ?: return
        val paramPayByCardInfo: ParamPayByCardInfo? = dataStorage.settings.currentConfig.payByCardInfo
        val orderInfo = currentOrderState.getOrderInfo()
        if (currentOrderState.isInState(TimeoutState::class.java) && orderInfo.isWithcardpayment() && paramPayByCardInfo != null && paramPayByCardInfo.tipMode != 0) {
            requireBinding().tipContainer.visibility = View.VISIBLE
            // The row is now visible, so the container's top margin is measured again.
            updateTopMargin()
            val text: String
            val tip = orderInfo.tip
            text = if (tip != null && !tip.equals("") && tip.toFloat() != 0f) {
                if (dataStorage.settings.currentConfig.payByCardInfo.tipMode == 1) String.format(getString(R.string.tipLabel), formatters2.percentFormat.format(tip.divide(BigDecimal(100)))) else String.format(getString(R.string.tipLabel), formatters2.presenter.full(tip))
            } else getString(R.string.noTip)
            requireBinding().tipContainer.binding.actionButton.text = text
        } else {
            requireBinding().tipContainer.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the card list each time the dialog opens. The sort is done in place, so the stored
     * card list in settings keeps the order by formatted card number. The add-card row is added
     * last, and only when card payment is configured.
     */
    private fun updateCardViews(orderInfo: ParamRespOrderInfo) {
        val cardsContainer = bottomSheetDialogCardChoose.findViewById<View>(R.id.cardsContainer) as LinearLayout
        cardsContainer.removeAllViews()
        val listCardBinds = dataStorage.settings.listCardBinds
        Collections.sort(listCardBinds) { lhs, rhs -> compareValues(lhs.formattedPan(), rhs.formattedPan()) }
        for (cardBindInfo in listCardBinds) {
            cardsContainer.addView(createItemPayCard(cardBindInfo, orderInfo))
        }
        if (dataStorage.settings.currentConfig.payByCardInfo != null) cardsContainer.addView(createItemAddCard())
    }

    /**
     * Updates both chat buttons' counters in place without rebuilding the containers; a missing
     * button is skipped.
     */
    private fun updateEventCounts(refId: String) {
        requireBinding().includeFooter.llFabContainer.findViewWithTag<FabWithTextWidget>(openChatTagOne)?.setEventCount(dataStorage.chatManager.getEventCount(refId))
        requireBinding().includeFooter.llFabCallContainer.findViewWithTag<FabWithTextWidget>(openChatTagTwo)?.setEventCount(dataStorage.chatManager.getEventCount(refId))
    }

    /**
     * Called once from onViewCreated, after the card dialog's content view is set, since it looks
     * up the container inside that dialog.
     */
    private fun addOrderInfoView() {
        val orderInfoContainer = bottomSheetDialogCardChoose.findViewById<View>(R.id.orderInfoContainer) as LinearLayout
        orderInfoContainer.addView(layoutInflater.inflate(R.layout.orderInfoView, null))
    }

    /**
     * Rebuilds the floating buttons for the order's state while holding the fragment's monitor;
     * the early returns release it. A cancelled order gets only the OK button. Any state except
     * TimeoutState gets cancel and add-order. Once a car is known, outside AlterOfferState, the
     * call container is rebuilt with the car widget, the call button, optional chat buttons and
     * either pay or add-order. Otherwise the call container keeps its previous contents.
     */
    private fun updateFabContainers(orderInfo: ParamRespOrderInfo) {
        synchronized(this) {
            requireBinding().includeFooter.llFabContainer.removeAllViews()
            val currentOrderState = dataStorage.getOrderService(orderInfo.refId) ?: return
            if (currentOrderState.isInState(CancelledOrderState::class.java)) {
                requireBinding().includeFooter.llFabContainer.addView(createCanceledOrderOk(currentOrderState.getRefId2()))
                return
            }
            if (!currentOrderState.isInState(TimeoutState::class.java)) {
                val fabCancel = FabWithTextWidget(requireContext(), null)
                fabCancel.setBtnName(fabCancel.context.getString(R.string.cancelOrder))
                fabCancel.setIcon(R.drawable.ic_cancel, null)
                fabCancel.getBinding().content.setOnClickListenerWithDebounce {
                    // Wait mode starts right away on the click; showUiState switches it off when
                    // the cancel result arrives.
                    fabCancel.setWaitMode(true)
                    dataStorage.getOrderService(orderInfo.refId)?.cancelOrderByUser()
                }
                fabWithText = fabCancel
                requireBinding().includeFooter.llFabContainer.addView(fabWithText)
                requireBinding().includeFooter.llFabContainer.addView(createAddOrderButton())
            }
            if (!currentOrderState.isInState(AlterOfferState::class.java) && orderInfo.autoinfo != null) {
                requireBinding().includeFooter.llFabCallContainer.removeAllViews()
                val ivAuto = AutoInfoWidget(requireContext(), null)
                ivAuto.setRating(orderInfo.autoinfo.rating.toDouble())
                ivAuto.binding.rowLayout.setOnClickListenerWithDebounce { bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED }
                bottomSheetDialogOrderInfo.showAutoImage(ivAuto.getIvAuto(), orderInfo)
                requireBinding().includeFooter.llFabCallContainer.addView(ivAuto)
                val llFabInfo = FabWithTextWidget(requireContext(), null)
                llFabInfo.setBtnName(llFabInfo.context.getString(R.string.call))
                llFabInfo.setIcon(R.drawable.ic_call, null)
                llFabInfo.setBtnBackgroundTintList(ContextCompat.getColor(requireContext(), R.color.accent))
                llFabInfo.getBinding().content.setOnClickListenerWithDebounce {
                    // Dials the driver's own phone when the config allows direct calls, and the
                    // taxi service's number otherwise.
                    val s = if (dataStorage.settings.currentConfig.isDirectDriverCall()) {
                        orderInfo.autoinfo.voditel_phone
                    } else {
                        dataStorage.settings.currentConfig.taxiphone
                    }
                    val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$s"))
                    startActivity(callIntent)
                    dataStorage.orderPriceManager.reportCallDriver()
                }
                requireBinding().includeFooter.llFabCallContainer.addView(llFabInfo)
                // One chat button goes in each container, with different tags so updateEventCounts
                // can find both.
                if (orderInfo.isChatAvailable && dataStorage.chatManager.chatStates.contains(orderInfo.state)) {
                    requireBinding().includeFooter.llFabContainer.addView(createOpenChat(orderInfo.refId, openChatTagOne))
                    requireBinding().includeFooter.llFabCallContainer.addView(createOpenChat(orderInfo.refId, openChatTagTwo))
                }
                if (currentOrderState.isInState(CarFoundState::class.java) && currentOrderState.isWaitingForPayment()) {
                    val fabPay = FabWithTextWidget(requireContext(), null)
                    fabPay.setBtnName(fabPay.context.getString(R.string.pay))
                    fabPay.setIcon(R.drawable.ic_pay, null)
                    fabPay.setBtnBackgroundTintList(ContextCompat.getColor(requireContext(), R.color.accent))
                    // Pays in cash, ends the payment prompt, then rebuilds the buttons so the pay
                    // button goes. The peek height is measured again because the button row
                    // changed.
                    fabPay.getBinding().content.setOnClickListenerWithDebounce {
                        dataStorage.getOrderService(orderInfo.refId)?.payByCash()
                        currentOrderState.dismissPayment()
                        updateFabContainers(orderInfo)
                        updatePeekHeight()
                    }
                    requireBinding().includeFooter.llFabCallContainer.addView(fabPay)
                } else {
                    requireBinding().includeFooter.llFabCallContainer.addView(createAddOrderButton2())
                }
            }
        }
    }

    /**
     * Pushes the content below the map holder's top container, measuring it at most the screen
     * width wide and with no height limit. For example, a 200 px measured height and an 8 px
     * margin_small give a 192 px top margin. A hidden top container gives 0.
     */
    fun updateTopMargin() {
        val topView = mapHolder.topContainer
        var topMargin = 0
        if (topView.visibility == View.VISIBLE) {
            topView.measure(View.MeasureSpec.makeMeasureSpec(topView.resources.displayMetrics.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            topMargin = topView.measuredHeight - (topView.resources.getDimension(R.dimen.margin_small).toInt())
        }
        val params = requireBinding().containerLayout.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(params.leftMargin, topMargin, params.rightMargin, params.bottomMargin)
        requireBinding().containerLayout.requestLayout()
    }

    /**
     * Does nothing if no order service exists for the refid. The outcome returns later as the
     * service's state, and handleOrderEvents shows it.
     */
    fun sendOrderChangeTask(paramReqOrderChange: ParamReqOrderChange, runningType: ResultKind) {
        val currentOrderState = dataStorage.getOrderService(paramReqOrderChange.refid)
        currentOrderState?.changeOrder(paramReqOrderChange, runningType)
    }

    fun setAutoInfo(autoInfo: ParamAutoInfo?) {
        // A car not yet assigned has no model, and nothing is shown for it.
        if (autoInfo != null && autoInfo.auto_model != null) {
            // This method only writes these fields and never clears them, so earlier car text
            // stays when the info has no model.
            requireBinding().includeFooter.tvAutoInfo.setText(AutoDisplayUtils.describeModelAndColor(autoInfo))
            requireBinding().includeFooter.numberAuto.setNumber(autoInfo.auto_number)
        }
    }

    /**
     * Only rebuilds the progress for the order; the event handlers refresh the sheet and buttons
     * afterwards.
     */
    fun onOrderChanged(orderRefId: String) {
        createOrderProgress(orderRefId)
    }

    /**
     * The state check means an OK press on an order that is no longer cancelled removes nothing.
     */
    fun onCanceledOrderOk(refId: String) {
        val paramOrderInfo = dataStorage.getOrderService(refId)
        if (paramOrderInfo != null && paramOrderInfo.isInState(CancelledOrderState::class.java)) {
            dataStorage.appStateHolder.orderController.removeOrder(refId)
        }
    }

    /**
     * Only the arrive and trip screens are hidden here; other progress types are left running.
     */
    fun stopTripProgress() {
        if (progress is OrderProgressAutoArrive) {
            (progress as OrderProgressAutoArrive).onHide()
        }
        if (progress is OrderProgressTrip) {
            (progress as OrderProgressTrip).onHide()
        }
    }

    /**
     * The order-info sheet is created after the base class has inflated the view. Later methods
     * use this lateinit field, so it must be set before onViewCreated runs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        bottomSheetDialogOrderInfo = BottomSheetDialogOrderInfo(this)
        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        tipsDialog?.dismiss()
    }

    /**
     * Never returns null. With no progress, or no info for its refId, it returns a new empty
     * ParamRespOrderInfo.
     */
    fun getOrderInfoSafe(): ParamRespOrderInfo {
        val orderProgress = progress
        if (orderProgress != null) {
            val orderInfo = dataStorage.appStateHolder.orderController.getOrderInfo(orderProgress.refId)
            if (orderInfo != null) {
                return orderInfo
            }
        }
        return ParamRespOrderInfo()
    }

    /**
     * Stops the progress and marker helper, closes every dialog and the chat, and sets progress to
     * null. Event handlers that arrive later then find no order to act on.
     */
    override fun onDestroyView() {
        progress?.onHide()
        super.onDestroyView()
        mapMarkersHelper?.stop()
        mapMarkersHelper = null

        stopTripProgress()

        bottomSheetDialogCardChoose.dismiss()
        progress = null
        val holder = actionBarHolder
        holder?.setActionBarVisibility(View.GONE)
        cardRegisterDialog?.dismiss()
        sheetAnimator?.cancel()

        dismissChatSheet()
    }

    /**
     * Extra pixels added to the peek row's measured height in updatePeekHeight.
     */
    val dimensionPeek: Int
        get() = resources.getDimension(R.dimen.peekHeight).toInt()

    fun getOrderProgress(): OrderProgress? {
        return progress
    }

    /**
     * The host activity is refreshed for every event. Events for another order stop there, while a
     * null refId counts as the current order. In DriverAssignedState the sheet collapses and only
     * the progress is updated; every other state also updates the tip row and sheet and may refit
     * the map. The buttons are rebuilt in both cases.
     */
    override fun handleOrderEvent(eventOrderRefId: String?) {
        (activity as? frmRedirect)?.refreshUi()

        if (eventOrderRefId != null && dataStorage.currentOrderRefId != eventOrderRefId) {
            return
        }
        dismissChatIfUnavailable()
        handleOrderEvents()
        progress?.let { currentProgress ->
            dataStorage.getOrderService(currentProgress.refId)
                ?.let { currentOrderState ->
                    val paramRespOrderInfo = currentOrderState.getOrderInfo()
                    if (currentOrderState.isInState(DriverAssignedState::class.java)) {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                        currentProgress.update(paramRespOrderInfo)
                    } else {
                        updateTipLabel()
                        currentProgress.update(paramRespOrderInfo)
                        bottomSheetDialogOrderInfo.bindOrder(paramRespOrderInfo)
                        fitMapIfNeed()
                    }
                    updateFabContainers(paramRespOrderInfo)
                }
        }
    }

    /**
     * True once more than 10 000 ms have passed since the last map touch; for example, a touch at
     * t=5 000 allows a refit from t=15 001.
     */
    fun isTimeToRefresh() = System.currentTimeMillis() - lastOpenedTime > 10000L

    /**
     * Shows any result that arrived while paused, resets the waiting time, then refreshes the
     * progress, sheet, buttons, map and chat with the current order info.
     */
    override fun onResume() {
        super.onResume()
        handleOrderEvents()
        val orderProgress = progress
        if (orderProgress != null) {
            dataStorage.getOrderService(orderProgress.refId)?.updateWaitingTime(0L)
        }
        val orderInfo = getOrderInfoSafe()
        progress?.update(orderInfo)
        bottomSheetDialogOrderInfo.bindOrder(orderInfo)
        updateFabContainers(orderInfo)
        subscribeToMap()
        dismissChatIfUnavailable()
    }

    fun scrollToTop() {
        requireBinding().includeFooter.scrollViewInfo.scrollTo(0, 0)
    }

    /**
     * Removes the sticky event so it is not delivered again to the next subscriber.
     */
    fun onEventMainThread(event: CarFoundState.Marker) {
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * The flag lives in the companion, so it is shared by every instance; it is set in onStart and
     * cleared in onStop.
     */
    override fun onStart() {
        super.onStart()
        RESUMED_FLAG = true
    }

    override fun onStop() {
        super.onStop()
        RESUMED_FLAG = false
    }

    /**
     * The card dialog's content is set before addOrderInfoView looks inside it. The map and sheet
     * are set up before createOrderProgress, and the peek-height update that
     * bottomSheetOrderInfoSettings posts runs after this method, so it already sees the new
     * progress.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val holder = actionBarHolder
        holder?.setActionBarVisibility(View.VISIBLE)
        bottomSheetDialogCardChoose = BottomSheetDialog(requireActivity())
        val cardChooseView = requireActivity().layoutInflater.inflate(R.layout.card_choose, null)
        bottomSheetDialogCardChoose.setContentView(cardChooseView)
        addOrderInfoView()
        requireBinding().includeFooter.llPaymentChange.setOnClickListenerWithDebounce {
            updateCardViews(getOrderInfoSafe())
            bottomSheetDialogCardChoose.show()
        }
        runInBackground(CardBindsTask())
        requireBinding().llBlackout.setOnClickListenerWithDebounce {
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        initMap()
        bottomSheetOrderInfoSettings()
        // Throws if the argument is missing; newInstance always sets it.
        val orderRefId = requireArguments().getString("param_order_ref_id")!!
        createOrderProgress(orderRefId)
        requireBinding().tipContainer.binding.actionButton.setOnClickListenerWithDebounce {
            showTipDialog()
        }
        updateTipLabel()

        fbAlignMap.setOnClickListenerWithDebounce {
            val orderProgress = getOrderProgress()
            if (orderProgress != null) {
                // On the trip screen the camera moves to the car (or the pickup) and the button hides
                // once it has. Every other screen forces a refit.
                if (orderProgress is OrderProgressTrip) {
                    if (orderProgress.moveToAutoLocation()) {
                        fbAlignMap.hide()
                    }
                } else {
                    fitMapIfNeed(true)
                }
            }
        }
    }

    fun restartTasks() {
        runInBackground(CardBindsTask())
    }

    /**
     * Always returns true. Back collapses an expanded sheet; otherwise it sends the whole task to
     * the background instead of closing the screen.
     */
    override fun isProgressCancelable(): Boolean {
        // closing bottom sheet by back
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            requireActivity().moveTaskToBack(true)
        }
        return true
    }

    override fun onProgressDone(taskId: Int, task: Runnable) {
        super.onProgressDone(taskId, task)
    }

    /**
     * When the event is for another order, that order's chat is closed first. The progress is then
     * rebuilt for the event's order and the sheet is refreshed with its info.
     */
    fun onEventMainThread(event: ApplicationManager.PendingOrderState) {
        val orderProgress = progress
        if (orderProgress != null && event.orderRefId != orderProgress.refId) {
            dismissChatSheet()
        }
        createOrderProgress(event.orderRefId)
        val orderInfo = getOrderInfoSafe()
        progress?.update(orderInfo)
        bottomSheetDialogOrderInfo.bindOrder(orderInfo)
        dismissChatIfUnavailable()
    }

    /**
     * Shows pending results only when they belong to the order on screen.
     */
    fun onEventMainThread(event: RefId) {
        val orderProgress = progress
        if (orderProgress != null && event.refId == orderProgress.refId) {
            handleOrderEvents()
        }
    }

    /**
     * Ignores events with no order id. After the open-chat case, the buttons are rebuilt, which
     * also refreshes their counters, and a new message raises a system notification.
     */
    fun onEventMainThread(event: OrderEvents.ChatMessage?) {
        if (event?.orderRefId == null) {
            return
        }
        (activity as? frmRedirect)?.refreshUi()
        val chat = findOrderChat(event.orderRefId)
        // An open chat only needs its counters refreshed
        if (chat != null && chat.isResumed && ClientApplication.getInstance().isInForeground()) {
            if (event.isNewMessage) {
                dataStorage.playChatSound()
            }
            updateEventCounts(event.orderRefId)
            return
        }
        updateFabContainers(getOrderInfoSafe())
        if (event.isNewMessage) {
            val orderRefId = requireNotNull(event.orderRefId)
            NotificationHelper.showNotification(orderRefId, dataStorage.chatManager.getNotificationMessage(event.orderRefId))
        }
    }

    /**
     * Opens the chat only if one is not already open for that order, which avoids stacking
     * duplicate sheets.
     */
    fun onEventMainThread(event: OrderChatManager.OrderChatNeedOpenEvent) {
        if (findOrderChat(event.orderRefId) == null) {
            showOrderChat(event.orderRefId)
        }
    }

    /**
     * Events for another order are ignored; otherwise the chat counters on both buttons are
     * refreshed.
     */
    fun onEventMainThread(event: OrderChatManager.OrderChatLastReadedEvent?) {
        if (event?.orderRefId != null && progress?.refId != event.orderRefId) {
            return
        }
        updateEventCounts(event!!.orderRefId)
    }

    /**
     * RESUMED_FLAG is shared by all instances and follows onStart and onStop.
     */
    companion object {
        private var RESUMED_FLAG = false

        /**
         * The only shown way to pass the order id, which onViewCreated requires.
         */
        fun newInstance(orderRefId: String): frmOrderProgressOnMap {
            val that = frmOrderProgressOnMap()
            val args = Bundle()
            args.putString("param_order_ref_id", orderRefId)
            that.arguments = args
            return that
        }

        fun isResumed(): Boolean {
            return RESUMED_FLAG
        }
    }
}
