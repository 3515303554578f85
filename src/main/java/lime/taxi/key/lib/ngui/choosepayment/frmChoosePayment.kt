/*
 * Lets the user pick how one order, identified by the ref id in the fragment arguments, is paid
 * for, and optionally pick a coupon. Payment rows go into bottomColumn and coupon rows into
 * leftColumn: cash, an offered contract, each bound card and an add-card link in one, coupons in
 * the other. Both lists are rebuilt from scratch on resume, after every pick and after some
 * order-state results. Click listeners write the choice into the shared composing order data and
 * into userInfo.lastPaymentVariant, and the row builders read these back to decide which row gets
 * the chevron marker. Results of asynchronous order calls arrive as RefId events and are
 * dispatched in handleOrderState.
 */
package lime.taxi.key.lib.ngui.choosepayment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.core.OrderSession
import lime.taxi.key.lib.comm.payment.PaymentTypeCard
import lime.taxi.key.lib.comm.payment.PaymentTypeCash
import lime.taxi.key.lib.comm.payment.PaymentTypeContract
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.dao.Settings
import lime.taxi.key.lib.dao.UserInfo
import app.binding.ScrollingFormBinding as FrmchoosepaymentBinding
import lime.taxi.key.lib.ngui.AbstractBaseFragmentKt
import lime.taxi.key.lib.ngui.ListItemWidget
import lime.taxi.key.lib.ngui.RegisterCardFragment
import lime.taxi.key.lib.ngui.frmErrorChooseCoupon
import lime.taxi.key.lib.ngui.frmInputPromoCode
import lime.taxi.key.lib.ngui.frmInviteFriends
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.DialogBtnData
import lime.taxi.key.lib.ngui.utils.PayTypeHelper
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import lime.taxi.taxiclient.webAPIv2.ParamCardBindInfo
import lime.taxi.taxiclient.webAPIv2.ParamCouponInfo
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig
import app.geo.CrashLogger
import app.model.ItemBase
import app.model.JobModel
import app.model.KeyModel
import app.model.LocaleModel
import app.model.MediaModel
import app.model.NoticeBase
import app.model.NoticeModel
import app.model.OrderModel
import app.model.PaymentBase
import app.model.PaymentModel
import app.model.TagBase
import app.model2.EstimateRequest
import app.model2.OrderFinishedState
import app.model2.RefId
import app.model2.TypedResult
import app.res.BoolIds
import app.res.IdIds
import app.res.LayoutIds
import app.res.StringIds
import app.session.TaxiSessionManager
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale

/**
 * Inflates the scrolling-form binding. Create it through createInstance, because onCreateView
 * requires the param_order_ref_id argument to be present.
 */
class frmChoosePayment : AbstractBaseFragmentKt<FrmchoosepaymentBinding>(FrmchoosepaymentBinding::inflate) {

    /**
     * Loaded once in onCreateView and changed in place. Each selection change writes it back with
     * setAndSaveUserInfo, so lastPaymentVariant and lastCardUsed are kept in settings.
     */
    private lateinit var userInfo: UserInfo
    /**
     * Config read once in onCreateView. It decides whether coupons are shown and whether the promo
     * links are added.
     */
    private lateinit var config: ParamRespConfig
    /**
     * Holds the add-card dialog so that onDestroyView can dismiss it.
     */
    private var dialog: AlertDialog? = null
    private lateinit var orderRefId: String
    /**
     * Request code used to start frmErrorChooseCoupon. onActivityResult compares against it.
     */
    private val resultRequestCode = 1
    /**
     * Refilled by each updateCouponList call. After sorting, index 0 holds the synthetic no-coupon
     * entry whenever the config lists at least one coupon.
     */
    private val couponList = ArrayList<ParamCouponInfo>()

    /**
     * Opens a two-button dialog on a long press. It casts the view's tag to ParamCardBindInfo, so
     * it may only be attached to rows built by createCardItem.
     */
    private val cardLongClickListener = View.OnLongClickListener { view ->
        val title = getString(StringIds.cardLongClickTitle)
        val deleteButtonName = getString(StringIds.deleteCardText)
        val deleteButtonData =
            DialogBtnData(deleteButtonName) {
                // Passes the order's ref id and the pressed card's binding id to the order
                // controller. The outcome comes back later as a RefId event and is handled in
                // handleOrderState.
                dataStorage.appStateHolder.orderController.bindCardToOrder(orderRefId, (view.tag as ParamCardBindInfo).bindingId)
            }
        val cancelButtonName = getString(StringIds.cancelText)
        // A null action means the cancel button only closes the dialog.
        val cancelButtonData = DialogBtnData(cancelButtonName, null)
        AlertUtils.buildDialog(title, null, deleteButtonData, cancelButtonData).show(parentFragmentManager, null)
        true
    }

    // lastPaymentVariant: 1 - cash, 2 - contract, 3 - card
    private val payClickListener = View.OnClickListener { view ->
        val settings = dataStorage.settings
        // The shared composing order may by now belong to another order. In that case the click is
        // ignored, so a stale screen cannot change the current order.
        val refId = composingStateManager.orderData.refid
        if (refId != orderRefId) {
            return@OnClickListener
        }

        // The row's tag selects the type. Cash rows have no tag. The contract row carries
        // predlagdogovorid, matched here as Int. Card rows carry their ParamCardBindInfo.
        if (view.tag == null) {
            userInfo.lastPaymentVariant = 1
            // Cash payment keeps the order's current bonus flag and coupon id.
            orderData.paymentType =
                PaymentTypeCash(orderData.withbonus, orderData.couponId)
        }
        if (view.tag is Int) {
            userInfo.lastPaymentVariant = 2
            // Contract payment is built with no bonus flag or coupon.
            orderData.paymentType = PaymentTypeContract()
        }
        if (view.tag is ParamCardBindInfo) {
            userInfo.lastPaymentVariant = 3
            orderData.paymentType =
                PaymentTypeCard(
                    orderData.withbonus,
                    orderData.couponId,
                    view.tag as ParamCardBindInfo
                )
        }
        // Saves the new variant. saveLastCardUsed then copies whatever orderData.card holds at
        // this point and saves again.
        settings.setAndSaveUserInfo(userInfo)
        saveLastCardUsed()
        // Rebuilds both columns so the chevron moves to the new choice. Coupons are refreshed
        // because updateCouponList first passes the order through
        // PayTypeHelper.clearInvalidCoupon.
        updatePaymentViews()
        updateCouponList()
        // A new cost estimate is started only when the order has none.
        if (orderData.estimCostInfo == null) {
            composingStateManager.startRunning(EstimateRequest())
        }
    }

    private val couponClickListener = View.OnClickListener { view ->
        val refId = composingStateManager.orderData.refid
        if (refId != orderRefId) {
            return@OnClickListener
        }

        // While the last variant is contract (2), coupon changes are refused with a message
        // dialog, and couponId stays unchanged.
        if (userInfo.lastPaymentVariant != 2) {
            // The tag is set by createCouponItem. The no-coupon entry has idx null, so picking it
            // sets couponId to null.
            val couponInfo = view.tag as ParamCouponInfo
            orderData.couponId = couponInfo.idx
            updateCouponList()
            if (orderData.estimCostInfo == null) {
                composingStateManager.startRunning(EstimateRequest())
            }
        } else {
            AlertUtils.messageResDialog(StringIds.cannotChangeText).show(parentFragmentManager, null)
        }
    }

    /**
     * Also called from onActivityResult with the root view. The returned dialog is kept so that
     * onDestroyView can close it.
     */
    private val addCardClickListener = View.OnClickListener { view ->
        dialog = RegisterCardFragment.buildAddCardDialog(this, null, orderRefId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Both non-null assertions throw if the fragment was created without the ref-id argument,
        // so createInstance is required.
        orderRefId = arguments!!.getString("param_order_ref_id")!!
        userInfo = dataStorage.settings.userInfo
        config = dataStorage.settings.currentConfig
        return view
    }

    /**
     * A result from the coupon error screen with resultCode 2 opens the add-card dialog. A
     * resultCode of 3 for any other request pops this screen. The superclass is still called in
     * both cases.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == resultRequestCode) {
            if (resultCode == 2) {
                addCardClickListener.onClick(requireView())
            }
        } else if (resultCode == 3) {
            popBackStack()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Rows are drawn first from stored data. startOrderFlow and checkOrderAsync then refresh the
     * order; their results arrive as RefId events that can redraw the rows.
     */
    override fun onResume() {
        super.onResume()
        updatePaymentViews()
        updateCouponList()
        val orderManager = dataStorage.appStateHolder.orderController
        orderManager.startOrderFlow(orderRefId, false)
        orderManager.checkOrderAsync(orderRefId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dialog?.dismiss()
    }

    /**
     * headerFrame acts as the progress indicator. handleOrderState shows it while the state is
     * TypedResult and hides it once the state is OrderFinishedState.
     */
    fun setProgressVisible(show: Boolean) {
        requireBinding().headerFrame.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * The list of bound cards changed, so only the payment column is rebuilt.
     */
    fun onEventMainThread(event: Settings.CardBindListChangedEvent?) {
        updatePaymentViews()
    }

    private val orderData: ComposingOrderData
        get() = dataStorage.appStateHolder.composingOrderData

    private val composingStateManager: OrderSession
        get() = dataStorage.orderState

    /**
     * Rebuilds the payment column from scratch in fixed order: cash, the contract when one is
     * offered, cards, then the add-card link when payByCardInfo is configured.
     */
    protected fun updatePaymentViews() {
        requireBinding().bottomColumn.removeAllViews()
        // Normalizes the payment type before any row reads orderData to place its chevron.
        PayTypeHelper.normalizePaymentType(orderData)
        requireBinding().bottomColumn.addView(createCashItem())
        if (orderData.respCheckOrder?.predlagdogovorid != null) {
            requireBinding().bottomColumn.addView(createContractItem(orderData.respCheckOrder!!))
        }
        val cards = dataStorage.settings.listCardBinds
        // Sorts the list by formattedPan text with plain string comparison, so the order follows
        // the formatted text and not a numeric value.
        Collections.sort(cards) { first, second ->
            first.formattedPan().compareTo(
                second.formattedPan()
            )
        }
        for (card in cards) {
            requireBinding().bottomColumn.addView(createCardItem(card))
        }
        if (dataStorage.settings.currentConfig.payByCardInfo != null) {
            requireBinding().bottomColumn.addView(createAddCardItem())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With coupons disabled, the coupon column and its title are hidden. updateCouponList then
        // also skips filling that column.
        if (!config.isCouponEnabled) {
            requireBinding().leftColumn.visibility = View.GONE
            requireBinding().titleText.visibility = View.GONE
        }
        requireBinding().includedPanel.title.text = getString(StringIds.paymentScreenTitle)
        val backButton = requireBinding().includedPanel.llBack
        backButton.setOnClickListenerWithDebounce {
            popBackStack()
        }
    }

    /**
     * Events for other orders are ignored.
     */
    fun onEventMainThread(result: RefId) {
        if (result.refId == orderRefId) {
            handleOrderState()
        }
    }

    private fun handleOrderState() {
        // Events can arrive while the fragment is detached. requireView and requireContext below
        // would throw then, so this guard stops them.
        if (!isAdded) return
        val orderManager = dataStorage.appStateHolder.orderController
        val stateOrder = orderManager.getStateOrOrder(orderRefId)
        if (stateOrder != null) {
            // TypedResult counts as in progress. OrderFinishedState hides progress and dispatches
            // on the model's type. Each handled case calls clearState so the same result is not
            // handled again by a later event.
            when (val state = stateOrder.state) {
                is TypedResult -> {
                    setProgressVisible(true)
                }

                is OrderFinishedState -> {
                    setProgressVisible(false)
                    val model = state.model
                    if (model != null) {
                        // The type checks below are independent ifs. A model that is more than one
                        // of these base types passes through each matching block.
                        if (model is ItemBase && isAdded) {
                            stateOrder.clearState()
                            if (model is KeyModel) {
                            } else if (model is LocaleModel) {
                                SnackbarUtils.showSnackbarRes(
                                    requireView(), StringIds.couponLoadError
                                )
                            } else if (model is JobModel) {
                                // Throws if respCheckOrder is null. Only the first error with code
                                // "01" or "02" is acted on; the loop then breaks.
                                val respCheckOrder = orderData.respCheckOrder!!
                                for (errInfo in respCheckOrder.responseErrorInfoList) {
                                    if (errInfo.code == "01" || errInfo.code == "02") {
                                        val intent =
                                            Intent(requireContext(), frmErrorChooseCoupon::class.java)
                                        // A null title is passed as an empty string. Line breaks
                                        // are removed from the message before it is handed to the
                                        // error screen.
                                        intent.putExtra(
                                            "title", errInfo.title ?: ""
                                        )
                                        intent.putExtra(
                                            "message",
                                            errInfo.message.replace("\n", "")
                                        )
                                        startActivityForResult(
                                            intent,
                                            resultRequestCode
                                        )
                                        // The coupon is dropped right after the error screen
                                        // starts, so the order no longer carries it whatever that
                                        // screen returns.
                                        orderData.couponId = null
                                        val settings = dataStorage.settings
                                        settings.setAndSaveUserInfo(userInfo)
                                        updateCouponList()
                                        break
                                    }
                                }
                            } else if (model is MediaModel) {
                            }
                        }
                        if (model is PaymentBase) {
                            stateOrder.clearState()
                            if (model is PaymentModel) {
                                updateCouponList()
                            }
                        }
                        // A TagBase result only rebuilds the payment rows.
                        if (model is TagBase) {
                            stateOrder.clearState()
                            updatePaymentViews()
                        }
                        // An OrderModel result shows the card-deleted snackbar and rebuilds the
                        // rows. A NoticeModel result shows the delete-failed message and leaves
                        // the rows as they are.
                        if (model is NoticeBase) {
                            if (model is OrderModel) {
                                stateOrder.clearState()
                                SnackbarUtils.showSnackbarById(
                                    requireView(),
                                    StringIds.cardDeleted
                                )
                                updatePaymentViews()
                            } else if (model is NoticeModel) {
                                stateOrder.clearState()
                                SnackbarUtils.showSnackbarRes(
                                    requireView(),
                                    StringIds.cardDeleteFailed
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a text-only row with no icon or chevron, in the primary colour. It is used for the
     * promo, how-to-get-coupon and add-card links.
     */
    private fun createLinkItem(nameLink: String): ListItemWidget {
        val listItem = ListItemWidget(requireActivity(), null)
        listItem.setFirstLine(nameLink)
        listItem.setChevronIcon(null)
        listItem.setIcon(null)
        listItem.setFirstLineTextColor(ContextCompat.getColor(requireContext(), BoolIds.colorPrimary))
        return listItem
    }

    private fun createRegisterPromoItem(): ListItemWidget {
        val nameLink = resources.getString(StringIds.registerPromoText)
        val listItem = createLinkItem(nameLink)
        listItem.setOnClickListenerWithDebounce {
            val intent = Intent(requireActivity(), frmInputPromoCode::class.java)
            startActivity(intent)
        }
        return listItem
    }

    private fun createHowGetCouponItem(): ListItemWidget {
        val nameLink = resources.getString(StringIds.howGetCouponText)
        val listItem = createLinkItem(nameLink)
        listItem.setOnClickListenerWithDebounce {
            val intent = Intent(requireActivity(), frmInviteFriends::class.java)
            startActivity(intent)
        }
        return listItem
    }

    /**
     * Synthetic "no coupon" entry with idx null. Choosing it clears the order's coupon.
     */
    private fun createNoCouponInfo(): ParamCouponInfo {
        val couponInfo = ParamCouponInfo()
        couponInfo.idx = null
        couponInfo.name = getString(StringIds.noCouponText)
        return couponInfo
    }

    private fun createCouponItem(couponInfo: ParamCouponInfo): ListItemWidget {
        val format = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        val settings = TaxiSessionManager.getInstance().settings
        val formatters = settings.formatters
        val listItem = ListItemWidget(requireActivity(), null)
        // Shows the nominal formatted by the presenter, then ". " and the name. For the no-coupon
        // entry this is replaced by the name alone a few lines below.
        listItem.setFirstLine(formatters.presenter.plain(couponInfo.nominal) +
                ". " + couponInfo.name)
        listItem.setOnClickListenerWithDebounce { couponClickListener.onClick(listItem) }
        val refId = composingStateManager.orderData.refid
        // The chevron marks the selected coupon. This is the no-coupon entry when both ids are
        // null, otherwise the coupon whose idx equals orderData.couponId, and only while this
        // screen's order is the current one.
        if (refId == orderRefId && ((couponInfo.idx == null && orderData.couponId == null) ||
                    (couponInfo.idx != null && orderData.couponId != null && couponInfo.idx == orderData.couponId))
        ) {
            listItem.setChevronIcon(ContextCompat.getDrawable(requireContext(), IdIds.iconChevron))
            listItem.setIvChevronColorFilter(ContextCompat.getColor(requireContext(), BoolIds.colorPrimary))
        } else {
            listItem.setChevronIcon(null)
        }
        if (couponInfo.idx != null) {
            listItem.setIcon(ContextCompat.getDrawable(requireContext(), IdIds.iconCoupon))
            if (couponInfo.dateEnd != null) {
                listItem.setSecondLine(
                    getString(StringIds.validUntil, format.format(couponInfo.dateEnd)))
            }
        } else {
            listItem.setIcon(ContextCompat.getDrawable(requireContext(), IdIds.iconNoCoupon))
            listItem.setFirstLine(couponInfo.name)
        }
        // Formatting and reparsing both dates with the day-only pattern drops the time of day, so
        // the difference is in whole days. Rounding absorbs daylight-saving hour shifts. For
        // example, dateEnd 10.03 18:00 and now 07.03 09:00 give 3 days.
        try {
            if (couponInfo.dateEnd != null) {
                val date = requireNotNull(format.parse(format.format(couponInfo.dateEnd)))
                val now = requireNotNull(format.parse(format.format(Date())))
                val days: Int = Math.round((date.time - now.time) / (1000.0 * 60 * 60 * 24)).toInt()
                // Below the warning threshold, the second line is replaced by days-left plus
                // valid-until in the expiring colour. A past date gives a negative count and also
                // passes this check.
                if (days < resources.getInteger(LayoutIds.couponWarningDays)) {
                    listItem
                        .setSecondLineTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                BoolIds.colorExpiring
                            )
                        )
                    listItem
                        .setSecondLine(getString(StringIds.daysLeft, days.toString()) +
                            " " +
                            getString(StringIds.validUntil, format.format(couponInfo.dateEnd)))
                }
            } else {
                // Coupons without an end date get a muted second-line colour, and so does the
                // synthetic no-coupon entry.
                listItem
                    .setSecondLineTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            BoolIds.colorMuted
                        )
                    )
            }
        } catch (e: ParseException) {
            // A parse failure is logged and the row is still returned with whatever was set before
            // the exception.
            CrashLogger.getInstance().logUncaught("frmCouponWidget parse", e)
        }
        // couponClickListener reads this tag.
        listItem.tag = couponInfo
        return listItem
    }

    /**
     * The chevron shows only if the order has a card, the last variant is card (3), the saved last
     * card has this row's bindingId and the order is current. When orderData.card is null, the
     * chevron is not touched at all.
     */
    private fun createCardItem(card: ParamCardBindInfo): ListItemWidget {
        val listItem = ListItemWidget(requireActivity(), null)
        listItem.setFirstLine(card.formattedPan())
        listItem.setOnLongClickListener(cardLongClickListener)
        listItem.setOnClickListenerWithDebounce { payClickListener.onClick(listItem) }
        if (orderData.card != null) {
            if (userInfo.lastPaymentVariant == 3) {
                if (userInfo.lastCardUsed != null) {
                    if (userInfo.lastCardUsed.bindingId == card.bindingId) {
                        val refId = composingStateManager.orderData.refid
                        if (refId == orderRefId) {
                            listItem.setChevronIcon(ContextCompat.getDrawable(requireContext(), IdIds.iconChevron))
                            listItem
                                .setIvChevronColorFilter(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        BoolIds.colorPrimary
                                    )
                                )
                        } else {
                            listItem.setChevronIcon(null)
                        }
                    } else {
                        listItem.setChevronIcon(null)
                    }
                } else {
                    listItem.setChevronIcon(null)
                }
            } else {
                listItem.setChevronIcon(null)
            }
        }
        listItem.setIcon(ContextCompat.getDrawable(requireContext(), IdIds.iconCard))
        // payClickListener and cardLongClickListener both read this tag.
        listItem.tag = card
        return listItem
    }

    private fun createCashItem(): ListItemWidget {
        val listItem = ListItemWidget(requireActivity(), null)
        val stateManager = composingStateManager
        // Variant 0 is treated like cash (1), so with no recorded choice the cash row carries the
        // chevron.
        if (userInfo.lastPaymentVariant == 1 || userInfo.lastPaymentVariant == 0) {
            val refId = stateManager.orderData.refid
            if (refId == orderRefId) {
                listItem.setChevronIcon(ContextCompat.getDrawable(requireContext(), IdIds.iconChevron))
                listItem
                    .setIvChevronColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            BoolIds.colorPrimary
                        )
                    )
            } else {
                listItem.setChevronIcon(null)
            }
        } else {
            listItem.setChevronIcon(null)
        }
        listItem.setFirstLine(getString(StringIds.cashText))
        listItem.setOnClickListenerWithDebounce { payClickListener.onClick(listItem) }
        listItem.setIcon(ContextCompat.getDrawable(requireContext(), IdIds.iconCash))
        return listItem
    }

    /**
     * Builds the contract row from the check-order response: the contract name on the first line
     * and a fixed label on the second.
     */
    private fun createContractItem(contractSrc: ParamRespCheckOrder): ListItemWidget {
        val listItem = ListItemWidget(requireActivity(), null)
        if (userInfo.lastPaymentVariant == 2) {
            val refId = composingStateManager.orderData.refid
            if (refId == orderRefId) {
                listItem.setChevronIcon(ContextCompat.getDrawable(requireContext(), IdIds.iconChevron))
                listItem
                    .setIvChevronColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            BoolIds.colorPrimary
                        )
                    )
            } else {
                listItem.setChevronIcon(null)
            }
        } else {
            listItem.setChevronIcon(null)
        }
        listItem.setFirstLine(contractSrc.predlagdogovorname)
        listItem.setSecondLine(getString(StringIds.contractText))
        listItem.setOnClickListenerWithDebounce { payClickListener.onClick(listItem) }
        // payClickListener recognizes this Int tag as the contract choice.
        listItem.tag = contractSrc.predlagdogovorid
        listItem.setIcon(ContextCompat.getDrawable(requireContext(), IdIds.iconContract))
        return listItem
    }

    private fun createAddCardItem(): ListItemWidget {
        val nameLink = resources.getString(StringIds.addCardText)
        val listItem = createLinkItem(nameLink)
        listItem.setOnClickListenerWithDebounce {
            addCardClickListener.onClick(
                listItem
            )
        }
        return listItem
    }

    private fun saveLastCardUsed() {
        // Copies the order's current card, which may be null, into userInfo. createCardItem later
        // compares its bindingId against each row.
        userInfo.lastCardUsed = orderData.card
        val settings = dataStorage.settings
        settings.setAndSaveUserInfo(userInfo)
    }

    /**
     * Rebuilds the coupon column. Coupons are copied from the current config every time, but the
     * views are cleared and refilled only when coupons are enabled.
     */
    private fun updateCouponList() {
        // Runs before the rows are built, so the chevron reflects the coupon left after invalid
        // ones are cleared.
        PayTypeHelper.clearInvalidCoupon(orderData)
        couponList.clear()
        couponList.addAll(dataStorage.settings.currentConfig.couponList)
        if (config.isCouponEnabled) {
            // Coupons are sorted by their own compareTo. The no-coupon entry is inserted at index
            // 0 after sorting, and only when at least one coupon exists.
            Collections.sort(couponList) { first, second -> first.compareTo(second) }
            if (couponList.size > 0) {
                couponList.add(0, createNoCouponInfo())
            }
            requireBinding().leftColumn.removeAllViews()
            for (info in couponList) {
                requireBinding().leftColumn.addView(createCouponItem(info))
            }
            // The promo-code and how-to-get-coupon links are added only when bonusInfoRef is set,
            // even if the coupon list is empty.
            if (config.bonusInfoRef != null) {
                requireBinding().leftColumn.addView(createRegisterPromoItem())
                requireBinding().leftColumn.addView(createHowGetCouponItem())
            }
        }
    }

    companion object {

        @JvmStatic
        fun createInstance(orderRefId: String): frmChoosePayment {
            val fragment =
                frmChoosePayment()
            val bundle = Bundle()
            bundle.putString("param_order_ref_id", orderRefId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
