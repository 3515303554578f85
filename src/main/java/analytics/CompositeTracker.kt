package analytics

import android.app.Activity

/**
 * Forwards every event to each of the wrapped trackers in order.
 */
internal class CompositeTracker(private val trackers: List<EventTracker>) : EventTracker {
    /**
     * Every method calls the trackers one after another on the caller's thread, in list order. If
     * one tracker throws, later trackers miss that event and the exception reaches the caller.
     * With an empty list every call does nothing.
     */
    override fun changeOrderOptionToAlternate() { trackers.forEach { it.changeOrderOptionToAlternate() } }

    override fun deleteHistoryOrder(detectState: String) { trackers.forEach { it.deleteHistoryOrder(detectState) } }

    override fun trackError(cause: String, cost: Long) { trackers.forEach { it.trackError(cause, cost) } }

    override fun trackAlterApproved() { trackers.forEach { it.trackAlterApproved() } }

    override fun trackRating(rate: Long) { trackers.forEach { it.trackRating(rate) } }

    override fun trackDriverAssigned() { trackers.forEach { it.trackDriverAssigned() } }

    override fun trackAutoConfirm() { trackers.forEach { it.trackAutoConfirm() } }

    /**
     * Arguments are passed to each tracker unchanged, so all of them see the same cost, option id
     * and name.
     */
    override fun trackOrderCreated(cost: Long, optionId: Int, optionName: String) { trackers.forEach { it.trackOrderCreated(cost, optionId, optionName) } }

    override fun setCost(cost: Long) { trackers.forEach { it.setCost(cost) } }

    override fun autoThumbnails() { trackers.forEach { it.autoThumbnails() } }

    override fun trackPriced(cost: Long, optionId: Int, optionName: String) { trackers.forEach { it.trackPriced(cost, optionId, optionName) } }

    override fun setMessage(message: String) { trackers.forEach { it.setMessage(message) } }

    override fun trackCancelled() { trackers.forEach { it.trackCancelled() } }

    override fun reset() { trackers.forEach { it.reset() } }

    override fun trackPromoStart() { trackers.forEach { it.trackPromoStart() } }

    override fun trackPromoSuccess() { trackers.forEach { it.trackPromoSuccess() } }

    override fun getExecutor() { trackers.forEach { it.getExecutor() } }

    override fun trackEstimate(cost: Long, anyCar: Boolean) { trackers.forEach { it.trackEstimate(cost, anyCar) } }

    override fun log(message: String) { trackers.forEach { it.log(message) } }

    /**
     * The same view object goes to every tracker. This class keeps no reference to it.
     */
    override fun trackScreen(view: Any) { trackers.forEach { it.trackScreen(view) } }

    override fun notifyCostChanged(cost: Double, addressCount: Int) { trackers.forEach { it.notifyCostChanged(cost, addressCount) } }

    override fun trackPromoFailure() { trackers.forEach { it.trackPromoFailure() } }

    override fun trackDiscounted(cost: Long) { trackers.forEach { it.trackDiscounted(cost) } }

    override fun refresh() { trackers.forEach { it.refresh() } }

    /**
     * The Activity is handed straight through and not kept here. Each onResume should be matched
     * by onPause, which reaches the trackers in the same order.
     */
    override fun onResume(activity: Activity) { trackers.forEach { it.onResume(activity) } }

    override fun dismissPayment() { trackers.forEach { it.dismissPayment() } }

    /**
     * The token reaches every wrapped tracker, so each one receives this value.
     */
    override fun trackPushToken(token: String) { trackers.forEach { it.trackPushToken(token) } }

    override fun trackAlterError(errorMsg: String) { trackers.forEach { it.trackAlterError(errorMsg) } }

    override fun logInviteShared(destination: String) { trackers.forEach { it.logInviteShared(destination) } }

    override fun getAutoThumbnails() { trackers.forEach { it.getAutoThumbnails() } }

    override fun onPause(activity: Activity) { trackers.forEach { it.onPause(activity) } }

    override fun trackTimeout() { trackers.forEach { it.trackTimeout() } }

    override fun confirmTaxiStartWait(detectState: String) { trackers.forEach { it.confirmTaxiStartWait(detectState) } }

    override fun trackScreen() { trackers.forEach { it.trackScreen() } }

    override fun trackCardError() { trackers.forEach { it.trackCardError() } }

    override fun logInviteScreenShown() { trackers.forEach { it.logInviteScreenShown() } }

    override fun handleCall() { trackers.forEach { it.handleCall() } }

    override fun startLoading() { trackers.forEach { it.startLoading() } }

    override fun logPhoneError(cause: String) { trackers.forEach { it.logPhoneError(cause) } }

    override fun finishLoading() { trackers.forEach { it.finishLoading() } }

    override fun trackEstimate(cost: Long, optionId: Int, optionName: String) { trackers.forEach { it.trackEstimate(cost, optionId, optionName) } }



}
