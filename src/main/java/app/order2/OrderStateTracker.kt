/*
 * Tracks one order by polling the server on a single-thread scheduled executor and mapping each
 * fetched state code either to an OrderStateBase handler or to a direct listener callback. The
 * constructor applies the initial info and starts polling at once. Each OrderUpdateLoop run
 * fetches the order, passes it through processOrderInfo and reschedules itself after 10 s in the
 * foreground or 40 s otherwise. A changed chat message id schedules a ChatLoader on a second
 * executor. Both runnables check that they are still the current instance, so clearing them in
 * initialize ends all further work.
 */
package app.order2

import app.core.FlowStep
import app.core.OrderListenerContract
import org.springframework.web.client.ResourceAccessException
import app.order.state.AlterOfferState
import app.order.state.CancelledState
import app.order.state.CarFoundState
import app.order.state.CostEstimateState
import app.order.state.DriverAssignedState
import app.order.state.OrderStateBase
import app.order.state.TimeoutState
import app.order.state.WaitingForDriverState
import app.order.state.WaitingState
import app.session.TaxiSessionManager
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.utils.OrderChatManager
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal class OrderStateTracker(
    private val orderStateManager: OrderListenerContract,
    orderInfo: ParamRespOrderInfo,
) : FlowStep<Any>() {
    /**
     * These hold the last applied state code and payment flag, and applyState acts only when
     * either changes. Because they start at 0 and false, the first info with a nonzero state
     * always takes effect.
     */
    private var orderState = 0
    private var lastChatMessageId: String? = null
    private var paymentAutomatic = false
    /**
     * OrderUpdateLoop and ChatLoader dereference this with !!, and its orderInfo supplies the
     * refId and the timestamp that new info is compared against.
     */
    private var handler: OrderStateBase? = null
    private val fastPollInterval: Long = TimeUnit.SECONDS.toMillis(10)
    private val slowPollInterval: Long = TimeUnit.SECONDS.toMillis(40)
    /**
     * With one thread per executor, update runs never overlap one another, and neither do chat
     * loads.
     */
    private val updateExecutor = ScheduledThreadPoolExecutor(1)
    private val chatExecutor = ScheduledThreadPoolExecutor(1)
    /**
     * The runnables compare themselves with these fields; setting them to null stops all
     * rescheduling.
     */
    private var updateLoop: OrderUpdateLoop? = OrderUpdateLoop()
    private var chatLoader: ChatLoader? = ChatLoader()

    /**
     * The handler is set before the first poll, and a delay of 0 starts polling right away on the
     * executor thread.
     */
    init {
        applyState(orderInfo)
        scheduleUpdateLoop(0)
    }

    /**
     * Compared with the difference between the timestamps of two order infos.
     */
    private val terminalStateTimeout: Long = TimeUnit.HOURS.toMillis(12)

    private val chatManager: OrderChatManager
        get() = service.chatManager

    /**
     * Always installs a WaitingState, whatever the info's state code. If a handler already exists,
     * switchHandler also sends onError.
     */
    fun onOrderStateUpdate(orderInfo: ParamRespOrderInfo) {
        switchHandler(WaitingState(orderStateManager, orderInfo))
    }

    /**
     * Falls back to a new Any when no handler is set.
     */
    override val result: Any
        get() = handler ?: Any()

    /**
     * Clearing the loop and the chat loader stops polling and chat loads. A running loop sees it
     * is no longer current, scheduleUpdateLoop and scheduleChatLoad schedule nothing, and both
     * executors are shut down.
     */
    override fun initialize() {
        updateLoop = null
        chatLoader = null
        updateExecutor.shutdown()
        chatExecutor.shutdown()
    }

    /**
     * Clearing the queue drops any pending run, so at most one loop run is queued at a time.
     */
    fun scheduleUpdateLoop(delay: Long) {
        updateExecutor.queue.clear()
        val loop = updateLoop ?: return
        updateExecutor.schedule(loop, delay, TimeUnit.MILLISECONDS)
    }

    /**
     * The expiry check runs before the updateLoop check, so it still reports onPlain after
     * shutdown. Info is accepted when it is null, when there is no handler info, when its
     * timestamp is -1, or when it is not older. For example, with a handler timestamp of 500, info
     * at 400 is ignored and info at 500 is applied.
     */
    fun processOrderInfo(info: ParamRespOrderInfo?) {
        val handlerInfo = handler?.orderInfo

        if (info != null && isTerminalStateExpired(info)) {
            orderStateManager.onPlain(info)
            return
        }

        if (updateLoop == null) return

        if (info == null || handlerInfo == null || info.timestamp == -1L || handlerInfo.timestamp <= info.timestamp) {
            // Acts only when the alter option goes from not needed to needed, and only when the
            // current handler is an AlterOfferState.
            if (handlerInfo?.isNeedShowAlterOption != true && info?.isNeedShowAlterOption == true) {
                val currentHandler = handler
                if (currentHandler is AlterOfferState) {
                    currentHandler.setAlterPending(true)
                }
            }
            handleOrderUpdate(info)
        }
    }

    /**
     * A repeated state with the same flag leaves the handler untouched. On a change, the old
     * handler is reset before dispatch. Codes 63, 6 and 7 only call the listener, and unlisted
     * codes send onNotice with the refId.
     */
    private fun applyState(info: ParamRespOrderInfo) {
        if (orderState != info.state || paymentAutomatic != info.isStatePaymentAutomatic) {
            orderState = info.state
            paymentAutomatic = info.isStatePaymentAutomatic
            handler?.reset()
            when (info.state) {
                63 -> orderStateManager.onDiscounted(info)

                6 -> orderStateManager.onPriced(
                    info
                )

                7 -> orderStateManager.onCancelled(info)

                3 -> switchHandler(
                    WaitingState(
                        orderStateManager,
                        info
                    )
                )

                61 -> switchHandler(
                    CostEstimateState(
                        orderStateManager,
                        info
                    )
                )

                1 -> switchHandler(
                    AlterOfferState(
                        orderStateManager,
                        info
                    )
                )

                2 -> switchHandler(
                    DriverAssignedState(
                        orderStateManager,
                        info
                    )
                )

                // State 5 is split by the payment flag, which is also why that flag takes part in
                // the change check.
                5 -> if (info.isStatePaymentAutomatic) {
                    switchHandler(
                        CancelledState(
                            orderStateManager,
                            info
                        )
                    )
                } else {
                    switchHandler(TimeoutState(orderStateManager, info))
                }


                4 -> switchHandler(
                    CarFoundState(
                        orderStateManager,
                        info
                    )
                )

                8 -> switchHandler(
                    WaitingForDriverState(
                        orderStateManager,
                        info
                    )
                )

                else -> orderStateManager.onNotice(info.refId)
            }
        }
    }

    /**
     * applyState runs first, so updateInfo reaches the handler chosen for this info.
     */
    private fun refreshOrder(info: ParamRespOrderInfo) {
        applyState(info)
        handler?.updateInfo(info)
        updateLastChatMessageId(info.lastChatMessageId)
    }


    /**
     * The first assignment, from null, notifies nothing; replacing an existing handler with a
     * non-null one sends onError with the new refId.
     */
    private fun switchHandler(newHandler: OrderStateBase?) {
        val wasActive = handler != null
        handler = newHandler
        if (wasActive && newHandler != null) {
            orderStateManager.onError(newHandler.orderInfo.refId)
        }
    }

    private fun scheduleChatLoad() {
        chatExecutor.queue.clear()
        chatLoader?.let {
            chatExecutor.schedule(it, 0, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Only states in terminalStatesList are checked, against the saved copy of the same order. A
     * missing copy or a timestamp of 0 or less never counts as expired. For example, a cached
     * timestamp of 1000 and new info at 43201001 differ by more than 43200000, so the order is
     * expired.
     */
    private fun isTerminalStateExpired(info: ParamRespOrderInfo): Boolean {
        if (!ParamRespOrderInfo.terminalStatesList.contains(info.state)) {
            return false
        }

        val cachedInfo =
            service.settings.readLastSavedOrdersData().value.get(info.refId) as ParamRespOrderInfo?
        val diff = cachedInfo?.takeIf { it.timestamp > 0 }
            ?.let { info.timestamp - it.timestamp }

        return diff != null && diff > terminalStateTimeout
    }

    private fun handleOrderUpdate(info: ParamRespOrderInfo?) {
        if (info == null) {
            // A null fetch re-reports the handler's current info; with no handler this throws.
            orderStateManager.onPlain(handler!!.orderInfo)
        } else {
            refreshOrder(info)
        }
    }

    private fun updateLastChatMessageId(messageId: String?) {
        val refId = handler?.orderInfo?.refId
        // A load is scheduled only when the id differs from what chatManager holds for this refId.
        if (messageId != null && refId != null && messageId != chatManager.getLastChatMessageId2(
                refId
            )
        ) {
            scheduleChatLoad()
        }
        lastChatMessageId = messageId
    }

    inner class OrderUpdateLoop : Runnable {
        private val isCurrentUpdateLoop: Boolean
            get() = this === updateLoop

        private val orderService: TaxiSessionManager by lazy {
            TaxiSessionManager.getInstance()
        }

        override fun run() {
            screen.logInfo("start update orders data loop ")

            // A stale loop returns without rescheduling, which ends its chain.
            if (!isCurrentUpdateLoop) return

            updateOrder(handler!!)
            val interval =
                if (ClientApplication.getInstance().isInForeground) fastPollInterval else slowPollInterval
            scheduleUpdateLoop(interval)

            screen.logInfo("stop update orders data loop ")
        }

        private fun updateOrder(state: OrderStateBase) {
            val refId = state.orderInfo.refId
            try {
                screen.logInfo("loop updateorder (currstate=" + state + ")")
                val info = orderService.getCurrentOrderInfo2(refId)
                orderService.connErrorsCounter = 0

                // The check is repeated after the network call, because initialize may have run
                // while the call was in progress.
                if (!isCurrentUpdateLoop) return

                processOrderInfo(info)

            } catch (ex: ResourceAccessException) {
                // Exceptions are caught here, so run still reschedules after a failed fetch.
                orderService.incrementConnErrors()
                screen.logError(
                    "Error while updating order info! connErrorsCounter=" + orderService.connErrorsCounter,
                    ex
                )

            } catch (e: Throwable) {
                screen.logUncaught("Error while updating order info ", e)
            }
        }
    }

    inner class ChatLoader : Runnable {
        private val isCurrentLoader: Boolean
            get() = this === chatLoader

        private val chatService: TaxiSessionManager by lazy {
            TaxiSessionManager.getInstance()
        }

        override fun run() {
            loadChatMessages(handler!!)
        }

        private fun loadChatMessages(state: OrderStateBase) {
            val refId = state.orderInfo.refId
            try {
                screen.logInfo("start load chatMessages refId = $refId")
                val chat = chatService.getOrderChat2(refId)
                // Chat results that arrive after the loader was cleared are dropped.
                if (!isCurrentLoader) return
                chat?.let { chatManager.updateChat(refId, it) }
            } catch (ex: ResourceAccessException) {
                screen.logError("error load chatMessages refId = $refId", ex)
            } catch (e: Throwable) {
                screen.logUncaught("error load chatMessages refId = $refId", e)
            }
        }
    }
}
