package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.LinearSingleBinding as FrmblankBinding

class frmAddressDescription : AbstractBaseFragmentKt<FrmblankBinding>(FrmblankBinding::inflate) {

	lateinit var backstackTag: String

	/**
	 * The bottom sheet is created together with this fragment and linked back to it through owner.
	 */
	private val bottomSheet = frmAddressDescriptionBottom().also { it.owner = this }

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val result = super.onCreateView(inflater, container, savedInstanceState)

		// get tag of backstack
		instanceof_()?.let { args ->
			if (args.containsKey(ARG_BACKSTACK_TAG)) {
				// If the argument is missing, backstackTag stays uninitialised and reading it
				// throws.
				backstackTag = args.getString(ARG_BACKSTACK_TAG)!!
			}
		}

		// show the bottom sheet
		bottomSheet.z1(S0().supportFragmentManager, "frmFromPreBottom")

		return result
	}

	override fun Z() {
		super.Z()
		bottomSheet.q1()
	}

	fun dismissDescription() {
		popBackStack()
	}

	companion object {
		private const val ARG_BACKSTACK_TAG = "backstacktag"

		fun newInstance(backstackTag: String): frmAddressDescription {
			return frmAddressDescription().also { it.b1(Bundle().also { it -> it.putString(ARG_BACKSTACK_TAG, backstackTag) })}
		}
	}
}
