package app.core

import app.events.EventBus
import app.model2.ProgressFinished
import app.model2.RefId
import app.model2.Result2

/**
 * base presenter
 * @param refId identifier for event bus
 */
abstract class BaseFlowPresenter(private val refId: String) {

    /**
     * post refid to event bus
     */
    private fun postRefId() {
        EventBus.getInstance().post(RefId(this.refId))
    }

    var state: Result2 = ProgressFinished(null)
        set(value) {
            // Every assignment posts the refId, even when the value is unchanged.
            field = value;
            postRefId()
        }

    fun getRefId2(): String {
        return refId
    }

    /**
     * Other states are left as they are. State is not reassigned here, so nothing is posted.
     */
    fun clearState() {
        // drop the data of a finished result
        (state as? ProgressFinished)?.also { it.data = null }
    }
}
