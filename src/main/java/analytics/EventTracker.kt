package analytics

import android.app.Activity

/**
 * The app's analytics events, under the names its callers use. Implemented by YandexTracker
 * (AppMetrica) and by CompositeTracker, which forwards each event to a list of trackers.
 */
interface EventTracker {
    fun onResume(activity: Activity)
    fun onPause(activity: Activity)
    fun trackScreen(view: Any)
    /** The alternate option form was shown. */
    fun trackScreen()
    fun trackRating(rate: Long)
    fun trackPushToken(token: String)
    /** An order is submitted, for any car or for a chosen one. */
    fun trackEstimate(cost: Long, anyCar: Boolean)
    /** The server has estimated the trip's cost. */
    fun trackEstimate(cost: Long, optionId: Int, optionName: String)
    fun trackError(cause: String, cost: Long)
    fun trackOrderCreated(cost: Long, optionId: Int, optionName: String)
    fun trackPromoStart()
    fun trackPromoSuccess()
    fun trackPromoFailure()
    fun trackAutoConfirm()
    fun trackCardError()
    fun trackAlterError(errorMsg: String)
    fun trackAlterApproved()
    /** The trip has started. */
    fun trackTimeout()
    fun trackDriverAssigned()
    fun trackCancelled()
    fun trackPriced(cost: Long, optionId: Int, optionName: String)
    fun trackDiscounted(cost: Long)
    /** First run: the district choice. */
    fun changeOrderOptionToAlternate()
    /** Registration begins. */
    fun autoThumbnails()
    /** Registration succeeded. */
    fun getExecutor()
    /** The pickup address was located. */
    fun deleteHistoryOrder(detectState: String)
    /** The pickup address could not be located. */
    fun confirmTaxiStartWait(detectState: String)
    /** A new order is being composed. */
    fun refresh()
    /** A critical error. */
    fun log(message: String)
    fun notifyCostChanged(cost: Double, addressCount: Int)
    /** A push message was read. */
    fun getAutoThumbnails()
    /** A push message was received. */
    fun dismissPayment()
    fun logInviteShared(destination: String)
    fun logInviteScreenShown()
    fun logPhoneError(cause: String)
    /** A card payment is submitted. */
    fun setCost(cost: Long)
    /** The user cancelled an order in progress. */
    fun reset()
    /** An error message was shown to the user. */
    fun setMessage(message: String)
    fun handleCall()
    /** Card binding started. */
    fun startLoading()
    /** Card binding succeeded. */
    fun finishLoading()
}
