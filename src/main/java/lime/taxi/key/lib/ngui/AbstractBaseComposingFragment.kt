/*
 * Ties a bound fragment to the order state object. Each created view is reported to that object.
 * The progress-cancel hook asks it which screen should replace this one. When it names a screen,
 * the host activity shows that screen for the current order reference, and the cancel counts as
 * handled. Otherwise, if the fragment in the content container is a from-map fragment, the app is
 * reset to idle and the activity closes. In every other case the decision is left to the parent
 * class.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.AutoConfirmScreen
import app.core.FromMapRequest
import app.core.MainMapRequest
import app.core.SearchingRequest
import app.res.DrawableIds
import androidx.viewbinding.ViewBinding

abstract class AbstractBaseComposingFragment<BINDING: ViewBinding>(
    bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> BINDING
) : AbstractBaseFragmentKt<BINDING>(bindingInflater) {
    /**
     * Read once when the fragment is constructed, so dataStorage must already be usable before any
     * view exists.
     */
    private val controller = dataStorage.orderState

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        controller.updateScreen(this)
    }

    override fun isProgressCancelable(): Boolean {
        // The cast has no check, so the host activity must be this type whenever this hook runs.
        val currentActivity = activity as frmRedirect
        val refid = controller.orderData.refid
        val screen = controller.resolveScreen(this)
        if (screen != null) {
            when (screen) {
                is FromMapRequest -> {
                    currentActivity.showFromMap(refid)
                }

                is MainMapRequest -> { currentActivity.showMainWithMap(refid) }

                is SearchingRequest -> {
                    currentActivity.showSearchingForAuto(refid)
                }

                is AutoConfirmScreen -> {
                    currentActivity.showAutoConfirm(refid, screen.autoInfo)
                }
            }
            return true
        }
        val act = activity
        if (act == null) return super.isProgressCancelable()
        else {
            val curFragment = act.supportFragmentManager.findFragmentById(DrawableIds.contentContainer)
            if (curFragment is frmFromMap) {
                // only handle back from frmFromMap.
                dataStorage.appStateHolder.resetToIdle()
                act.finish()
                return true
            }
            return super.isProgressCancelable()
        }
    }
}
