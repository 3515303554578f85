package analytics

import android.app.Activity

/**
 * The app's analytics events, one method each. Implemented by YandexTracker (AppMetrica) and by
 * CompositeTracker, which forwards each event to a list of trackers.
 */
interface EventTracker {
    fun reportAlterOptActivate()
    fun reportOrderCarFound()
    fun reportOrderAddressLocateSuccess(detectState: String)
    fun reportOrderCreateFail(cause: String, cost: Long)
    fun reportCardAddSuccess()
    fun reportPaymentCardSubmit(cost: Long)
    fun reportRegistrationPinResend()
    fun reportRegistrationBegin()
    fun reportOrderTripFinished(cost: Long, optionId: Int, optionName: String)
    fun reportOrderRate(rate: Long)
    fun reportCallDriver()
    fun reportOrderCreateSuccess(cost: Long, optionId: Int, optionName: String)
    /** An error message was shown to the user. */
    fun reportErrorUser(message: String)
    fun reportOrderCarConfirm()
    fun reportOrderCancelByServer()
    fun reportRegistrationPinRecall()
    /** The user cancelled an order in progress. */
    fun reportOrderCancelWhileProgress()
    /** An order is submitted, for any car or for a chosen one. */
    fun reportOrderCreateSubmit(cost: Long, anyCar: Boolean)
    fun reportCriticalError(message: String)
    fun reportScreenView(view: Any)
    fun reportLocationUpdate(speed: Double, gpsCounter: Int)
    fun reportCouponSubmit()
    fun reportPaymentCardSuccess(cost: Long)
    fun reportRegistrationSuccess()
    fun onResume(activity: Activity)
    fun reportAgreeAccept()
    fun registerPushToken(pushToken: String)
    fun reportAlterOptActivateError(errorMsg: String)
    fun reportInviteSubmit(destination: String)
    fun reportFcmReceived()
    fun onPause(activity: Activity)
    /** A new order is being composed. */
    fun reportOrderNew()
    fun reportOrderAddressLocateFail(detectState: String)
    /** First run: the district choice. */
    fun reportFirstRun()
    fun reportOrderTripStarted()
    fun reportCouponSuccess()
    fun reportFcmRead()
    fun reportAlterOptShowForm()
    fun reportRegistrationFail(cause: String)
    fun reportCardAdd()
    fun reportCouponFail()
    fun reportPaymentCardFail()
    fun reportInviteFormOpened()
    fun reportAlterOptShowIndicator()
}
