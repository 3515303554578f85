/*
 * Shows the address description as a bottom sheet tied to this fragment's view. Creating the view
 * shows a frmAddressDescriptionBottom whose parent is this fragment, and destroying the view
 * dismisses the sheet. The sheet can close the whole thing through dismissDescription, which pops
 * the back stack.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.LinearSingleBinding as FrmblankBinding

class frmAddressDescription : AbstractBaseFragmentKt<FrmblankBinding>(FrmblankBinding::inflate) {

	/**
	 * Assigned only when the arguments carry the key; reading it before then throws.
	 */
	lateinit var backstackTag: String

	/**
	 * One sheet per fragment instance, created along with the fragment and given this fragment as
	 * parent.
	 */
	private val bottomSheet = frmAddressDescriptionBottom().also { it.parent = this }

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val result = super.onCreateView(inflater, container, savedInstanceState)

		// get tag of backstack
		arguments?.let { args ->
			if (args.containsKey(ARG_BACKSTACK_TAG)) {
				backstackTag = args.getString(ARG_BACKSTACK_TAG)!!
			}
		}

		// show the bottom sheet
		bottomSheet.show(requireActivity().supportFragmentManager, "frmFromPreBottom")

		return result
	}

	override fun onDestroyView() {
		super.onDestroyView()
		bottomSheet.dismiss()
	}

	fun dismissDescription() {
		popBackStack()
	}

	companion object {
		private const val ARG_BACKSTACK_TAG = "backstacktag"

		fun newInstance(backstackTag: String): frmAddressDescription {
			return frmAddressDescription().also { it.setArguments(Bundle().also { it -> it.putString(ARG_BACKSTACK_TAG, backstackTag) })}
		}
	}
}
