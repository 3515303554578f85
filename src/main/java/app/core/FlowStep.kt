package app.core

import app.geo.CrashLogger
import app.session.TaxiSessionManager

/**
 * Base class for a step of the order flow.
 */
abstract class FlowStep<T> {

    /**
     * Both singletons are looked up once, when the step is constructed.
     */
    protected var screen = CrashLogger.getInstance()
        private set
    protected val service = TaxiSessionManager.getInstance()

    abstract val result: T
    open fun initialize() {}

    override fun toString(): String {
        return javaClass.simpleName;
    }
}
