/*
 * Fans out every EventTracker call to a fixed list of trackers, calling them one after another on
 * the caller's thread with the arguments unchanged. The class keeps no state beyond that list and
 * imposes no call order of its own, so pairing lifecycle calls is left to the caller. An empty
 * list makes every call a no-op, and a tracker listed twice receives each event twice. Since
 * forEach has no catch, an exception from one tracker propagates out and the trackers after it
 * miss that event.
 */
package analytics

import android.app.Activity

/**
 * Forwards every event to each of the wrapped trackers in order.
 */
internal class CompositeTracker(private val trackers: List<EventTracker>) : EventTracker {
    override fun reportAlterOptActivate() { trackers.forEach { it.reportAlterOptActivate() } }

    override fun reportOrderCarFound() { trackers.forEach { it.reportOrderCarFound() } }

    override fun reportOrderAddressLocateSuccess(detectState: String) { trackers.forEach { it.reportOrderAddressLocateSuccess(detectState) } }

    /**
     * cause and cost reach every tracker exactly as given; a String and a Long cannot be changed
     * in place, so no tracker can alter what the next one sees.
     */
    override fun reportOrderCreateFail(cause: String, cost: Long) { trackers.forEach { it.reportOrderCreateFail(cause, cost) } }

    override fun reportCardAddSuccess() { trackers.forEach { it.reportCardAddSuccess() } }

    override fun reportPaymentCardSubmit(cost: Long) { trackers.forEach { it.reportPaymentCardSubmit(cost) } }

    override fun reportRegistrationPinResend() { trackers.forEach { it.reportRegistrationPinResend() } }

    override fun reportRegistrationBegin() { trackers.forEach { it.reportRegistrationBegin() } }

    override fun reportOrderTripFinished(cost: Long, optionId: Int, optionName: String) { trackers.forEach { it.reportOrderTripFinished(cost, optionId, optionName) } }

    /**
     * For trackers [a, b], reportOrderRate(5) runs a.reportOrderRate(5) and then
     * b.reportOrderRate(5); if a throws, b never sees the rate.
     */
    override fun reportOrderRate(rate: Long) { trackers.forEach { it.reportOrderRate(rate) } }

    override fun reportCallDriver() { trackers.forEach { it.reportCallDriver() } }

    override fun reportOrderCreateSuccess(cost: Long, optionId: Int, optionName: String) { trackers.forEach { it.reportOrderCreateSuccess(cost, optionId, optionName) } }

    /**
     * Error messages go to each tracker as plain strings, with no filtering or shortening here.
     */
    override fun reportErrorUser(message: String) { trackers.forEach { it.reportErrorUser(message) } }

    override fun reportOrderCarConfirm() { trackers.forEach { it.reportOrderCarConfirm() } }

    override fun reportOrderCancelByServer() { trackers.forEach { it.reportOrderCancelByServer() } }

    override fun reportRegistrationPinRecall() { trackers.forEach { it.reportRegistrationPinRecall() } }

    override fun reportOrderCancelWhileProgress() { trackers.forEach { it.reportOrderCancelWhileProgress() } }

    /**
     * anyCar travels with cost in the same call, so each tracker gets both values as one event
     * rather than two.
     */
    override fun reportOrderCreateSubmit(cost: Long, anyCar: Boolean) { trackers.forEach { it.reportOrderCreateSubmit(cost, anyCar) } }

    override fun reportCriticalError(message: String) { trackers.forEach { it.reportCriticalError(message) } }

    /**
     * view is typed Any, so nothing here checks what it is; each tracker receives the same
     * reference and decides how to read it.
     */
    override fun reportScreenView(view: Any) { trackers.forEach { it.reportScreenView(view) } }

    /**
     * speed and gpsCounter go to each tracker unchanged; any filtering or rate limiting of
     * location reports is up to the trackers.
     */
    override fun reportLocationUpdate(speed: Double, gpsCounter: Int) { trackers.forEach { it.reportLocationUpdate(speed, gpsCounter) } }

    override fun reportCouponSubmit() { trackers.forEach { it.reportCouponSubmit() } }

    override fun reportPaymentCardSuccess(cost: Long) { trackers.forEach { it.reportPaymentCardSuccess(cost) } }

    override fun reportRegistrationSuccess() { trackers.forEach { it.reportRegistrationSuccess() } }

    /**
     * The Activity is handed straight through and not kept here. Each onResume should be matched
     * by onPause, which reaches the trackers in the same order.
     */
    override fun onResume(activity: Activity) { trackers.forEach { it.onResume(activity) } }

    override fun reportAgreeAccept() { trackers.forEach { it.reportAgreeAccept() } }

    /**
     * The token is passed along and not kept here, so registering it again means calling this
     * method again.
     */
    override fun registerPushToken(pushToken: String) { trackers.forEach { it.registerPushToken(pushToken) } }

    override fun reportAlterOptActivateError(errorMsg: String) { trackers.forEach { it.reportAlterOptActivateError(errorMsg) } }

    override fun reportInviteSubmit(destination: String) { trackers.forEach { it.reportInviteSubmit(destination) } }

    override fun reportFcmReceived() { trackers.forEach { it.reportFcmReceived() } }

    override fun onPause(activity: Activity) { trackers.forEach { it.onPause(activity) } }

    override fun reportOrderNew() { trackers.forEach { it.reportOrderNew() } }

    override fun reportOrderAddressLocateFail(detectState: String) { trackers.forEach { it.reportOrderAddressLocateFail(detectState) } }

    override fun reportFirstRun() { trackers.forEach { it.reportFirstRun() } }

    override fun reportOrderTripStarted() { trackers.forEach { it.reportOrderTripStarted() } }

    override fun reportCouponSuccess() { trackers.forEach { it.reportCouponSuccess() } }

    override fun reportFcmRead() { trackers.forEach { it.reportFcmRead() } }

    override fun reportAlterOptShowForm() { trackers.forEach { it.reportAlterOptShowForm() } }

    override fun reportRegistrationFail(cause: String) { trackers.forEach { it.reportRegistrationFail(cause) } }

    override fun reportCardAdd() { trackers.forEach { it.reportCardAdd() } }

    override fun reportCouponFail() { trackers.forEach { it.reportCouponFail() } }

    override fun reportPaymentCardFail() { trackers.forEach { it.reportPaymentCardFail() } }

    override fun reportInviteFormOpened() { trackers.forEach { it.reportInviteFormOpened() } }

    override fun reportAlterOptShowIndicator() { trackers.forEach { it.reportAlterOptShowIndicator() } }
}
