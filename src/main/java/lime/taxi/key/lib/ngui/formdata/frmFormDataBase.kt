package lime.taxi.key.lib.ngui.formdata

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.session.TaxiSessionManager
import app.views.ViewProvider

abstract class frmFormDataBase<BINDING : ViewProvider>(
    private val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean,
    ) -> BINDING,
) : Fragment() {

    //region Abstract

    abstract fun isValid(): Boolean

    //endregion

    //region Binding

    private val formDataMap: MutableMap<String, String>
        get() {
            // Fetched from the session each time. Edits go to the shared holder and outlive this
            // fragment.
            return TaxiSessionManager.getInstance()
                .getOrderState()
                .getFormDataHolder()
                .getFormDataList()
        }

    private var binding: BINDING? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without attaching to `container`; the fragment manager attaches the returned
        // view.
        binding = bindingInflater(inflater, container, false)
        return getBinding().getView()
    }

    override fun Z() {
        super.Z()
        // After this, `getBinding` throws until `onCreateView` runs again.
        this.binding = null
    }

    //endregion

    //region Form data

    protected fun getFormData(): MutableMap<String, String> {
        return formDataMap
    }

    protected fun setFormDataValue(key: String, value: String?, withBlank: Boolean = false) {
        // Null, or blank without `withBlank`, removes the key rather than storing "".
        if (value == null || (value.isBlank() && !withBlank)) {
            getFormData().remove(key)
        } else {
            getFormData()[key] = value
        }
        // update params
        TaxiSessionManager.getInstance().getAppStateHolder().getOrderServices().checkOrderParamsAsync()
    }

    //endregion

    //region Utils

    fun getBinding(): BINDING {
        // Throws when called before `onCreateView` or after `Z`.
        return binding ?: throw IllegalArgumentException("Required value was null.")
    }

    //endregion
}
