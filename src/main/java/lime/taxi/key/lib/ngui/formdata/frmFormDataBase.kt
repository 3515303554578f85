/*
 * Base fragment for order forms: it holds a view binding for the lifetime of the view and writes
 * field values straight into the mutable form-data map of the order being composed. Subclasses
 * pass their generated inflate function, read and write through getFormData and setFormDataValue,
 * and implement hasErrors for validation.
 */
package lime.taxi.key.lib.ngui.formdata

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.session.TaxiSessionManager
import androidx.viewbinding.ViewBinding

abstract class frmFormDataBase<BINDING : ViewBinding>(
    private val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean,
    ) -> BINDING,
) : Fragment() {

    //region Abstract

    abstract fun hasErrors(): Boolean

    //endregion

    //region Binding

    private val formDataMap: MutableMap<String, String>
        get() {
            // Read anew on each access, so every form fragment works on the same session map.
            return TaxiSessionManager.getInstance()
                .getAppStateHolder().composingOrderData
                .getFormDataList()
        }

    private var _binding: BINDING? = null
    // The same value as getBinding(), under another JVM name so the two do not clash.
    @get:JvmName("requireBinding")
    protected val binding: BINDING get() = getBinding()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = bindingInflater(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding once the view is gone stops the fragment from keeping the old view
        // tree.
        this._binding = null
    }

    //endregion

    //region Form data

    protected fun getFormData(): MutableMap<String, String> {
        return formDataMap
    }

    protected fun setFormDataValue(key: String, value: String?, withBlank: Boolean = false) {
        // Null removes the key, and so does a blank value unless withBlank is set; with withBlank
        // false, "  " clears the entry.
        if (value == null || (value.isBlank() && !withBlank)) {
            getFormData().remove(key)
        } else {
            getFormData()[key] = value
        }
        // update params
        TaxiSessionManager.getInstance().getAppStateHolder().composingOrderData.checkOrderParamsAsync()
    }

    //endregion

    //region Utils

    fun getBinding(): BINDING {
        // Throws when called before `onCreateView` or after `onDestroyView`.
        return _binding ?: throw IllegalArgumentException("Required value was null.")
    }

    //endregion
}
