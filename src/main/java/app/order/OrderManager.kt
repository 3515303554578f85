/*
 * Keeps a map of server-tracked orders keyed by refId, each wrapped in an OrderStateMachine, plus
 * at most one CheckOrderPresenter for the order being composed. Map writes run inside
 * WriteLocks.withWriteLock(rwLock), and reads fetch the map through ordersLocked. createOrder
 * builds a composing presenter with a random UUID refId and selects it; onOrderCreated moves it
 * into the map, persists it and clears the presenter. Saving and restoring to settings run under
 * `lock`, and saves run on new threads. Card, binding and status checks also run on new threads
 * and report through the state of whichever presenter or order matches the refId.
 */
package app.order

import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.callbacks.OrderInfoState
import app.core.BaseFlowPresenter
import app.core.CheckOrderPresenter
import app.core.EmptyValidationResult
import app.core.FromMapRequest
import app.core.OrderStateMachine
import app.core.ScreenState
import app.core.ValidationResult
import de.greenrobot.event.EventBus
import app.geo.syncOrderAddresses
import app.model.NoticeModel
import app.model.OrderModel
import app.model.PaymentModel
import app.model.TagModel
import app.model.UserModel
import app.model.VendorModel
import app.model2.OrderCreatingState
import app.model2.OrderFinishedState
import app.model2.OrderSearchingState
import app.model2.ResultKind
import app.model2.TypedResult
import app.order.state.AlterOfferState
import app.order.state.CostEstimateState
import app.order.state.TimeoutState
import app.order.state.WaitingForDriverState
import app.order.state.WaitingState
import app.res.R
import app.session.TaxiSessionManager
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.CustomAddress
import lime.taxi.key.lib.ngui.formdata.FormDataManager
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.taxiclient.webAPIv2.ParamCouponInfo
import lime.taxi.taxiclient.webAPIv2.ParamDistrictInfo
import lime.taxi.taxiclient.webAPIv2.ParamEstimCostInfoCheckOrder
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import order.state.CancelledOrderState
import order.state.PlainOrderState
import order.state.PricedOrderState

class OrderManager(appStateManager: ApplicationManager) : AppState(appStateManager) {

    /**
     * Serializes saveOrdersData and restoreSavedOrders, so a snapshot write never overlaps a
     * restore.
     */
    private val lock = Object()
    /**
     * Held for writing while map entries are added or removed; ordersLocked takes the read side.
     */
    private val rwLock: ReadWriteLock = ReentrantReadWriteLock()
    /**
     * Presenter for the order being composed; null from onOrderCreated until the next createOrder.
     */
    private var currentState: CheckOrderPresenter? = null

    /**
     * Exposed through isOrderCreating; set by replaceOrder, tryCreateFromInfo, setOrderPending
     * and, through the app state holder, by AddressHolder.parseDeepLink.
     */
    private var orderPending: Boolean = false
    /**
     * One instance is shared by every OrderStateMachine built in addOrderEntry, so all server
     * events land back in this manager.
     */
    private val callbacks by lazy { OrderCallbacks() }

    /**
     * Refers either to the composing presenter's refId or to a key of the orders map; starts
     * empty.
     */
    var currentRefId: String = ""
        private set

    // Orders map, read under the read lock
    private val ordersLocked: ConcurrentHashMap<String, OrderStateMachine>
        get() {
            // The read lock is released before the caller touches the map, so it covers only
            // fetching the reference; per-entry concurrency is left to ConcurrentHashMap.
            rwLock.readLock().lock()
            try {
                return orders
            } finally {
                rwLock.readLock().unlock()
            }
        }

    /**
     * Every delegate call reads currentState at call time, so the same delegate keeps working
     * after presenters are swapped.
     */
    val stateDelegate: StateHandler = OrderStateDelegateImpl()
    /**
     * Set to true on the main thread each time setCurrentState replaces the presenter.
     */
    val stateLiveData = MutableLiveData<Boolean>()
    val addressHolder = AddressHolder()
    private val orders = ConcurrentHashMap<String, OrderStateMachine>()
    /**
     * Copy-on-write lets postCurrentOrder iterate while another thread calls addListener.
     */
    private val listeners = CopyOnWriteArrayList<ResultListener>()

    fun addListener(listener: ResultListener) {
        listeners.add(listener)
    }

    /**
     * currentRefId comes from the order's own info while the event carries the refId passed in;
     * clearing the pending state marks the order as chosen.
     */
    private fun selectOrder(order: OrderStateMachine, orderRefId: String) {
        currentRefId = order.getOrderInfo().refId
        order.clearPendingState()
        postOrderEvent(orderRefId)
    }

    private fun updateRefId(refId: String) {
        session2.removeOrderService(refId)
    }

    /**
     * Runs checkOrderStatus on a new thread; the result arrives later through the order's state.
     */
    fun checkOrderAsync(orderRefId: String) {
        Thread {
            checkOrderStatus(orderRefId)
        }.start()
    }

    /**
     * True only when a composing presenter exists and its refId matches; getStateOrOrder relies on
     * this to prefer the presenter over a map entry.
     */
    fun isCurrentRef(orderRefId: String): Boolean {
        return currentState?.getRefId2() == orderRefId
    }

    /**
     * True whenever the composing presenter is the selected order, whatever orderRefId is;
     * otherwise true only if that tracked order is in one of the four offer or waiting states.
     */
    fun hasActiveOrder(orderRefId: String): Boolean {
        val order = findOrder(orderRefId)
        return isCurrentOrder() || (
                order != null &&
                        (
                                order.isInState(AlterOfferState::class.java) ||
                                        order.isInState(WaitingForDriverState::class.java) ||
                                        order.isInState(WaitingState::class.java) ||
                                        order.isInState(TimeoutState::class.java)
                                )
                )
    }

    /**
     * The searching state is set before the thread starts, so observers see progress before
     * checkCardBinding reports.
     */
    fun startOrderFlow(orderRefId: String, showProgress: Boolean) {
        if (showProgress)
            getStateOrOrder(orderRefId)?.state = TypedResult(OrderSearchingState())
        Thread {
            checkCardBinding(showProgress, orderRefId)
        }.start()
    }

    /**
     * Finds the first card in the saved bind list whose bindingId is absent from the settings card
     * list. Example: settings know binding A and the saved list is [A, B], so B becomes the last
     * used card and the composing order's card, and the result is TagModel. If all are known the
     * result is UserModel; a null saved list gives VendorModel. Results are posted only when
     * showProgress is true.
     */
    private fun checkCardBinding(showProgress: Boolean, orderRefId: String) {
        val cards = TaxiSessionManager.getInstance().settings.listCardBinds
        val bindedCards = TaxiSessionManager.getInstance().readCardBindList()
        if (bindedCards != null) {
            val undefinedCard = bindedCards.firstOrNull {
                session2.settings.getCardByBindingId(cards, it.bindingId) == null
            }
            if (undefinedCard != null) {
                val userInfo = session2.settings.userInfo
                userInfo.lastCardUsed = undefinedCard
                session2.settings.setAndSaveUserInfo(userInfo)
                currentState?.orderData?.card = undefinedCard
                if (showProgress)
                    getStateOrOrder(orderRefId)?.state = OrderFinishedState(TagModel())
            } else {
                if (showProgress)
                    getStateOrOrder(orderRefId)?.state = OrderFinishedState(UserModel())
            }
        } else {
            if (showProgress)
                getStateOrOrder(orderRefId)?.state = OrderFinishedState(VendorModel())
        }
    }

    /**
     * False whenever no presenter exists, because null never equals the non-null currentRefId.
     */
    fun isCurrentOrder(): Boolean = currentState?.getRefId2() == currentRefId

    fun findOrder(refId: String): OrderStateMachine? = ordersLocked[refId]

    /**
     * Selects a tracked order if its key matches; otherwise falls back to the composing presenter.
     * With neither, nothing changes and no event is posted.
     */
    fun switchToOrder(orderRefId: String) {
        for ((key) in ordersLocked) {
            if (key == orderRefId) {
                currentRefId = key
                session2.notifyOrderService(key)
                postCurrentOrder()
                return
            }
        }
        currentState?.let {
            currentRefId = it.getRefId2()
            postCurrentOrder()
        }
    }

    /**
     * With null info, the server-side record is built from the composing data and its estimated
     * cost is reported; the `!!` throws if that cost is null. Either way the info becomes a map
     * entry and is saved. Without a presenter the call is only logged.
     */
    fun onOrderCreated(info: ParamRespOrderInfo?) {
        val currentStateValue = currentState
        if (currentStateValue != null) {
            if (info == null) {
                val orderInfo = currentStateValue.orderData.asParamRespOrderInfo(1)
                session2.orderPriceManager.reportOrderCreateSuccess(
                    orderInfo.estimCostInfo.cost!!.toLong(),
                    orderInfo.estimCostInfo.optionid,
                    orderInfo.estimCostInfo.optionname
                )
                addOrderEntry(orderInfo)
                saveOrderInfo(orderInfo)
            } else {
                addOrderEntry(info)
                saveOrderInfo(info)
            }
            // Clearing the presenter after the entry exists makes getStateOrOrder resolve this
            // refId to the map entry from now on.
            setCurrentState(null)
            postCurrentOrder()
        } else {
            logInvalidTransition("creatingOrderOnServerSuccess not handled by state ${context.currentState}")
        }
    }

    /**
     * When pending, the new draft reuses the composing data if the presenter is selected, or
     * copies addresses from the old order if it is in OrderInfoState; otherwise it starts empty.
     * createOrder then gives the draft a fresh refId.
     */
    fun replaceOrder(oldRefId: String, pending: Boolean = false) {
        orderPending = pending
        val composingOrderData = if (pending) {
            if (currentState?.getRefId2() == currentRefId) {
                currentState!!.orderData
            } else {
                val order = findOrder(oldRefId)
                if (order != null && order.isInState(OrderInfoState::class.java)) {
                    val orderInfo = order.getOrderInfo()
                    val newState = ComposingOrderData("")
                    newState.syncOrderAddresses(orderInfo)
                    newState
                } else {
                    ComposingOrderData("")
                }
            }
        } else {
            ComposingOrderData("")
        }
        // The old entry is removed and the new draft created inside the same write-lock block.
        WriteLocks.withWriteLock(rwLock) {
            removeOrderLocal(oldRefId)
            createOrder(composingOrderData)
        }
    }

    fun resetOrders() {
        activate()
        createOrder()
    }

    /**
     * Removes every order in PlainOrderState through removeOrder, which may select another order
     * or start a new draft, then saves. The selected order is re-selected if it is in
     * OrderInfoState, and all others have their pending state cleared. orderRefId only travels in
     * selectOrder's event.
     */
    private fun cancelOtherOrders(orderRefId: String) {
        for ((key, order) in ordersLocked)
            if (order.isInState(PlainOrderState::class.java))
                removeOrder(order.getOrderInfo().refId)
        // A null argument just writes the current set of orders to settings.
        saveOrderInfo()
        for ((key) in ordersLocked) {
            if (key == currentRefId) {
                val selectedOrder = findOrder(currentRefId)
                if (selectedOrder != null)
                    if (selectedOrder.isInState(OrderInfoState::class.java))
                        selectOrder(selectedOrder, orderRefId)
            } else findOrder(key)?.clearPendingState()
        }
    }

    fun createNewOrder() {
        createOrder()
    }

    val isOrderCreating: Boolean
        get() = orderPending

    /**
     * Shows the creating state immediately; checkBindingResult then calls deleteBindCard2 on a new
     * thread.
     */
    fun bindCardToOrder(orderRefId: String, bindingId: String) {
        getStateOrOrder(orderRefId)?.state = TypedResult(OrderCreatingState())
        Thread {
            checkBindingResult(bindingId, orderRefId)
        }.start()
    }

    /**
     * Saved orders are re-added in ascending createtime, so lastOrderInfo holds the earliest one.
     * For example, times 300, 100 and 200 give the order with 100. Pending deep-link addresses or
     * an empty map start a new draft; otherwise that earliest order is selected.
     */
    fun restoreSavedOrders() {
        activate()
        synchronized(lock) {
            val orders = session2.settings.readLastSavedOrdersData().value.values.toMutableList()
            // An empty saved set also starts a new draft.
            if (!orders.isNullOrEmpty()) {
                var lastOrderInfo: ParamRespOrderInfo? = null
                for (order in orders.sortedWith(CreateTimeComparator())) {
                    addOrderEntry(order)
                    if (lastOrderInfo == null)
                        lastOrderInfo = order
                }
                if (addressHolder.hasAddresses()) createOrder()
                else if (ordersLocked.isEmpty()) createOrder()
                else if (lastOrderInfo != null) {
                    currentRefId = lastOrderInfo.refId
                    postCurrentOrder()
                }
            } else {
                createOrder()
            }
        }
    }

    /**
     * Checks run in this order and the first match gives the label. Cancelled orders use their
     * reason or an empty string, cost-estimate orders get a fixed text, and priced orders get the
     * form's reason text or a default. Server state 8 is tested only after the class checks, and
     * everything else uses the machine's own label.
     */
    fun getOrderItems(): List<ActiveOrderInfo> {
        val result = ArrayList<ActiveOrderInfo>()
        for ((key, state) in ordersLocked) {
            val label = when {
                state.isInState(CancelledOrderState::class.java) -> state.getOrderInfo().cancel_reason ?: ""
                state.isInState(CostEstimateState::class.java) -> getStringById(R.string.cannot_calculate_trip)
                state.isInState(PricedOrderState::class.java) -> {
                    getStringById(
                        FormDataManager.getFormulations(state.getOrderInfo().estimCostInfo.formId)?.reasonRes
                            ?: R.string.size_not_calculated
                    )
                }
                state.getOrderInfo().state == 8 -> {
                    getStringById(
                        FormDataManager.getFormulations(state.getOrderInfo().estimCostInfo.formId)?.cancelReasonRes
                            ?: R.string.driver_not_fount_alert
                    )
                }
                else -> state.label
            }
            result.add(ActiveOrderInfo(
                    key,
                    state.getOrderInfo().state,
                    label,
                    state.getOrderInfo().createtime,
                    state.isTerminalState()
            ))
        }

        // Sorting is by createTime ascending and is skipped for a single item.
        if (result.size > 1) result.sortWith(OrderItemComparator())
        return result
    }

    /**
     * Each call spawns its own thread; `lock` serializes the writes, and the last thread to take
     * it decides what is stored.
     */
    fun saveOrderInfo(info: ParamRespOrderInfo? = null) {
        Thread(Runnable { saveOrdersData(info) }).start()
    }

    /**
     * The matching machine is updated first so the snapshot already holds the new info; an unknown
     * refId is ignored and the full set is still written.
     */
    private fun saveOrdersData(info: ParamRespOrderInfo?) {
        synchronized(lock) {
            info?.let {
                findOrder(it.refId)?.updateTrackOrderInfo(it)
            }
            val settings = session2.settings
            settings.saveLastOrdersData(
                ArrayList(
                    ordersLocked.values
                        .map { it.getOrderInfo() }
                )
            )
        }
    }

    private fun checkBindingResult(bindingId: String, orderRefId: String) {
        val succes = session2.deleteBindCard2(bindingId)
        // A null response counts as failure and reports NoticeModel; success reports OrderModel.
        if (succes != null && succes.isSuccess) getStateOrOrder(orderRefId)?.state = OrderFinishedState(OrderModel())
        else getStateOrOrder(orderRefId)?.state = OrderFinishedState(NoticeModel())
    }

    /**
     * LiveData.setValue must run on the main thread, which is why setCurrentState posts this
     * through session2.postToMain.
     */
    private fun markReady() {
        stateLiveData.setValue(true)
    }

    override fun onDistrictChanged(district: ParamDistrictInfo) {
        context.selectDistrict(district)
    }

    private fun getStringById(id: Int): String = ClientApplication.getInstance().getString(id)

    /**
     * A composing presenter whose refId matches wins over a map entry with the same refId.
     */
    fun getStateOrOrder(refId: String): BaseFlowPresenter? =
            if (isCurrentRef(refId)) currentState
            else findOrder(refId)

    /**
     * When no presenter exists, getters return fresh defaults or null, actions do nothing and
     * nextState returns an EmptyValidationResult.
     */
    private inner class OrderStateDelegateImpl : StateHandler {

        override fun getOrderData(): ComposingOrderData = currentState?.orderData ?: ComposingOrderData("")
        override fun getScreen(): ScreenState = currentState?.screen ?: FromMapRequest()
        override fun getStateLiveData(): MutableLiveData<Boolean>? = currentState?.stateLiveData
        override fun getCouponSelector(): MutableLiveData<ParamCouponInfo>? = currentState?.couponSelector

        override fun updateScreen(fragment: Fragment) {
            currentState?.updateScreen(fragment)
        }

        override fun startCheckOrder() {
            currentState?.startCheckOrder()
        }

        override fun setState() {
            this@OrderManager.activate()
        }

        override fun refreshOrder(info: ParamRespOrderInfo) {
            this@OrderManager.saveOrderInfo(info)
        }

        override fun getEstimCostInfo(): ParamEstimCostInfoCheckOrder? = currentState?.estimCostInfo

        override fun chooseAuto(autoId: Int) {
            currentState?.chooseAuto(autoId)
        }

        override fun resolveScreen(fragment: Fragment): ScreenState? {
            return currentState?.resolveScreen(fragment)
        }

        override fun nextState(checkForm: Boolean): ValidationResult {
            return currentState?.nextState(checkForm) ?: EmptyValidationResult()
        }

        override fun cloneEstimCost() {
            currentState?.cloneEstimCost()
        }

        override fun startRunning(runningType: ResultKind) {
            currentState?.startRunning(runningType)
        }
    }

    /**
     * The field changes at once on the calling thread, while the ready signal arrives later on the
     * main thread.
     */
    private fun setCurrentState(state: CheckOrderPresenter?) {
        currentState = state
        session2.postToMain {
            markReady()
        }
    }

    private fun postOrderEvent(orderRefId: String) {
        EventBus.getDefault().post(ApplicationManager.ConfirmedOrderState(orderRefId))
    }

    private fun removeOrderInternal(refId: String) {
        cancelOtherOrders(refId)
    }

    /**
     * Posts the selected refId on the EventBus and tells each listener, passing pending through;
     * only createOrder passes true.
     */
    private fun postCurrentOrder(pending: Boolean = false) {
        EventBus.getDefault().post(ApplicationManager.PendingOrderState(currentRefId))
        for (listener in listeners)
            listener.onAuthResult(currentRefId, pending)
    }

    /**
     * A draft is created only if syncOrderAddresses reports success, and the return value passes
     * that result back.
     */
    fun tryCreateFromInfo(orderInfo: ParamRespOrderInfo): Boolean {
        val orderData = ComposingOrderData("")
        val flag = orderData.syncOrderAddresses(orderInfo)
        if (flag) {
            orderPending = true
            createOrder(orderData)
        }
        return flag
    }

    private fun generateRefId() = UUID.randomUUID().toString()

    /**
     * Supplied data is changed in place to take a new UUID refId. The new presenter becomes
     * current and selected, and listeners are told it is pending.
     */
    fun createOrder(data: ComposingOrderData? = null) {
        val newData = data?.apply { setRefId(generateRefId()) }
                ?: ComposingOrderData(generateRefId())
        val state = CheckOrderPresenter(stateDelegate, newData)
        currentRefId = state.orderData.refid
        setCurrentState(state)
        postCurrentOrder(true)
    }

    fun setOrderPending(pending: Boolean) {
        orderPending = pending
    }

    /**
     * After removal an empty map starts a new draft; otherwise the first entry in the map's
     * iteration order is selected, which is not ordered by creation time.
     */
    fun removeOrder(refId: String) {
        logger.logInfo("order remove start count = ${ordersLocked.size}")
        WriteLocks.withWriteLock(rwLock) {
            removeOrderLocal(refId)

            if (ordersLocked.isEmpty())
                createOrder()
            else {
                currentRefId = ordersLocked.toList()[0].first
                postCurrentOrder()
            }
        }
        logger.logInfo("order remove end count = ${ordersLocked.size}")
    }

    /**
     * Unknown refIds yield a freshly constructed ParamRespOrderInfo instead of null.
     */
    fun getOrderInfo(refId: String): ParamRespOrderInfo =
        findOrder(refId)?.getOrderInfo() ?: ParamRespOrderInfo()

    /**
     * Cancels the machine's current state, drops the entry and its saved copy, and calls
     * removeOrderService. It then cancels the notification whose id is refId.hashCode().
     */
    private fun removeOrderLocal(refId: String) {
        ordersLocked[refId]?.cancelCurrentState()
        ordersLocked.remove(refId)
        session2.settings.removeSavedOrderData(refId)
        updateRefId(refId)
        (ClientApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(refId.hashCode())
    }

    /**
     * Reports PaymentModel only when loadAuthAndConfig returns true; otherwise the order's state
     * is left as it was.
     */
    private fun checkOrderStatus(orderRefId: String) {
        if (TaxiSessionManager.getInstance().loadAuthAndConfig()) {
            getStateOrOrder(orderRefId)?.state = OrderFinishedState(PaymentModel())
        }
    }

    /**
     * An existing machine with the same refId is replaced by a new one built from this info.
     */
    private fun addOrderEntry(orderInfo: ParamRespOrderInfo) {
        WriteLocks.withWriteLock(rwLock) {
            val refId = orderInfo.refId
            val stateMachine = OrderStateMachine(callbacks, refId, orderInfo)
            ordersLocked[refId] = stateMachine
        }
    }

    companion object {}

    /**
     * addressesView points at the same list as addresses, so getAddresses sees every add and
     * clear. hasAddresses reports the flag rather than whether the list has items.
     */
    inner class AddressHolder {
        private var addressesChanged = false
        private var addresses: MutableList<Address> = ArrayList()
        private var addressesView: MutableList<Address> = addresses

        // Falls back to NULL_ADDRESS when the coordinates are missing or malformed
        private fun parseAddress(query: Uri, nameParam: String, latParam: String, longParam: String): Address {
            var address: Address = Address.NULL_ADDRESS
            try {
                val lat = query.getQueryParameter(latParam)!!.toDouble()
                val lon = query.getQueryParameter(longParam)!!.toDouble()
                val name = query.getQueryParameter(nameParam)
                val addrName = if (TextUtils.isEmpty(name))
                    ClientApplication.getInstance().getString(R.string.address_name)
                else name!!
                address = CustomAddress(lat, lon, addrName, 1)
            } catch (e: Exception) {
            }

            return address
        }

        /**
         * Resets the flag so restoreSavedOrders no longer starts a draft for these addresses.
         */
        fun clearAddresses() {
            addressesChanged = false
            addresses.clear()
        }

        fun getAddresses(): MutableList<Address> = addressesView

        fun hasAddresses() = addressesChanged

        /**
         * Example: a link with only start coordinates appends [start, NULL_ADDRESS], while a link
         * with neither adds nothing. A new draft is still created whenever OrderManager is the
         * current app state.
         */
        fun parseDeepLink(uri: Uri) {
            val start = parseAddress(uri, "from_address", "start_latitude", "start_longitude")
            val end = parseAddress(uri, "to_address", "end_latitude", "end_longitude")
            if (start !== Address.NULL_ADDRESS || end !== Address.NULL_ADDRESS) {
                // Appends to the existing list; earlier addresses stay until clearAddresses.
                addresses.addAll(ArrayList(listOf(start, end)))
                addressesChanged = true
                session2.appStateHolder.orderController.setOrderPending(true)
            }
            if (session2.appStateHolder.currentState is OrderManager) createOrder()
        }

    }

    /**
     * Routes machine events back here: info is saved, errors run cancelOtherOrders, notices call
     * removeOrderService, and confirmations replace the order.
     */
    private inner class OrderCallbacks : ServerEvents {

        override fun onOrderInfo(info: ParamRespOrderInfo) {
            this@OrderManager.saveOrderInfo(info)
        }

        override fun onError(refId: String) {
            this@OrderManager.removeOrderInternal(refId)
        }

        override fun onNotice(refId: String) {
            this@OrderManager.updateRefId(refId)
        }

        override fun onConfirm(oldRefId: String, pending: Boolean) {
            this@OrderManager.replaceOrder(oldRefId, pending)
        }

        override fun getApiClient(): TaxiSessionManager = this@OrderManager.session2
    }

    /**
     * Ascending by createtime, which is what makes restoreSavedOrders pick the earliest order.
     */
    class CreateTimeComparator : Comparator<ParamRespOrderInfo> {

        override fun compare(o1: ParamRespOrderInfo, o2: ParamRespOrderInfo): Int {
            return compareValues(o1.createtime, o2.createtime)
        }
    }

    /**
     * Ascending createTime, so getOrderItems lists older orders first.
     */
    class OrderItemComparator : Comparator<ActiveOrderInfo> {
        override fun compare(o1: ActiveOrderInfo, o2: ActiveOrderInfo): Int {
            return compareValues(o1.createTime, o2.createTime)
        }
    }
}
