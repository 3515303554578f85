/*
 * Hosts an address suggestion bottom sheet. onCreate requires a serialized frmSuggestParams under
 * "params", which newInstance builds, and copies its fields. It then reuses a restored
 * frmBottomSuggest tagged "frmFromPreBottom", or asks the session's address provider to create one
 * for the search mode and shows it. The public methods expose navigation, keyboard hiding and
 * background work. postTask returns the task ID, and onProgressDone passes that ID and runnable to
 * the sheet before the base handling runs.
 */
package lime.taxi.key.lib.ngui.suggest

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.binding.EmptyLayoutBinding
import java.io.Serializable
import lime.taxi.key.lib.ngui.AbstractBaseFragmentKt
import lime.taxi.key.lib.ngui.frmFavoriteAddress
import lime.taxi.key.lib.ngui.frmFromMap
import lime.taxi.key.lib.ngui.frmMainWithMap

class frmSuggest : AbstractBaseFragmentKt<EmptyLayoutBinding>(EmptyLayoutBinding::inflate) {

    data class frmSuggestParams(
        val backStackTag: String,
        val searchMode: SearchMode,
        val isNeedGoToFrmFromTag: Boolean
    ) : Serializable

    lateinit var backStackTag: String
    var isNeedGoToFrmFromTag = true
    lateinit var searchMode: SearchMode

    private lateinit var bottomSuggestFragment: frmBottomSuggest

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Fails fast with IllegalStateException instead of leaving the lateinit fields unset.
        if (args == null || !args.containsKey("params")) {
            throw java.lang.IllegalStateException("params not found")
        }

        val params = requireArguments().get("params") as frmSuggestParams
        backStackTag = params.backStackTag
        searchMode = params.searchMode
        isNeedGoToFrmFromTag = params.isNeedGoToFrmFromTag

        // A child fragment restored by the manager is reused, so a second sheet is not shown on
        // top of it.
        val restoredFragment = childFragmentManager.findFragmentByTag("frmFromPreBottom") as? frmBottomSuggest
        if (restoredFragment != null) {
            bottomSuggestFragment = restoredFragment
        } else {
            bottomSuggestFragment = dataStorage.settings.addressProvider.createBottomSuggest(searchMode)
            bottomSuggestFragment.show(childFragmentManager, "frmFromPreBottom")
        }
    }

    fun replaceWithFragment(fragment: Fragment) {
        // Sets these flags before adding the new fragment, so they are already in place when it
        // appears.
        frmFromMap.setNeedSaveState(true)
        frmMainWithMap.setNeedSaveState(true)
        frmFavoriteAddress.keepSuggestState = true
        addFragment(fragment)
    }

    fun attachView(view: View) {
        hideKeyboard(view)
    }

    fun addChildFragment(fragment: Fragment) {
        replaceFragment(fragment)
    }

    fun addFragmentWithTag(fragment: Fragment, backStackTag: String?, animation: Boolean) {
        addFragmentToStack(fragment, backStackTag, animation)
    }

    fun dismissSelf() {
        popBackStack()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Skips dismissing a sheet that is no longer attached.
        if (bottomSuggestFragment.isAdded) {
            bottomSuggestFragment.dismissAllowingStateLoss()
        }
    }

    fun postTask(task: Runnable): Int {
        return runInBackground(task)
    }

    /**
     * The sheet sees the finished task before the base class handles its completion.
     */
    override fun onProgressDone(taskID: Int, runnable: Runnable) {
        bottomSuggestFragment.handleTaskResult(taskID, runnable)
        super.onProgressDone(taskID, runnable)
    }

    fun getAvailableHeight(): Int {
        // Example: with a content height of 1800 px and a status bar of 60 px, the result is 1740.
        // Before layout, the measured height is 0 and the result is negative.
        return requireBinding().contentLayout.measuredHeight - dataStorage.statusBarHeight
    }


    companion object {
        fun newInstance(params: frmSuggestParams): frmSuggest {

            val args = Bundle()
            // Uses the same "params" key that onCreate checks; frmSuggestParams is Serializable so
            // it can be stored here.
            args.putSerializable("params", params)
            return frmSuggest().apply {
                arguments = args
            }
        }

    }
}
