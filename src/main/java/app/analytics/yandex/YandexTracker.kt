package app.analytics.yandex

import android.app.Activity
import android.content.Context
import analytics.EventTracker
import com.yandex.metrica.IReporter
import com.yandex.metrica.ReporterConfig
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

/**
 * Reports every event to the default YandexMetrica instance and, when yandexClientKey is
 * non-empty, to a second reporter with the same name and params.
 */
class YandexTracker(
        private val context: Context,
        private val yandexDefaultKey: String,
        private val yandexClientKey: String
) : EventTracker {

    /**
     * These strings are sent as the event names; renaming one changes the name the event is
     * reported under.
     */
    private val screenViewEvent = "ScreenView"

    private val firstRun = "First Run"

    private val registrationBegin = "Registration Begin"
    private val registrationPinResend = "Registration Pin Resend"
    private val registrationPinRecall = "Registration Pin Recall"
    private val registrationSuccess = "Registration Success"
    private val registrationFail = "Registration Fail"

    private val orderNew = "Order New"
    private val orderAddressLocateSuccess = "Order Address Locate Success"
    private val orderAddressLocateFail = "Order Address Locate Fail"
    private val orderCreateSubmit = "Order Create Submit"
    private val orderCreateSuccess = "Order Create Success"
    private val orderCreateFail = "Order Create Fail"
    private val orderCancel = "Order Cancel"
    private val orderCarFound = "Order Car Found"
    private val orderCarConfirm = "Order Car Confirm"
    private val orderTripStarted = "Order Trip Started"
    private val orderTripFinished = "Order Trip Finished"
    private val orderRate = "Order Rate"

    private val callDisp = "Call Disp"
    private val callDriver = "Call Driver"

    private val anyCar = "Any Car"
    private val specificCar = "Specific Car"

    private val whileProgress = "While Progress"
    private val byServer = "By Server"

    private val couponSubmit = "Coupon Submit"
    private val couponSuccess = "Coupon Success"
    private val couponFail = "Coupon Fail"

    private val inviteFormOpened = "Invite Form Opened"
    private val inviteSubmit = "Invite Submit"

    private val cardAdd = "Card Add"
    private val cardAddSuccess = "Card Add Success"
    private val paymentCardSubmit = "Payment Card Submit"
    private val paymentCardSuccess = "Payment Card Success"
    private val paymentCardFail = "Payment Card Fail"

    private val errorUser = "Error User"

    private val agreeShowForm = "Agree Show form"
    private val agreeAccept = "Agree Accept"

    private val alterOptShowIndicator = "AlterOpt Show Indicator"
    private val alterOptShowForm = "AlterOpt Show Form"
    private val alterOptActivate = "AlterOpt Activate"
    private val alterOptActivateError = "AlterOpt Activate Error"

    private val fcmReceived = "FCM Received"
    private val fcmRead = "FCM Read"
    private val criticalError = "Critical Error"

    // Secondary reporter, only when a client key is configured
    private val reporter: IReporter? = if (yandexClientKey.isNotEmpty()) YandexMetrica.getReporter(context, yandexClientKey) else null

    /**
     * Property initializers and init run in declaration order, so reporter is already set when
     * activation runs; activation happens once per instance.
     */
    init {
        activateYandexMetrica()
    }

    private fun activateYandexMetrica() {
        // Location tracking is turned off for the main instance.
        YandexMetricaConfig
                .newConfigBuilder(yandexDefaultKey)
                .withLocationTracking(false)
                .build()
                .let {
                    YandexMetrica.activate(context, it)
                }

        // Same empty-key check as reporter, so the client reporter is only activated when reporter
        // is non-null.
        if (yandexClientKey.isNotEmpty()) {
            ReporterConfig
                    .newConfigBuilder(yandexClientKey)
                    .build()
                    .let {
                        YandexMetrica.activateReporter(context, it)
                    }
        }
    }

    /**
     * The event goes to the main instance first, then to the client reporter if configured.
     */
    private fun reportEvent(event: String) {
        YandexMetrica.reportEvent(event)
        reporter?.reportEvent(event)
    }

    private fun reportEventWithParams(event: String, data: Map<String, Any>) {
        YandexMetrica.reportEvent(event, data)
        reporter?.reportEvent(event, data)
    }

    override fun trackAlterApproved() {
        reportEvent(alterOptActivate)
    }

    override fun trackDriverAssigned() {
        reportEvent(orderCarFound)
    }

    override fun deleteHistoryOrder(detectState: String) {
        reportEventWithParams(orderAddressLocateSuccess, mapOf("detectState" to detectState))
    }

    override fun trackError(cause: String, cost: Long) {
        reportEventWithParams(orderCreateFail, mapOf("cause" to cause, "cost" to cost))
    }

    override fun finishLoading() {
        reportEvent(cardAddSuccess)
    }

    override fun setCost(cost: Long) {
        reportEventWithParams(paymentCardSubmit, mapOf("cost" to cost))
    }

    fun reportRegistrationPinResend() {
        reportEvent(registrationPinResend)
    }

    override fun autoThumbnails() {
        reportEvent(registrationBegin)
    }

    /**
     * Trip finished and create success send the same three params: cost, optionId and optionName.
     */
    override fun trackPriced(cost: Long, optionId: Int, optionName: String) {
        reportEventWithParams(orderTripFinished, mapOf("cost" to cost, "optionId" to optionId, "optionName" to optionName))
    }

    override fun trackRating(rate: Long) {
        reportEventWithParams(orderRate, mapOf("rate" to rate))
    }

    override fun handleCall() {
        reportEvent(callDriver)
    }

    override fun trackOrderCreated(cost: Long, optionId: Int, optionName: String) {
        reportEventWithParams(orderCreateSuccess, mapOf("cost" to cost, "optionId" to optionId, "optionName" to optionName))
    }

    override fun setMessage(message: String) {
        reportEventWithParams(errorUser, mapOf("message" to message))
    }

    override fun trackAutoConfirm() {
        reportEvent(orderCarConfirm)
    }

    /**
     * Both cancel events share the "Order Cancel" name; only the cause param, "By Server" or
     * "While Progress", tells them apart.
     */
    override fun trackCancelled() {
        reportEventWithParams(orderCancel, mapOf("cause" to byServer))
    }

    fun reportRegistrationPinRecall() {
        reportEvent(registrationPinRecall)
    }

    override fun reset() {
        reportEventWithParams(orderCancel, mapOf("cause" to whileProgress))
    }

    override fun trackEstimate(cost: Long, anyCar: Boolean) {
        // The car case is the param key, not a value: cost 250 with anyCar true sends {"Any Car":
        // 250}.
        val carCaseName = if (anyCar) this.anyCar else specificCar
        reportEventWithParams(orderCreateSubmit, mapOf(carCaseName to cost))
    }

    override fun log(message: String) {
        reportEventWithParams(criticalError, mapOf("message" to message))
    }

    /**
     * view is put into the params map as given, with no conversion here.
     */
    override fun trackScreen(view: Any) {
        reportEventWithParams(screenViewEvent, mapOf("view" to view))
    }

    /**
     * Cost changes are not reported to Yandex.
     */
    override fun notifyCostChanged(cost: Double, addressCount: Int) {
    }

    /**
     * The server's cost estimate is not reported to Yandex.
     */
    override fun trackEstimate(cost: Long, optionId: Int, optionName: String) {
    }

    override fun trackPromoStart() {
        reportEvent(couponSubmit)
    }

    override fun trackDiscounted(cost: Long) {
        reportEventWithParams(paymentCardSuccess, mapOf("cost" to cost))
    }

    override fun getExecutor() {
        reportEvent(registrationSuccess)
    }

    /**
     * Resumes both the main session and the client reporter session; pair with onPause.
     */
    override fun onResume(activity: Activity) {
        YandexMetrica.resumeSession(activity)
        reporter?.resumeSession()
    }

    fun reportAgreeAccept() {
        reportEvent(agreeAccept)
    }

    /**
     * The push token is not passed to Yandex.
     */
    override fun trackPushToken(pushToken: String) {
    }

    override fun trackAlterError(errorMsg: String) {
        reportEventWithParams(alterOptActivateError, mapOf("errorMsg" to errorMsg))
    }

    override fun logInviteShared(destination: String) {
        reportEventWithParams(inviteSubmit, mapOf("destination" to destination))
    }

    override fun dismissPayment() {
        reportEvent(fcmReceived)
    }

    /**
     * Pauses both sessions, mirroring onResume.
     */
    override fun onPause(activity: Activity) {
        YandexMetrica.pauseSession(activity)
        reporter?.pauseSession()
    }

    override fun refresh() {
        reportEvent(orderNew)
    }

    override fun confirmTaxiStartWait(detectState: String) {
        reportEventWithParams(orderAddressLocateFail, mapOf("detectState" to detectState))
    }

    override fun changeOrderOptionToAlternate() {
        reportEvent(firstRun)
    }

    override fun trackTimeout() {
        reportEvent(orderTripStarted)
    }

    override fun trackPromoSuccess() {
        reportEvent(couponSuccess)
    }

    override fun getAutoThumbnails() {
        reportEvent(fcmRead)
    }

    override fun trackScreen() {
        reportEvent(alterOptShowForm)
    }

    /**
     * The cause goes under the key "error", unlike order create fail, which uses "cause".
     */
    override fun logPhoneError(cause: String) {
        reportEventWithParams(registrationFail, mapOf("error" to cause))
    }

    override fun startLoading() {
        reportEvent(cardAdd)
    }

    override fun trackPromoFailure() {
        reportEvent(couponFail)
    }

    override fun trackCardError() {
        reportEvent(paymentCardFail)
    }

    override fun logInviteScreenShown() {
        reportEvent(inviteFormOpened)
    }

    fun reportAlterOptShowIndicator() {
        reportEvent(alterOptShowIndicator)
    }
}
