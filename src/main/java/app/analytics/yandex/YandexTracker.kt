/*
 * Implements EventTracker on the AppMetrica SDK. Construction activates the SDK with the default
 * key and, when the client key is non-empty, also activates a second reporter. Most report methods
 * turn their call into a fixed event-name string and an optional parameter map. They pass both to
 * reportEvent or reportEventWithParams, which send to the main SDK and repeat the send on the
 * reporter if it exists. onResume and onPause forward activity lifecycle to both sessions.
 */
package app.analytics.yandex

import android.app.Activity
import android.content.Context
import analytics.EventTracker
import com.yandex.metrica.IReporter
import com.yandex.metrica.ReporterConfig
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class YandexTracker(
        private val context: Context,
        private val yandexDefaultKey: String,
        private val yandexClientKey: String
) : EventTracker {

    /**
     * Each string below is the event name exactly as the SDK receives it, so changing a value
     * changes which event the reports show.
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

    /**
     * These two are not event names but the parameter key under which reportOrderCreateSubmit puts
     * the cost, picked by its anyCar flag.
     */
    private val anyCar = "Any Car"
    private val specificCar = "Specific Car"

    /**
     * Values for the "cause" parameter of the shared orderCancel event, which tell the two cancel
     * paths apart.
     */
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
     * Activation happens once per instance, at construction, before any report can be made. The
     * reporter property above is set first, because Kotlin runs property initializers and init
     * blocks in declaration order.
     */
    init {
        activateYandexMetrica()
    }

    /**
     * Activates the main SDK with the default key and location tracking turned off. It then
     * activates a reporter config for the client key only when that key is non-empty, the same
     * condition that decides whether reporter is null.
     */
    private fun activateYandexMetrica() {
        YandexMetricaConfig
                .newConfigBuilder(yandexDefaultKey)
                .withLocationTracking(false)
                .build()
                .let {
                    YandexMetrica.activate(context, it)
                }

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
     * Every parameterless report goes through here. The event is sent to the main SDK and then
     * repeated on the client-key reporter if one exists, so both keys see the same events.
     */
    private fun reportEvent(event: String) {
        YandexMetrica.reportEvent(event)
        reporter?.reportEvent(event)
    }

    /**
     * Same fan-out as reportEvent, with the map passed to both destinations as the event's
     * parameters.
     */
    private fun reportEventWithParams(event: String, data: Map<String, Any>) {
        YandexMetrica.reportEvent(event, data)
        reporter?.reportEvent(event, data)
    }

    override fun reportAlterOptActivate() {
        reportEvent(alterOptActivate)
    }

    override fun reportOrderCarFound() {
        reportEvent(orderCarFound)
    }

    override fun reportOrderAddressLocateSuccess(detectState: String) {
        reportEventWithParams(orderAddressLocateSuccess, mapOf("detectState" to detectState))
    }

    /**
     * Example: reportOrderCreateFail("timeout", 250) sends "Order Create Fail" with
     * {cause=timeout, cost=250}.
     */
    override fun reportOrderCreateFail(cause: String, cost: Long) {
        reportEventWithParams(orderCreateFail, mapOf("cause" to cause, "cost" to cost))
    }

    override fun reportCardAddSuccess() {
        reportEvent(cardAddSuccess)
    }

    override fun reportPaymentCardSubmit(cost: Long) {
        reportEventWithParams(paymentCardSubmit, mapOf("cost" to cost))
    }

    override fun reportRegistrationPinResend() {
        reportEvent(registrationPinResend)
    }

    override fun reportRegistrationBegin() {
        reportEvent(registrationBegin)
    }

    /**
     * Trip-finished and create-success events send the same three parameters: cost, optionId and
     * optionName.
     */
    override fun reportOrderTripFinished(cost: Long, optionId: Int, optionName: String) {
        reportEventWithParams(orderTripFinished, mapOf("cost" to cost, "optionId" to optionId, "optionName" to optionName))
    }

    override fun reportOrderRate(rate: Long) {
        reportEventWithParams(orderRate, mapOf("rate" to rate))
    }

    override fun reportCallDriver() {
        reportEvent(callDriver)
    }

    override fun reportOrderCreateSuccess(cost: Long, optionId: Int, optionName: String) {
        reportEventWithParams(orderCreateSuccess, mapOf("cost" to cost, "optionId" to optionId, "optionName" to optionName))
    }

    override fun reportErrorUser(message: String) {
        reportEventWithParams(errorUser, mapOf("message" to message))
    }

    override fun reportOrderCarConfirm() {
        reportEvent(orderCarConfirm)
    }

    /**
     * Both cancel reports share the "Order Cancel" event name and differ only in the cause value,
     * "By Server" here and "While Progress" below.
     */
    override fun reportOrderCancelByServer() {
        reportEventWithParams(orderCancel, mapOf("cause" to byServer))
    }

    override fun reportRegistrationPinRecall() {
        reportEvent(registrationPinRecall)
    }

    override fun reportOrderCancelWhileProgress() {
        reportEventWithParams(orderCancel, mapOf("cause" to whileProgress))
    }

    /**
     * Unlike the other reports, the cost is stored under a key that encodes the car choice.
     * reportOrderCreateSubmit(300, true) sends {"Any Car"=300}, and passing false sends {"Specific
     * Car"=300}.
     */
    override fun reportOrderCreateSubmit(cost: Long, anyCar: Boolean) {
        // this.anyCar is needed to reach the field, because the Boolean parameter anyCar shadows
        // it.
        val carCaseName = if (anyCar) this.anyCar else specificCar
        reportEventWithParams(orderCreateSubmit, mapOf(carCaseName to cost))
    }

    override fun reportCriticalError(message: String) {
        reportEventWithParams(criticalError, mapOf("message" to message))
    }

    /**
     * The view object is put into the map as given, with no conversion here.
     */
    override fun reportScreenView(view: Any) {
        reportEventWithParams(screenViewEvent, mapOf("view" to view))
    }

    override fun reportLocationUpdate(speed: Double, gpsCounter: Int) {
    }

    override fun reportCouponSubmit() {
        reportEvent(couponSubmit)
    }

    override fun reportPaymentCardSuccess(cost: Long) {
        reportEventWithParams(paymentCardSuccess, mapOf("cost" to cost))
    }

    override fun reportRegistrationSuccess() {
        reportEvent(registrationSuccess)
    }

    /**
     * Resumes the session for the main SDK and for the reporter, so both track the same foreground
     * time. It pairs with onPause.
     */
    override fun onResume(activity: Activity) {
        YandexMetrica.resumeSession(activity)
        reporter?.resumeSession()
    }

    override fun reportAgreeAccept() {
        reportEvent(agreeAccept)
    }

    override fun registerPushToken(pushToken: String) {
    }

    override fun reportAlterOptActivateError(errorMsg: String) {
        reportEventWithParams(alterOptActivateError, mapOf("errorMsg" to errorMsg))
    }

    override fun reportInviteSubmit(destination: String) {
        reportEventWithParams(inviteSubmit, mapOf("destination" to destination))
    }

    override fun reportFcmReceived() {
        reportEvent(fcmReceived)
    }

    /**
     * Counterpart of onResume: it pauses both sessions for this activity.
     */
    override fun onPause(activity: Activity) {
        YandexMetrica.pauseSession(activity)
        reporter?.pauseSession()
    }

    override fun reportOrderNew() {
        reportEvent(orderNew)
    }

    override fun reportOrderAddressLocateFail(detectState: String) {
        reportEventWithParams(orderAddressLocateFail, mapOf("detectState" to detectState))
    }

    override fun reportFirstRun() {
        reportEvent(firstRun)
    }

    override fun reportOrderTripStarted() {
        reportEvent(orderTripStarted)
    }

    override fun reportCouponSuccess() {
        reportEvent(couponSuccess)
    }

    override fun reportFcmRead() {
        reportEvent(fcmRead)
    }

    override fun reportAlterOptShowForm() {
        reportEvent(alterOptShowForm)
    }

    /**
     * The cause is sent under the key "error", not "cause" as in the order-fail events.
     */
    override fun reportRegistrationFail(cause: String) {
        reportEventWithParams(registrationFail, mapOf("error" to cause))
    }

    override fun reportCardAdd() {
        reportEvent(cardAdd)
    }

    override fun reportCouponFail() {
        reportEvent(couponFail)
    }

    override fun reportPaymentCardFail() {
        reportEvent(paymentCardFail)
    }

    override fun reportInviteFormOpened() {
        reportEvent(inviteFormOpened)
    }

    override fun reportAlterOptShowIndicator() {
        reportEvent(alterOptShowIndicator)
    }
}
