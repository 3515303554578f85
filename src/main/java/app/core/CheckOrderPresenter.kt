/*
 * Runs the order-check step of the order flow. It tracks which screen is shown and validates the
 * composing order through a fixed chain of checks. It also creates the order or waits for a cost
 * estimate on background threads. Each background action first sets `state` to a `TypedResult`
 * progress marker; its worker thread then replaces it with an `OrderFinishedState` whose model
 * names the outcome. Every assignment to `state` posts this presenter's `refId` on the event bus
 * through the inherited setter. `composingOrderData` is read by validation on the caller's thread
 * and changed by the worker threads.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.geo.CrashLogger
import app.model.AutoOrderErrorsModel
import app.model.JobModel
import app.model.JournalModel
import app.model.KeyModel
import app.model.LedgerModel
import app.model.LocaleModel
import app.model.MediaModel
import app.model.OrderErrorsModel
import app.model2.AutoChosenKind
import app.model2.MainMapKind
import app.model2.OrderFinishedState
import app.model2.ResultKind
import app.model2.SearchingKind
import app.model2.TypedResult
import app.session.TaxiSessionManager
import app.order.StateHandlerBase
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.formdata.FormDataManager
import lime.taxi.key.lib.ngui.frmFromMap
import lime.taxi.key.lib.ngui.frmMainWithMap
import lime.taxi.key.lib.ngui.frmSearchingForAutoChoose
import lime.taxi.key.lib.ngui.frmSearchingForAutoChooseConfirm
import lime.taxi.key.lib.ngui.frmUseBonusDialog
import lime.taxi.key.lib.ngui.utils.PayTypeHelper
import lime.taxi.taxiclient.webAPIv2.ParamCouponInfo
import lime.taxi.taxiclient.webAPIv2.ParamEstimCostInfoCheckOrder

class CheckOrderPresenter(stateManager: StateHandlerBase, composingOrderData: ComposingOrderData) : BaseFlowPresenter(composingOrderData.refid), OrderSession {

    private var composingOrderData: ComposingOrderData = composingOrderData
    override fun getOrderData() = composingOrderData
    /**
     * Snapshot replaced only by `cloneEstimCost`; `nextState` reads its feature list, while the
     * later checks read the estimate held by `composingOrderData`.
     */
    private var estimCostInfo: ParamEstimCostInfoCheckOrder = ParamEstimCostInfoCheckOrder()
    override fun getEstimCostInfo(): ParamEstimCostInfoCheckOrder = estimCostInfo

    /**
     * Starts on the pickup-from-map screen until `updateScreen` sees another fragment.
     */
    private var screen: ScreenState = FromMapRequest()
    override fun getScreen(): ScreenState = screen

    private var logger = CrashLogger.getInstance()
    private val service = TaxiSessionManager.getInstance()
    private val stateLiveData = MutableLiveData<Boolean>()
    private val couponSelector = MutableLiveData<ParamCouponInfo>()

    /**
     * Construction itself starts the async order-parameter check, the session check, the
     * client-info send and the new-order price report.
     */
    init {
        stateManager.setState()
        composingOrderData.checkOrderParamsAsync()
        service.checkOrderAsync()
        service.sendClientInfo()
        service.orderPriceManager.reportOrderNew()
    }

    override fun getStateLiveData(): MutableLiveData<Boolean> {
        return stateLiveData
    }

    override fun getCouponSelector(): MutableLiveData<ParamCouponInfo> = couponSelector

    /**
     * A fragment type not listed here leaves the current screen unchanged.
     */
    override fun updateScreen(fragment: Fragment) {
        this.screen = when (fragment) {
            is frmMainWithMap -> MainMapRequest()
            is frmSearchingForAutoChoose -> SearchingRequest()
            is frmSearchingForAutoChooseConfirm -> AutoConfirmScreen(fragment.auto)
            is frmFromMap -> FromMapRequest()
            else -> screen
        }
    }

    /**
     * Gives the screen one step back from the given fragment, e.g. the confirm fragment goes back
     * to `MainMapRequest`; any other fragment, `frmFromMap` included, yields null.
     */
    override fun resolveScreen(fragment: Fragment): ScreenState? {
        return when (fragment) {
            is frmMainWithMap -> FromMapRequest()
            is frmSearchingForAutoChoose -> MainMapRequest()
            is frmSearchingForAutoChooseConfirm -> MainMapRequest()
            else -> null
        }
    }

    /**
     * Returns the first failing check in this order, so the order matters: `NoEstimCost` must come
     * before the destination check, which reads fields of that estimate.
     */
    override fun nextState(checkForm: Boolean): ValidationResult {

        this.composingOrderData.shrinkAddressMap()

        // Identity comparison: only the `Address.EMPTY` instance itself counts as no pickup.
        if (this.composingOrderData.addressFrom === Address.EMPTY) {
            return NoAddressFrom()
        }

        if ((composingOrderData.getUnknownFeaturesList(estimCostInfo.featureInfoList).size > 0))
            return UnknownFeatures()

        // With `checkForm` false the form-data check is skipped entirely.
        if (checkForm && FormDataManager.isFormDataRequired(composingOrderData.formDataList)) {
            return FormDataRequired()
        }

        if (service.isNetworkUnavailable()) {
            return NetworkUnavailable()
        }
        if ((composingOrderData.estimCostInfo === null)) {
            return NoEstimCost()
        }
        // Because of `&&`, the destination check runs only when the chosen option requires a
        // destination.
        if (composingOrderData.estimCostInfo.isRequiredAddressTo
                && composingOrderData.checkAddressToAndSetCheckFailed()) {
            return AddressToRequired()
        }

        // Only applies when `withdogovor` is set and the server response flags
        // `predlagdogovorblock`.
        if ((composingOrderData.respCheckOrder != null) && (composingOrderData.withdogovor)) {
            val resp2 = composingOrderData.respCheckOrder
            if ((resp2 != null) && resp2.predlagdogovorblock) {
                return ContractRequired()
            }
        }

        if (!composingOrderData.checkTimeOutIncrCost())
            return TimeOutIncrCost()

        // Invalid coupons are cleared first, so the `couponId == null` test below sees the cleaned
        // value.
        if (service.settings.currentConfig.isCouponEnabled) {
            PayTypeHelper.clearInvalidCoupon(this.composingOrderData)
            if (!this.composingOrderData.isSuggestedUseBonus
                    && this.composingOrderData.estimCostInfo.bonusInfo != null
                    && this.composingOrderData.estimCostInfo.bonusInfo.bonusPayEnabled
                    && this.composingOrderData.estimCostInfo.bonusInfo.bonusShowOffer
                    && service.settings.currentConfig.couponList.size > 0
                    && this.composingOrderData.couponId == null
                    && service.settings.userInfo.lastPaymentVariant != 2) {
                // Setting the flag before returning means the offer comes up once, and a later
                // `nextState` call moves past it.
                this.composingOrderData.isSuggestedUseBonus = true
                return BonusOffer()

            }
        }

        // Also gated by `isSuggestedUseBonus`, so it is skipped when the coupon branch has already
        // made its offer.
        if (!composingOrderData.isSuggestedUseBonus
                && composingOrderData.estimCostInfo.bonusInfo != null
                && composingOrderData.estimCostInfo.bonusInfo.bonusShowOffer) {
            if (frmUseBonusDialog.isBonusUsable()) {
                composingOrderData.isSuggestedUseBonus = true;
                return BonusDialog()
            }
        }

        return Valid()
    }

    /**
     * Runs on the worker thread started by `chooseAuto`. Check-order errors lead to an
     * `AutoOrderErrorsModel` result; any other outcome, including a null response, leads to
     * `JournalModel`.
     */
    private fun onAutoChosen(autoId: Int) {
        TaxiSessionManager.getInstance().sendClientInfo()
        this.composingOrderData.setToAutoId(autoId)
        val response = TaxiSessionManager.getInstance().createOrderWithAuto(this.composingOrderData)

        if (response?.getRespCheckOrder() != null) {
            this.composingOrderData.updateRespCheckOrder(response.respCheckOrder, true)

            if (response.respCheckOrder.responseErrorInfoList.isNotEmpty()) {
                val errors = AutoOrderErrorsModel(response.respCheckOrder.responseErrorInfoList);
                state = OrderFinishedState(errors)
                return
            }
        }

        val result = JournalModel();
        state = OrderFinishedState(result)
    }

    /**
     * Runs on the worker thread from `startCheckOrder`. Errors in the response give
     * `OrderErrorsModel`, and a null response or missing check-order part gives `LedgerModel`. A
     * response with an empty error list leaves `state` at the `MainMapKind` progress marker.
     */
    private fun runCheckOrder() {
        TaxiSessionManager.getInstance().sendClientInfo()
        val response = service.createOrder2(composingOrderData)

        if (response?.getRespCheckOrder() != null) {
            this.composingOrderData.updateRespCheckOrder(response.respCheckOrder, true)
        }
        if ((response != null) && (response.getRespCheckOrder() != null)) {
            if (response.respCheckOrder.responseErrorInfoList.isNotEmpty()) {
                val errorsModel =
                        OrderErrorsModel(response.respCheckOrder.responseErrorInfoList)
                state = OrderFinishedState(errorsModel)
            }
        }
        if ((response === null) || (response.getRespCheckOrder() === null)) {
            state = OrderFinishedState(LedgerModel())
        }
    }

    private fun pollEstimCost(progressType: ResultKind) {
        // Deadline 10000 ms from now. The do-while reads the estimate at least once, even if the
        // deadline has already passed, and reads it again with no delay between reads.
        val endTimeMillis = System.currentTimeMillis() + 10000
        do {
            val estimCostInfo = composingOrderData.getEstimCostInfo()
            if (estimCostInfo != null) {
                // An estimate that arrives alongside check-order errors while a coupon is set ends
                // with `JobModel`.
                if (composingOrderData.respCheckOrder?.responseErrorInfoList?.isNotEmpty() == true) {
                    if (composingOrderData.couponId != null) {
                        state = OrderFinishedState(JobModel())
                        return
                    }
                }
                // For example, `startRunning(SearchingKind())` ends with `MediaModel`; any kind
                // other than searching or main-map ends with `KeyModel`.
                val item = if (progressType is SearchingKind || progressType is MainMapKind) { MediaModel() } else { KeyModel() }
                state = OrderFinishedState(item)
                return
            }
        } while (endTimeMillis >= System.currentTimeMillis())
        // Reached only when no estimate appeared before the deadline.
        state = OrderFinishedState(LocaleModel())
    }

    override fun chooseAuto(autoId: Int) {
        // The progress marker is set before the thread starts, so observers see it first.
        state = TypedResult(AutoChosenKind())
        Thread { this.onAutoChosen(autoId) }.start()
    }

    override fun startCheckOrder() {
        state = TypedResult(MainMapKind())
        Thread { this.runCheckOrder() }.start()
    }

    /**
     * Copies the current estimate so later changes to the composing order don't reach the
     * snapshot. When no estimate exists, the old snapshot stays. A failing clone or cast is logged
     * as a warning, and the snapshot is left as it was.
     */
    override fun cloneEstimCost() {
        try {
            composingOrderData.estimCostInfo?.also {
                estimCostInfo = it.clone() as ParamEstimCostInfoCheckOrder
            }
        } catch (e: Exception) {
            this.logger.logWarning(e.toString())
        }
    }

    override fun startRunning(runningType: ResultKind) {
        // `runningType` also decides which model `pollEstimCost` reports on success.
        state = TypedResult(runningType)
        Thread { this@CheckOrderPresenter.pollEstimCost(runningType) }.start()
    }

    override fun toString(): String {
        return javaClass.simpleName;
    }
}
