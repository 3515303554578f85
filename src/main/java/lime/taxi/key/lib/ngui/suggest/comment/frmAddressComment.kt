package lime.taxi.key.lib.ngui.suggest.comment

import android.os.Bundle
import app.binding.LinearSingleBinding
import lime.taxi.key.lib.ngui.AbstractBaseFragmentKt

class frmAddressComment : AbstractBaseFragmentKt<LinearSingleBinding>(LinearSingleBinding::inflate) {

    private lateinit var frmBottomAddressCommentLime: frmBottomAddressComment

    fun sendResult() {
        // Reports completion to w() with 3002 as both request and result code and no data intent.
        requireNotNull(w()).onActivityResult(3002, 3002, null)
    }

    fun dismissSelf() {
        popBackStack()
    }

    override fun S(savedInstanceState: Bundle?) {
        super.S(savedInstanceState)
        // A new bottom sheet is created each time S runs.
        frmBottomAddressCommentLime = frmBottomAddressComment()
        frmBottomAddressCommentLime.z1(
            synchronized_(),
            "frmAddressCommentLime"
        )
    }

    override fun Z() {
        super.Z()
        frmBottomAddressCommentLime.r1()
    }

    companion object {
    }
}
