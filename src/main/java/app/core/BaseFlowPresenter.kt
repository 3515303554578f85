package app.core

import app.model2.OrderFinishedState
import de.greenrobot.event.EventBus
import app.model2.RefId
import app.model2.Result2

/**
 * base presenter
 * @param refId identifier for event bus
 */
abstract class BaseFlowPresenter(protected val refId: String) {

    /**
     * post refid to event bus
     */
    private fun postRefId() {
        EventBus.getDefault().post(RefId(this.refId))
    }

    var state: Result2 = OrderFinishedState(null)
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
        (state as? OrderFinishedState)?.also { it.model = null }
    }
}
