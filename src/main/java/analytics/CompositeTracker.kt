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
    override fun trackStart() { trackers.forEach { it.trackStart() } }

    override fun trackState(detectState: String) { trackers.forEach { it.trackState(detectState) } }

    override fun trackDelay(cause: String, delay: Long) { trackers.forEach { it.trackDelay(cause, delay) } }

    override fun trackBreak() { trackers.forEach { it.trackBreak() } }

    override fun trackTimeout(timeout: Long) { trackers.forEach { it.trackTimeout(timeout) } }

    override fun trackCase() { trackers.forEach { it.trackCase() } }

    override fun trackCatch() { trackers.forEach { it.trackCatch() } }

    /**
     * Arguments are passed to each tracker unchanged, so all of them see the same value, index and
     * name.
     */
    override fun trackOption(value: Long, index: Int, optionName: String) { trackers.forEach { it.trackOption(value, index, optionName) } }

    override fun trackConst(value: Long) { trackers.forEach { it.trackConst(value) } }

    override fun trackContinue() { trackers.forEach { it.trackContinue() } }

    override fun trackEvent(value: Long, index: Int, optionName: String) { trackers.forEach { it.trackEvent(value, index, optionName) } }

    override fun trackDefault(message: String) { trackers.forEach { it.trackDefault(message) } }

    override fun trackDo() { trackers.forEach { it.trackDo() } }

    override fun trackEnd() { trackers.forEach { it.trackEnd() } }

    override fun trackElse() { trackers.forEach { it.trackElse() } }

    override fun trackExtends() { trackers.forEach { it.trackExtends() } }

    override fun trackFinal() { trackers.forEach { it.trackFinal() } }

    override fun trackFinally(value: Long, flag: Boolean) { trackers.forEach { it.trackFinally(value, flag) } }

    override fun trackFor(message: String) { trackers.forEach { it.trackFor(message) } }

    /**
     * The same view object goes to every tracker. This class keeps no reference to it.
     */
    override fun trackView(view: Any) { trackers.forEach { it.trackView(view) } }

    override fun trackAmount(amount: Double, count: Int) { trackers.forEach { it.trackAmount(amount, count) } }

    override fun trackImplements() { trackers.forEach { it.trackImplements() } }

    override fun trackImport(value: Long) { trackers.forEach { it.trackImport(value) } }

    override fun trackInstance() { trackers.forEach { it.trackInstance() } }

    /**
     * The Activity is handed straight through and not kept here. Each start call should be matched
     * by trackActivityStop, which reaches the trackers in the same order.
     */
    override fun trackActivityStart(activity: Activity) { trackers.forEach { it.trackActivityStart(activity) } }

    override fun trackNative() { trackers.forEach { it.trackNative() } }

    /**
     * The token reaches every wrapped tracker, so each one receives this value.
     */
    override fun trackToken(token: String) { trackers.forEach { it.trackToken(token) } }

    override fun trackError(errorMsg: String) { trackers.forEach { it.trackError(errorMsg) } }

    override fun trackDestination(destination: String) { trackers.forEach { it.trackDestination(destination) } }

    override fun trackProtected() { trackers.forEach { it.trackProtected() } }

    override fun trackActivityStop(activity: Activity) { trackers.forEach { it.trackActivityStop(activity) } }

    override fun trackReturn() { trackers.forEach { it.trackReturn() } }

    override fun trackStatic(detectState: String) { trackers.forEach { it.trackStatic(detectState) } }

    override fun trackStrictfp() { trackers.forEach { it.trackStrictfp() } }

    override fun trackSuper() { trackers.forEach { it.trackSuper() } }

    override fun trackSwitch() { trackers.forEach { it.trackSwitch() } }

    override fun trackSynchronized() { trackers.forEach { it.trackSynchronized() } }

    override fun trackThis() { trackers.forEach { it.trackThis() } }

    override fun trackThrow(cause: String) { trackers.forEach { it.trackThrow(cause) } }

    override fun trackThrows() { trackers.forEach { it.trackThrows() } }

    override fun trackTransient() { trackers.forEach { it.trackTransient() } }

    override fun trackTry() { trackers.forEach { it.trackTry() } }

    override fun trackVolatile() { trackers.forEach { it.trackVolatile() } }

    override fun trackWhile() { trackers.forEach { it.trackWhile() } }
}
