package lime.taxi.key.lib.ngui.suggest.comment

import android.os.Bundle
import app.binding.LinearSingleBinding
import lime.taxi.key.lib.ngui.AbstractBaseFragmentKt

class frmAddressComment : AbstractBaseFragmentKt<LinearSingleBinding>(LinearSingleBinding::inflate) {

    private lateinit var frmBottomAddressCommentLime: frmBottomAddressComment

    fun sendResult() {
        // Reports completion to the target fragment with 3002 as both request and result code and no data intent.
        requireNotNull(targetFragment).onActivityResult(3002, 3002, null)
    }

    fun dismissSelf() {
        popBackStack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new bottom sheet is created each time onCreate runs, unless one was restored.
        frmBottomAddressCommentLime = (childFragmentManager.findFragmentByTag("frmAddressCommentLime") as? frmBottomAddressComment)
            ?: frmBottomAddressComment().also {
                it.show(
                    childFragmentManager,
                    "frmAddressCommentLime"
                )
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        frmBottomAddressCommentLime.dismissAllowingStateLoss()
    }

    companion object {
    }
}
