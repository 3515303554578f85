/*
 * A bottom-sheet dialog fragment that inflates its layout through the view-binding factory given
 * by the subclass. It holds the binding only while the view exists, and adds helpers to expand the
 * sheet and to show or hide the soft keyboard.
 */
package lime.taxi.key.lib.ngui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet with a view binding, in the form of AbstractBaseFragmentKt.
 */
abstract class BottomSheetDialogFragmentBase<BINDING : ViewBinding>(
    private val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> BINDING
) : BottomSheetDialogFragment() {
    private var _binding: BINDING? = null
    /**
     * Throws IllegalArgumentException before onCreateView or after onDestroyView; hasBinding lets
     * callers check first.
     */
    val binding get() = requireNotNull(_binding)
    fun requireBinding() = binding
    fun hasBinding() = _binding != null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // false leaves attaching the view to the dialog fragment.
        _binding = bindingInflater.invoke(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }

    /**
     * Opens the sheet fully, so a text field and the keyboard fit above it.
     */
    fun initBottomSheet() {
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            // Does nothing until the dialog exists and is a BottomSheetDialog.
            state = BottomSheetBehavior.STATE_EXPANDED
            // Dragging the sheet down then hides it directly instead of stopping at the collapsed
            // height.
            skipCollapsed = true
        }
    }

    fun dismissSheet() = dismiss()

    fun showKeyboard(v: View) {
        // The view takes focus first, because showSoftInput acts on the focused view.
        v.requestFocus()
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(v, 0)
    }

    fun hideKeyboard(v: View) {
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(v.windowToken, 0)
    }
}
