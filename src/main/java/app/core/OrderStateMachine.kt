/*
 * Tracks one order, identified by refId, through a sequence of FlowStep states and turns user
 * actions into server calls. The constructor picks the first step from the order's state code.
 * Each action checks the current step's result type, publishes a running TypedResult, and does its
 * network work on a new thread, which later publishes an OrderFinishedState. OrderListener
 * callbacks from the steps replace the current step through setCurrentState. Every replacement
 * after the first also reports the order to ServerEvents.onError and publishes
 * OrderFinishedState(null).
 */
package app.core

import app.callbacks.Labeled
import app.callbacks.OrderInfoState
import app.geo.CrashLogger
import app.model.AccountModel
import app.model.BillingModel
import app.model.CardBindErrorDialog
import app.model.CatalogModel
import app.model.ChangeOrderErrorDialog
import app.model.DeviceModel
import app.model.EventModel
import app.model.FeedModel
import app.model.GroupModel
import app.model.OptionErrorDialog
import app.model.OptionSuccessDialog
import app.model.QuotaModel
import app.model.SessionModel
import app.model2.ApproveRunningType
import app.model2.CancelRunningType
import app.model2.CardPaymentRunningType
import app.model2.OptionChangeRunningType
import app.model2.OrderFinishedState
import app.model2.ResultKind
import app.model2.TypedResult
import app.order.ServerEvents
import app.order.state.AlterOfferState
import app.order.state.CarFoundState
import app.order.state.CostEstimateState
import app.order.state.DriverAssignedState
import app.order.state.OrderStateBase
import app.order.state.TimeoutState
import app.order2.OrderStateTracker
import app.res.StringIds
import app.session.TaxiSessionManager
import java.math.BigDecimal
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.utils.toLatLng
import lime.taxi.taxiclient.webAPIv2.ParamPoint
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderChange
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import order.state.CancelledOrderState
import order.state.DiscountedOrderState
import order.state.PlainOrderState
import order.state.PricedOrderState
import order.state.WrappedOrderState
import org.maplibre.android.geometry.LatLng
import org.maplibre.geojson.Point
import org.maplibre.geojson.utils.PolylineUtils

class OrderStateMachine(
    private val mainStateManager: ServerEvents,
    refId: String,
    orderInfo: ParamRespOrderInfo,
) : BaseFlowPresenter(refId), Labeled {

    /**
     * Holds the active step; its result is type-checked by nearly every method to decide whether
     * an action is allowed. It stays null when the constructor finds no matching state code.
     */
    private var currentState: FlowStep<*>? = null

    private val logger = CrashLogger.getInstance()
    /**
     * Must stay declared above the init block, because property initializers and init blocks run
     * in source order and the init block hands this listener to the first step.
     */
    private val listener = OrderListener()
    private val chatManager = mainStateManager.apiClient.chatManager

    /**
     * Holds the last decoded route, keyed by the route index it was built for; buildRoute writes
     * it and getTrack reads it.
     */
    private var cachedTrack: CashedTrackToAuto? = null

    /**
     * A state code found in neither list, or a terminal code other than 63, 6 or 7, leaves
     * currentState null. Because currentState is still null here, setCurrentState does not call
     * dropTrackedOrder during construction.
     */
    init {
        when {
            ParamRespOrderInfo.executableStatesList.contains(orderInfo.state) ->
                setCurrentState(OrderStateTracker(listener, orderInfo))

            ParamRespOrderInfo.terminalStatesList.contains(orderInfo.state) ->
                when (orderInfo.state) {
                    63 ->
                        setCurrentState(WrappedOrderState(DiscountedOrderState(listener, orderInfo)))

                    6 ->
                        setCurrentState(WrappedOrderState(PricedOrderState(listener, orderInfo)))

                    7 ->
                        setCurrentState(WrappedOrderState(CancelledOrderState(listener, orderInfo)))
                }
        }
    }

    /**
     * Falls back to a new, empty ParamRespOrderInfo when there is no step or its result does not
     * implement OrderInfoState.
     */
    fun getOrderInfo(): ParamRespOrderInfo =
        (currentState?.result as? OrderInfoState)?.getOrderInfo() ?: ParamRespOrderInfo()

    fun getTrack(): List<LatLng> {
        // The cached track is returned only while its index equals the current autoinfo index.
        // When autoinfo changes, the method yields an empty list until buildRoute stores a track
        // for the new index.
        return if (cachedTrack?.idx == getOrderInfo().autoinfo?.idx)
            cachedTrack?.track ?: emptyList() else emptyList()
    }

    fun isTerminalState(): Boolean {
        // A missing step counts as state 0, which falls into the else branch.
        val state = (currentState?.result as? OrderInfoState)?.getOrderInfo()?.state ?: 0

        return when (state) {
            // Codes 2, 4, 7 and 61 are terminal outright. Any other code counts as terminal only
            // if it is one of the chat manager's chat states and this order already has at least
            // one chat event.
            2, 4, 7, 61 -> true

            else -> chatManager.chatStates.contains(state)
                    && chatManager.getEventCount(refId) > 0
        }
    }

    /**
     * Allowed only while the step result is an OrderStateBase. The running type is published at
     * once and the outcome later, from the worker thread.
     */
    fun changeOrder(param: ParamReqOrderChange, runningType: ResultKind) {
        val state = currentState?.result
        if (state is OrderStateBase) {

            this.state = TypedResult(runningType)
            Thread {
                val response = TaxiSessionManager.getInstance().changeOrder(param)
                // A null response publishes EventModel, a failed one publishes
                // ChangeOrderErrorDialog with the server message, and success refreshes the
                // tracker before publishing GroupModel.
                if (response != null) {
                    if (response.isSuccess) {
                        try {
                            mainStateManager.apiClient.getCurrentOrderInfo2(param.refid)?.also { orderInfo ->
                                updateTrackOrderInfo(orderInfo)
                            }
                        } catch (e: Exception) {
                            // A failed refresh is only logged, so the success result is still
                            // published afterwards.
                            logger.logUncaught("Error while updating order info ", e)
                        }
                        this.state = OrderFinishedState(GroupModel())
                    } else {
                        this.state = OrderFinishedState(ChangeOrderErrorDialog(response.msg))
                    }
                } else {
                    this.state = OrderFinishedState(EventModel())
                }
            }.start()
        } else logInvalidTransition("changeOrder not handled by state", state)
    }

    fun cancelCurrentState() = currentState?.initialize()

    override fun getLabel() = (currentState?.result as? Labeled)?.getLabel() ?: ""

    fun buildRoute(currentRoutIdx: Int?, pointList: List<ParamPoint>) {
        // The route is fetched only for a non-null index that differs from the cached one;
        // otherwise FeedModel is published at once without a network call.
        if (cachedTrack?.idx != currentRoutIdx && currentRoutIdx != null) {
            Thread {
                val segments = TaxiSessionManager.getInstance().getMapRouting(pointList)?.segments
                if (!segments.isNullOrEmpty()) {
                    // Only the first segment's geometry is decoded, using precision 5; a null
                    // geometry is decoded as an empty string.
                    val route: MutableList<LatLng> =
                        PolylineUtils.decode(segments[0].geometry ?: "", 5).toLatLngList()

                    // pointList must hold at least two entries. With points A and B and a decoded
                    // route p1, p2, the list becomes A, p1, p2, B and is stored as B, p2, p1, A.
                    route.add(0, pointList[0].toLatLng())
                    route.add(pointList[1].toLatLng())

                    // Stored from the second point back to the first
                    cachedTrack = CashedTrackToAuto(currentRoutIdx, route.reversed())
                }
                // FeedModel is published even when no segments came back, in which case the cache
                // stays as it was.
                this.state = OrderFinishedState(FeedModel())

            }.start()
        } else {
            this.state = OrderFinishedState(FeedModel())
        }
    }

    /**
     * False whenever the step result is not a CarFoundState.
     */
    fun isWaitingForPayment() = (currentState?.result as? CarFoundState)?.isActive() ?: false

    fun isAlternateOptionPending() = (currentState?.result as? AlterOfferState)?.hasAlter() ?: false

    fun confirmAuto() {
        val state = currentState?.result
        if (state is DriverAssignedState) {
            (currentState as? OrderStateTracker)?.onOrderStateUpdate(state.getOrderInfo())
            mainStateManager.apiClient.orderPriceManager.reportOrderCarConfirm()
        } else logInvalidTransition("confirmAuto not handled by state", state)
    }

    fun isAutoConfirmRequired() = (currentState?.result as? TimeoutState)?.isRunning() ?: false

    fun clearPendingState() {
        (currentState?.result as? OrderStateBase)?.onUpdate()
    }

    fun cancelOrderByUser() {
        val state = currentState?.result
        if (state is OrderStateBase) {
            this.state = TypedResult(CancelRunningType())
            Thread {
                // On success, ServerEvents.onConfirm is told with the expiry flag set to true
                // before DeviceModel is published; on failure CatalogModel is published.
                if (mainStateManager.apiClient.cancelOrder(refId)) {
                    mainStateManager.onConfirm(refId, true)
                    this.state = OrderFinishedState(DeviceModel())
                } else {
                    this.state = OrderFinishedState(CatalogModel())
                }
            }.start()
        } else logInvalidTransition("orderCanceledByUser not handled by state", state)
    }

    fun payByCard(bindingId: String, orderId: Int) {
        val state = currentState?.result
        // Card payment is accepted only while the result is a CostEstimateState.
        if (state is CostEstimateState) {
            this.state = TypedResult(CardPaymentRunningType())

            Thread{
                val response = TaxiSessionManager.getInstance().payBindCard(state.getOrderInfo().refId, bindingId, orderId)
                // A success code of 0 publishes nothing here, so the state stays
                // CardPaymentRunningType after this call. Every failure path reports the card
                // failure after publishing its result.
                if (response == null || response.success != 0) {
                    this.state = when {
                        // A null response publishes QuotaModel, a failure without a message
                        // publishes SessionModel, and a failure with a message publishes
                        // CardBindErrorDialog.
                        response == null -> OrderFinishedState(QuotaModel())
                        response.errorMessage == null -> OrderFinishedState(SessionModel())
                        else -> OrderFinishedState(CardBindErrorDialog(response.errorMessage!!))
                    }

                    mainStateManager.apiClient.orderPriceManager.reportPaymentCardFail()
                }
            }.start()
        } else logInvalidTransition("payByCard not handled by state", state)
    }

    fun dismissOptionChange() {
        (currentState?.result as? AlterOfferState)?.markAlterDone()
    }

    fun approveOrder() {
        val state = currentState?.result
        if (state is DriverAssignedState) {
            this.state = TypedResult(ApproveRunningType())
            Thread{
                if(TaxiSessionManager.getInstance().approveOrderAndNotify(refId)){
                    this.state = OrderFinishedState(BillingModel())
                } else {
                    this.state = OrderFinishedState(AccountModel())
                }
            }.start()
        } else logInvalidTransition("approveOrder not handled by state", state)
    }

    fun dismissPayment() {
        (currentState?.result as? CarFoundState)?.deactivate()
    }

    fun payByCardOnServerSuccess() {
        val state = currentState?.result
        if (state is CostEstimateState) {
            // Sets the order info's state code to 63 before onDiscounted swaps in a
            // DiscountedOrderState, which also triggers dropTrackedOrder and
            // OrderFinishedState(null).
            listener.onDiscounted(state.getOrderInfo().apply { this.state = 63 })
        } else logInvalidTransition("payByCardOnServerSuccess not handled by state", state)

    }

    fun payByCash() {
        val state = currentState?.result
        if (state is CostEstimateState) {
            // The cash call runs on its own thread and its result is not awaited; the switch to
            // the priced step happens right away, with the state code set to 6.
            Thread {
                mainStateManager.apiClient.payBindCash(refId)
            }.start()
            listener.onPriced(state.getOrderInfo().apply { this.state = 6 })

        } else logInvalidTransition("payByCash not handled by state", state)
    }

    /**
     * Matches subclasses as well as the exact class, and returns false when there is no current
     * step.
     */
    fun isInState(clazz: Class<*>) = currentState?.result?.run {
        isInstanceOf(this, clazz)
    } ?: false

    /**
     * Does nothing unless the current step is an OrderStateTracker.
     */
    fun updateTrackOrderInfo(orderInfo: ParamRespOrderInfo) {
        (currentState as? OrderStateTracker)?.run {
            processOrderInfo(orderInfo)
        }
    }

    fun acceptAutoOption() {
        (currentState?.result as? TimeoutState)?.finish()
    }

    fun changeOrderOptionToAlternate(lastShowedCost: BigDecimal) {
        val state = currentState?.result

        if (state is AlterOfferState) {
            this.state = TypedResult(OptionChangeRunningType())
            Thread{
                val response = mainStateManager.apiClient.changeOrderOptionToAlternate(state.getOrderInfo().refId, lastShowedCost)

                // A null response publishes a localized error message and reports it, success
                // reports activation and refreshes the order, and any other response uses the
                // server's message.
                when {
                    response == null -> {
                        ClientApplication.getInstance().getString(StringIds.optionChangeError).also { msg ->
                            this.state = OrderFinishedState(OptionErrorDialog(msg))
                            mainStateManager.apiClient.orderPriceManager.reportAlterOptActivateError(msg)
                        }
                    }

                    response.isSuccess -> {
                        mainStateManager.apiClient.orderPriceManager.reportAlterOptActivate()

                        val order = try {
                            mainStateManager.apiClient.getCurrentOrderInfo2(state.getOrderInfo().refId)
                        } catch (e: Exception) {
                            logger.logUncaught("Error while updating order info ", e)
                            null
                        }
                        if (order != null) {
                            updateTrackOrderInfo(order)
                            ClientApplication.getInstance().getString(StringIds.optionChangeSuccess).also { msg ->
                                val fullMessage = String.format(msg, order.estimCostInfo.optionname)
                                this.state = OrderFinishedState(OptionSuccessDialog(fullMessage))
                            }
                       } else {
                           // When the refresh fails, the change still counts as done, but a
                           // finished state without a model is published.
                           this.state = OrderFinishedState(null)
                       }
                    }

                    else -> {
                        this.state = OrderFinishedState(OptionErrorDialog(response.msg))
                        mainStateManager.apiClient.orderPriceManager.reportAlterOptActivateError(response.msg)
                    }
                }
            }.start()

        } else logInvalidTransition("changeOrderOptionToAlternate not handled by state", state)
    }

    /**
     * Reschedules the tracker's update loop using the given number of seconds, and only when the
     * current step is an OrderStateTracker.
     */
    fun updateWaitingTime(seconds: Long) {
        (currentState as? OrderStateTracker)?.scheduleUpdateLoop(seconds)
    }

    /**
     * Pairs a route index with the points built for it, so getTrack can detect a stale route.
     */
    private data class CashedTrackToAuto(val idx: Int, val track: List<LatLng>)

    /**
     * Receives callbacks from the steps. The on-state methods replace the current step, and the
     * remaining methods forward the call to ServerEvents.
     */
    private inner class OrderListener : OrderListenerContract {
        override fun onPlain(orderInfo: ParamRespOrderInfo) {
            // Resets the state code to 0 on the passed object before it is wrapped.
            orderInfo.state = 0
            setCurrentState(WrappedOrderState(PlainOrderState(listener, orderInfo)))
        }

        override fun onPriced(orderInfo: ParamRespOrderInfo) {
            setCurrentState(WrappedOrderState(PricedOrderState(this, orderInfo)))
        }

        override fun onOrderInfo(info: ParamRespOrderInfo?) {
            mainStateManager.onOrderInfo(info)
        }

        override fun onCancelled(orderInfo: ParamRespOrderInfo) {
            setCurrentState(WrappedOrderState(CancelledOrderState(listener, orderInfo)))
        }

        override fun onError(refId: String) {
            mainStateManager.onError(refId)
        }

        override fun onDiscounted(orderInfo: ParamRespOrderInfo) {
            setCurrentState(WrappedOrderState(DiscountedOrderState(listener, orderInfo)))
        }

        override fun onNotice(refId: String) {
            mainStateManager.onNotice(refId)
        }

        override fun onConfirm(isTimeoutExpired: Boolean) {
            mainStateManager.onConfirm(refId, isTimeoutExpired)
        }

    }

    /**
     * GeoJSON points expose longitude and latitude separately, so each one is rebuilt as
     * LatLng(latitude, longitude).
     */
    private fun List<Point>.toLatLngList() = ArrayList<LatLng>().apply {
        this@toLatLngList.forEach {
            add(LatLng(it.latitude(), it.longitude()))
        }
    }

    private fun logInvalidTransition(s: String, state: Any?) {
        logger.logWarningText("Invalid Transition in state $state message: $s")
    }

    private fun dropTrackedOrder(orderRefId: String) {
        mainStateManager.onError(orderRefId)
    }

    private fun isInstanceOf(any: Any, clazz: Class<*>): Boolean {
        return clazz.isInstance(any)
    }

    /**
     * Initializes the old step before replacing it. Only a replacement that had a previous step
     * reports the order through onError and publishes OrderFinishedState(null).
     */
    private fun setCurrentState(result: FlowStep<*>) {
        val wasInitialized = currentState?.also { it.initialize() } != null
        currentState = result
        if (wasInitialized) {
            dropTrackedOrder(refId)
            this.state = OrderFinishedState(null)
        }
    }

}
