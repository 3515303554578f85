/*
 * Shows a bottom sheet where the user picks how to pay for one order and, when coupons are
 * enabled, which coupon to apply; the choices are cash, a contract when offered, a saved card, or
 * adding a new card. updateList rebuilds the whole recycler content from shared session objects
 * (composingOrderData, userInfo, settings). Each holder's click callback writes the choice back
 * into those objects, saves userInfo and starts an estimate if none exists yet. Order updates
 * arrive as RefId events through EventBus; refreshOrderState reads the order's state, clears it
 * and then refreshes the list, shows a snackbar or dismisses. The sheet must be built through
 * newInstance, and the EventBus registration made in onViewCreated is undone in onDestroyView.
 */
package lime.taxi.key.lib.ngui.choosepayment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.binding.AppCompatImageTextBinding
import app.binding.CoordinatorListBinding
import app.binding.ItemEmptyBinding
import app.binding.OvalAccentBinding
import app.binding.OvalButtonsBinding
import app.binding.RadioOptionBinding
import app.binding.RadioRowBinding
import app.core.OrderSession
import de.greenrobot.event.EventBus
import lime.taxi.key.lib.comm.payment.PaymentTypeCard
import lime.taxi.key.lib.comm.payment.PaymentTypeCash
import lime.taxi.key.lib.comm.payment.PaymentTypeContract
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.dao.Settings
import lime.taxi.key.lib.ngui.AbstractBaseFragment
import lime.taxi.key.lib.ngui.BottomSheetDialogFragmentBase
import lime.taxi.key.lib.ngui.RegisterCardFragment
import lime.taxi.key.lib.ngui.adapter.LimeRecyclerAdapter
import lime.taxi.key.lib.ngui.choosepayment.adapter.AddCardHolder
import lime.taxi.key.lib.ngui.choosepayment.adapter.CouponHolder
import lime.taxi.key.lib.ngui.choosepayment.adapter.Divider2dpHolder
import lime.taxi.key.lib.ngui.choosepayment.adapter.DividerHolder
import lime.taxi.key.lib.ngui.choosepayment.adapter.PaymentHeaderHolder
import lime.taxi.key.lib.ngui.choosepayment.adapter.PaymentTypeHolder
import lime.taxi.key.lib.ngui.choosepayment.adapter.ReferralHolder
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
import app.res.StringIds
import app.session.TaxiSessionManager
import app.model2.EstimateRequest
import app.model2.OrderFinishedState
import app.model2.RefId
import app.model2.TypedResult

/**
 * The parent fragment must implement IParentBottomSheetChooseOnMap and extend
 * AbstractBaseFragment; both casts run only when card registration is opened or completes, so a
 * wrong parent fails there rather than when the sheet is created.
 */
class BottomSheetChoosePayment : BottomSheetDialogFragmentBase<CoordinatorListBinding>(CoordinatorListBinding::inflate) {
    companion object {
        val TAG = BottomSheetChoosePayment::class.java.name

        /**
         * Stores the order reference id under the key that onCreateView reads back; a sheet
         * created without it throws in onCreateView.
         */
        fun newInstance(orderRefId: String) = BottomSheetChoosePayment().apply {
            arguments = Bundle().also {
                it.putString("param_order_ref_id", orderRefId)
            }
        }
    }

    /**
     * Request code for the coupon error screen started in refreshOrderState and matched in
     * onActivityResult; it is the only request code this fragment starts an activity with.
     */
    private val couponErrorRequestCode: Int = 1

    /**
     * Assigned in onCreateView, before onViewCreated registers for events, so event handlers and
     * holder callbacks can rely on it being set.
     */
    private lateinit var orderRefId: String

    /**
     * currentConfig and userInfo are read once, when the fragment is constructed; updateList reads
     * payByCardInfo and couponList from settings afresh, but isCouponEnabled and bonusInfoRef come
     * from this captured reference.
     */
    private val dataHolder = TaxiSessionManager.getInstance()
    private val currentConfig = dataHolder.settings.currentConfig
    private val userInfo = dataHolder.settings.userInfo

    /**
     * A getter, so every access re-reads the session's current order state instead of holding one
     * captured at construction.
     */
    private val composingStateManager2: OrderSession
        get() = dataHolder.orderState

    private val parentHandler: IParentBottomSheetChooseOnMap by lazy {
        parentFragment as IParentBottomSheetChooseOnMap
    }
    /**
     * Maps each item class to a holder factory and a binding inflater through the register calls
     * in onViewCreated; updateList fills it with instances of those classes.
     */
    private val adapter = LimeRecyclerAdapter<Any>()

    /**
     * Re-read on every access, like composingStateManager2, so holder callbacks always write into
     * the current composing order.
     */
    private val composingOrderData: ComposingOrderData
        get() = dataHolder.appStateHolder.composingOrderData

    /**
     * Only results of the coupon error screen are handled here; any other result code from that
     * screen leaves the sheet open, and every result is still passed to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == couponErrorRequestCode) {
            // 2: add a card, 3: close the sheet
            when (resultCode) {
                2 -> openCardRegistration()
                3 -> dismiss()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The double-bang throws if the argument is missing, which only happens when the sheet is
        // not created through newInstance.
        val string = requireNotNull(arguments).getString("param_order_ref_id")!!
        orderRefId = string

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)

        // Closes any card registration dialog opened from this sheet, so it does not stay on
        // screen after the sheet's view is gone.
        registerCardDialog?.dismiss()
    }

    private var registerCardDialog: AlertDialog? = null

    /**
     * Runs on each RefId event for this order. A TypedResult state shows the content; an
     * OrderFinishedState hides it and dispatches on the state's model through four separate when
     * blocks. A model that implements several of the matched base types is handled by each
     * matching block in turn. A null order, a null model or any other state leaves the view as it
     * is.
     */
    fun refreshOrderState() {
        if (!isAdded)
            return
        val orderManager = dataHolder.appStateHolder.orderController
        val newOrder = orderManager.getStateOrOrder(orderRefId)
        if (newOrder != null) {
            val state = newOrder.state
            when (state) {
                is TypedResult -> setContentVisible(true)
                is OrderFinishedState -> {
                    // Content stays hidden after a finished state is handled, until a later
                    // TypedResult makes it visible again.
                    setContentVisible(false)
                    val item = state.model
                    if (item != null) {
                        when (item) {
                            is ItemBase -> run {
                                if (!isAdded)
                                    return@run
                                // Cleared before acting in every branch of this block, including
                                // MediaModel, which does nothing else.
                                newOrder.clearState()
                                when (item) {
                                    is KeyModel -> {
                                        dismiss()
                                    }
                                    is LocaleModel -> {
                                        SnackbarUtils.showSnackbarRes(requireView(), StringIds.orderError)
                                    }
                                    is JobModel -> {
                                        // A JobModel result requires respCheckOrder to be set,
                                        // otherwise this throws. Only the first error entry with
                                        // code "01" or "02" is handled, because return@run leaves
                                        // the block right after it; the sheet then stays open. If
                                        // no entry matches, the sheet is dismissed.
                                        val respCheckOrder = composingOrderData.respCheckOrder!!
                                        respCheckOrder.responseErrorInfoList.forEach {
                                            if (it.code == "01" || it.code == "02") {
                                                val intent = Intent(context, frmErrorChooseCoupon::class.java)
                                                // A null title becomes an empty string; newlines are
                                                // removed from the message without a replacement, so
                                                // "a\nb" becomes "ab".
                                                intent.putExtra("title", it.title ?: "")
                                                intent.putExtra("message", it.message.replace("\n", ""))
                                                startActivityForResult(intent, couponErrorRequestCode)

                                                // Clearing the coupon and rebuilding the list
                                                // removes the coupon selection while the error
                                                // screen is shown.
                                                composingOrderData.couponId = null
                                                dataHolder.settings.setAndSaveUserInfo(userInfo)
                                                updateList()
                                                return@run
                                            }
                                        }
                                        dismiss()
                                    }
                                    is MediaModel -> {
                                    }
                                }
                            }
                        }
                        // Any PaymentBase clears the state, but only PaymentModel refreshes the
                        // list.
                        when (item) {
                            is PaymentBase -> {
                                newOrder.clearState()
                                when (item) {
                                    is PaymentModel -> {
                                        updateList()
                                    }
                                }
                            }
                        }

                        // Every TagBase model clears the state and rebuilds the list, whatever its
                        // subtype.
                        when (item) {
                            is TagBase -> {
                                newOrder.clearState()
                                updateList()
                            }
                        }

                        // OrderModel shows the card deleted snackbar and rebuilds the list;
                        // NoticeModel shows the failure snackbar and leaves the list unchanged.
                        when (item) {
                            is NoticeBase -> {
                                newOrder.clearState()
                                when (item) {
                                    is OrderModel -> {
                                        SnackbarUtils.showSnackbarById(requireView(), StringIds.cardDeleted)
                                        updateList()
                                    }
                                    is NoticeModel -> {
                                        SnackbarUtils.showSnackbarRes(requireView(), StringIds.cardDeleteFailed)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun setContentVisible(value: Boolean) {
        // GONE also removes the container from layout, not only from view.
        binding.frameContainer.visibility = if (value) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        // The list is rebuilt on every resume, so changes made on screens opened from the sheet
        // show up when it returns.
        updateList()
        // post defers the scroll until the list has processed the items that updateList just set.
        binding.recyclerList.post {
            binding.recyclerList.smoothScrollToPosition(0)
        }
        dataHolder.appStateHolder.orderController.startOrderFlow(orderRefId, false)
        dataHolder.appStateHolder.orderController.checkOrderAsync(orderRefId)
    }

    /**
     * Delivered on the main thread by EventBus's onEventMainThread naming convention; any change
     * to the bound card list rebuilds the list.
     */
    fun onEventMainThread(@Suppress("UNUSED_PARAMETER") event: Settings.CardBindListChangedEvent?) {
        updateList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView: RefId and card list events reach the sheet.
        EventBus.getDefault().register(this)

        binding.submitButton.setOnClickListenerWithDebounce {
            dismiss()
        }
        binding.recyclerList.adapter = adapter
        // The coupon callback ignores clicks unless the session's current order is this sheet's
        // order. With the contract variant the coupon is not stored; the clicked row is redrawn
        // and an error dialog is shown. Otherwise couponId is set, both rows are redrawn, and an
        // estimate starts only when none exists yet.
        adapter.register(ParamCouponInfo::class.java, { view, viewGroup ->
            CouponHolder(view, viewGroup, orderRefId) { currentData: ParamCouponInfo, mNewCouponInfo: ParamCouponInfo? ->
                if (composingStateManager2.orderData.refid == orderRefId) {
                    if (userInfo.lastPaymentVariant != 2) { // 2 is the contract payment variant
                        composingOrderData.couponId = currentData.idx
                        adapter.notifyItemChanged(adapter.items.indexOf(currentData))
                        adapter.notifyItemChanged(adapter.items.indexOf(mNewCouponInfo))
                        if (composingOrderData.estimCostInfo == null)
                            composingStateManager2.startRunning(EstimateRequest())
                    } else {
                        adapter.notifyItemChanged(adapter.items.indexOf(currentData))
                        AlertUtils.messageResDialog(StringIds.couponError)
                                .show(parentFragmentManager, null)
                    }
                }
            }
        }, {
            RadioOptionBinding.inflate(LayoutInflater.from(requireContext()), binding.recyclerList, false)
        })

        // Referral row with two buttons: the first opens the invite friends screen, the second
        // opens promo code input.
        adapter.register(ReferralHolder.Companion.RefferalHolderData::class.java, { view, viewGroup ->
            ReferralHolder(view, viewGroup,
                    {
                        startActivity(Intent(activity, frmInviteFriends::class.java))
                    }, {
                startActivity(Intent(activity, frmInputPromoCode::class.java))
            }
            )
        }, {
            OvalButtonsBinding.inflate(LayoutInflater.from(requireContext()), binding.recyclerList, false)
        })

        // On a payment type click, lastPaymentVariant is set to 1 for cash, 2 for contract and 3
        // for a card, and composingOrderData.paymentType is rebuilt. Cash is matched by equality
        // because it is a single object; contract and card are matched by type.
        adapter.register(PaymentTypeHolder.Companion.PaymentTypeHolderData::class.java, { view: View, viewGroup: ViewGroup ->
            PaymentTypeHolder(view, viewGroup, orderRefId,
                    { currentData: PaymentTypeHolder.Companion.PaymentTypeHolderData, mNewCouponInfo: PaymentTypeHolder.Companion.PaymentTypeHolderData? ->
                        if (composingStateManager2.orderData.refid == orderRefId) {
                            val mPaymentData = currentData.paymentData
                            when (mPaymentData) {
                                PaymentTypeHolder.Companion.PaymentTypeCash -> {
                                    userInfo.lastPaymentVariant = 1

                                    // Cash and card payment types carry the current bonus flag and
                                    // chosen coupon id.
                                    composingOrderData.paymentType = PaymentTypeCash(
                                            composingOrderData.withbonus,
                                            composingOrderData.couponId)
                                }
                                is PaymentTypeHolder.Companion.PaymentTypeContract -> {
                                    // The contract payment type is built without a bonus flag or
                                    // coupon id.
                                    userInfo.lastPaymentVariant = 2
                                    composingOrderData.paymentType = PaymentTypeContract()
                                    CouponHolder.checkedCoupon?.idx?.let {
                                        //Если что-то было выбрано, снимем выбор
                                        adapter.notifyItemChanged(adapter.items.indexOf(CouponHolder.checkedCoupon))
                                        // The row with a null idx is the placeholder from
                                        // createCouponPlaceholder, so it is redrawn to show as
                                        // selected.
                                        adapter.notifyItemChanged(adapter.items.indexOf(adapter.items.filterIsInstance<ParamCouponInfo>().filter { pci -> pci.idx == null }.firstOrNull()))
                                    }
                                }
                                is PaymentTypeHolder.Companion.PaymentTypeCard -> {
                                    userInfo.lastPaymentVariant = 3
                                    val binfo = (currentData.paymentData as PaymentTypeHolder.Companion.PaymentTypeCard).cardBindInfo
                                    // The chosen card is remembered as lastCardUsed and is also
                                    // stored in the payment type.
                                    userInfo.lastCardUsed = binfo
                                    composingOrderData.paymentType = PaymentTypeCard(
                                            composingOrderData.withbonus,
                                            composingOrderData.couponId,
                                            binfo)
                                }
                            }
                            // userInfo is saved once after any branch. The redraw is posted so it
                            // runs after the current pass, and an estimate starts only if none
                            // exists yet.
                            dataHolder.settings.setAndSaveUserInfo(userInfo)
                            binding.recyclerList.post {
                                adapter.notifyItemChanged(adapter.items.indexOf(currentData))
                                adapter.notifyItemChanged(adapter.items.indexOf(mNewCouponInfo))
                            }
                            if (composingOrderData.estimCostInfo == null)
                                composingStateManager2.startRunning(EstimateRequest())
                        }
                    },
                    {
                        // Second callback: a confirmation dialog whose confirm button calls
                        // bindCardToOrder with this order and the card's bindingId (the
                        // double-bang throws if that id is null); the cancel button has no action.
                        binfo: ParamCardBindInfo ->
                        AlertUtils.buildDialog(
                                getString(StringIds.unbindTitle),
                                null,
                                DialogBtnData(getString(StringIds.unbindConfirm)) {

                            dataHolder.appStateHolder.orderController.bindCardToOrder(orderRefId, binfo.bindingId!!)
                        },
                                DialogBtnData(getString(StringIds.unbindCancel), null)
                        )
                                .show(parentFragmentManager, null)
                    })
        }, {
            RadioRowBinding.inflate(LayoutInflater.from(requireContext()), binding.recyclerList, false)
        })

        adapter.register(PaymentHeaderHolder.Companion.PaymentHeaderHolderData::class.java, { view: View, viewGroup: ViewGroup ->
            PaymentHeaderHolder(view, viewGroup)
        }, {
            AppCompatImageTextBinding.inflate(LayoutInflater.from(requireContext()), binding.recyclerList, false)
        })

        // Both divider types inflate the same empty binding; they differ only in their holder and
        // data.
        adapter.register(DividerHolder.Companion.DividerHolderData::class.java, { view: View, viewGroup: ViewGroup ->
            DividerHolder(view, viewGroup)
        }, {
            ItemEmptyBinding.inflate(LayoutInflater.from(requireContext()), binding.recyclerList, false)
        })

        adapter.register(Divider2dpHolder.Companion.Divider2dpHolderData::class.java, { view: View, viewGroup: ViewGroup ->
            Divider2dpHolder(view, viewGroup)
        }, {
            ItemEmptyBinding.inflate(LayoutInflater.from(requireContext()), binding.recyclerList, false)
        })

        // The add card row opens card registration, the same as result code 2 from the coupon
        // error screen.
        adapter.register(AddCardHolder.Companion.AddCardHolderData::class.java, { view: View, viewGroup: ViewGroup ->
            AddCardHolder(view, viewGroup) {
                openCardRegistration()
            }
        }, {
            OvalAccentBinding.inflate(LayoutInflater.from(requireContext()), binding.recyclerList, false)
        })
    }

    fun onEventMainThread(event: RefId) {
        // Events for other orders are ignored.
        if (event.refId == orderRefId)
            refreshOrderState()
    }


    /**
     * Keeps the dialog so onDestroyView can close it. When registration finishes, the parent is
     * asked to reopen the payment sheet and this sheet dismisses itself.
     */
    private fun openCardRegistration() {
        registerCardDialog = RegisterCardFragment.buildAddCardDialog(
                parentFragment as AbstractBaseFragment,
                {
                    parentHandler.requestReopenPaymentSheet()
                    dismiss()
                }, orderRefId)
    }



    /**
     * Builds the list in a fixed order. Cash always comes first. Contract follows only when
     * predlagdogovorid is set. Saved cards come next, sorted by formattedPan, with a divider
     * before the group and an inset divider between cards. The add card row follows when
     * payByCardInfo is set, then the coupon section. The result replaces the adapter's items as a
     * whole.
     */
    private fun updateList() {
        val list = mutableListOf<Any>()

        PayTypeHelper.normalizePaymentType(composingOrderData)

        list.add(PaymentTypeHolder.Companion.PaymentTypeHolderData(PaymentTypeHolder.Companion.PaymentTypeCash))

        if (composingOrderData.respCheckOrder?.predlagdogovorid != null) {
            list.add(DividerHolder.Companion.DividerHolderData(0f, 0f))
            list.add(PaymentTypeHolder.Companion.PaymentTypeHolderData(PaymentTypeHolder.Companion.PaymentTypeContract(composingOrderData.respCheckOrder!!)))
        }

        val bindings = dataHolder.settings.listCardBinds
        if (bindings.isNotEmpty()) {
            // sortWith sorts the settings list in place, so the stored card list takes the new
            // order too.
            bindings.sortWith(Comparator { o1: ParamCardBindInfo, o2: ParamCardBindInfo -> o1.formattedPan().compareTo(o2.formattedPan()) })

            list.add(DividerHolder.Companion.DividerHolderData(0f, 0f))

            val iterator = bindings.iterator()
            while (iterator.hasNext()) {
                val cbi = iterator.next()
                // Uses equals against the first card, so a card equal to the first one also gets
                // no divider before it.
                if (cbi != bindings.first())
                    list.add(DividerHolder.Companion.DividerHolderData(36f, 0f))

                // After sorting, the card whose formattedPan sorts lowest is marked selected;
                // lastCardUsed is not consulted here. With two cards, only index 0 gets true.
                val isSelected = (bindings.indexOf(cbi) == 0)
                list.add(PaymentTypeHolder.Companion.PaymentTypeHolderData(PaymentTypeHolder.Companion.PaymentTypeCard(cbi, isSelected)))
            }

        }
        if (dataHolder.settings.currentConfig.payByCardInfo != null) {
            list.add(AddCardHolder.Companion.AddCardHolderData)
        }

        // Invalid coupons are cleared before the coupon rows are built, so the list does not show
        // a coupon that is no longer valid as chosen.
        PayTypeHelper.clearInvalidCoupon(composingOrderData)

        val curCoupons = dataHolder.settings.currentConfig.couponList
        // Copied before sorting so the config's coupon list keeps its own order, unlike the card
        // list above.
        val newCoupons = mutableListOf<ParamCouponInfo>().apply { addAll(curCoupons) }
        if (currentConfig.isCouponEnabled()) {
            list.add(Divider2dpHolder.Companion.Divider2dpHolderData)
            list.add(PaymentHeaderHolder.Companion.PaymentHeaderHolderData)
            // The "no coupon" row always precedes the coupons, which are sorted by
            // ParamCouponInfo's own compareTo.
            list.add(createCouponPlaceholder())
            if (newCoupons.isNotEmpty()) {
                newCoupons.sortWith(Comparator { o1: ParamCouponInfo, o2: ParamCouponInfo -> o1.compareTo(o2) })
            }
            list.addAll(newCoupons)
            // The referral row appears only inside the coupon section, so it is hidden when
            // coupons are disabled even if bonusInfoRef is set.
            if (currentConfig.bonusInfoRef != null)
                list.add(ReferralHolder.Companion.RefferalHolderData)
        }
        adapter.items = list
    }

    // coupon entry without idx, meaning no coupon is chosen
    private fun createCouponPlaceholder(): ParamCouponInfo {
        // A new placeholder is built on each rebuild; its null idx is what the contract branch
        // searches for.
        val result = ParamCouponInfo()
        result.idx = null
        result.name = getString(StringIds.couponNone)
        return result
    }


}
