/*
 * Provides a form fragment that collects a renter's name, surname and patronymic, each tied to its
 * own form data key through a TextWatcher. Missing values are filled from defaults in
 * FormDataManager.formDataMap and written into the session's composing-order form data, both
 * before the fields are restored and before validation. hasErrors and the public
 * isUserDataIncomplete both run this defaults step and then report whether any of the three values
 * is blank. hasErrors also marks each blank field and focuses the first one. Listeners are
 * attached only after restoration, so restoring text does not echo back into the form data.
 */
package lime.taxi.key.lib.ngui.formdata

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.View.OnFocusChangeListener
import android.widget.EditText
import app.binding.FormBinding
import app.res.StringIds
import app.session.TaxiSessionManager

class frmFormData_Rentdriver : frmFormDataBase<FormBinding>(FormBinding::inflate) {

    companion object {
        /**
         * These are the keys this form owns; getNonRentdriverFormData removes exactly these.
         */
        private val formDataKeys: List<String> = listOf(
            "rent_user_name",
            "rent_user_surname",
            "rent_user_patronymic"
        )

        fun isUserDataIncomplete(formDataList: Map<String, String?>): Boolean {
            return hasIncompleteUserData(formDataList)
        }

        private fun hasIncompleteUserData(formDataList: Map<String, String?>?): Boolean {
            // Defaults run first so that a value supplied by FormDataManager can make a field
            // count as filled; the blank checks then read formDataList itself.
            applyDefaults(formDataList)
            return isNameBlank(formDataList) || isSurnameBlank(formDataList) || isPatronymicBlank(formDataList)
        }

        private fun applyDefaults(formDataList: Map<String, String?>?) {
            // A null map skips the defaults, and the blank checks below then all return true.
            if (formDataList == null) {
                return
            }

            applyDefaultIfMissing(formDataList, "rent_user_name", "rent_default_user_name")
            applyDefaultIfMissing(formDataList, "rent_user_surname", "rent_default_user_surname")
            applyDefaultIfMissing(formDataList, "rent_user_patronymic", "rent_default_user_patronymic")
        }

        // The default is written into the current order's form data.
        private fun applyDefaultIfMissing(formDataList: Map<String, String?>, paramKey: String, defaultKey: String) {
            // Only a null or absent value is replaced; an empty or blank string is kept and later
            // reported as blank.
            if (formDataList[paramKey] != null) {
                return
            }

            // If no default is configured, the key stays missing.
            val defaultValue = getDefaultValue(defaultKey)
                ?: return

            // Writes through the session singleton rather than through formDataList, which is a
            // read-only Map here.
            TaxiSessionManager.getInstance().appStateHolder.composingOrderData.formDataList[paramKey] = defaultValue
        }

        private fun isNameBlank(formDataList: Map<String, String?>?): Boolean {
            // A null map, an absent key, a null value or a whitespace-only value such as "  " all
            // give true, because takeUnless returns null for blank text.
            return formDataList?.get("rent_user_name")?.takeUnless { it.isBlank() } == null
        }

        private fun isSurnameBlank(formDataList: Map<String, String?>?): Boolean {
            return formDataList?.get("rent_user_surname")?.takeUnless { it.isBlank() } == null
        }

        private fun isPatronymicBlank(formDataList: Map<String, String?>?): Boolean {
            return formDataList?.get("rent_user_patronymic")?.takeUnless { it.isBlank() } == null
        }

        private fun getDefaultValue(formDataParamId: String): String? {
            return FormDataManager.formDataMap?.get(formDataParamId)
        }

        fun getNonRentdriverFormData(formDataList: Map<String, String?>): List<Pair<String, String?>> {
            val otherParams = LinkedHashMap<String, String?>()
            for (param in formDataList) {
                if (!formDataKeys.contains(param.key)) {
                    otherParams.put(param.key, param.value)
                }
            }
            return otherParams.toList()
        }
    }

    private fun onNameFocusChanged(eventTarget: EditText, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Places the cursor at the end of the existing text when the field gains focus; null
            // text gives position 0.
            eventTarget.setSelection(eventTarget.text?.length ?: 0)
        }
    }

    private fun onPatronymicFocusChanged(eventTarget: EditText, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            eventTarget.setSelection(eventTarget.getText()?.length ?: 0)
        }
    }

    private fun createTextWatcher(formDataKey: String): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Every change writes the full current text under the key passed to
                // createTextWatcher.
                setFormDataValue(formDataKey, p0?.toString(), true)
            }

            override fun afterTextChanged(p0: Editable?) {}
        }
    }

    private fun restoreFormData() {
        // Defaults are applied before reading, so a filled-in default can be shown in its field.
        applyDefaults(getFormData())
        getFormData().get("rent_user_name")?.let {
            binding.nameInput.setText(it)
        }
        getFormData().get("rent_user_surname")?.let {
            // The surname is shown in phoneInput and the patronymic in emailInput, matching the
            // keys their watchers write.
            binding.phoneInput.setText(it)
        }
        getFormData().get("rent_user_patronymic")?.let {
            binding.emailInput.setText(it)
        }
    }

    private fun showValidationErrors() {
        val errorText = getString(StringIds.field_required_error)
        val nameInput = binding.nameInput
        // takeIf yields null for a filled field, which clears any earlier error on it.
        nameInput.setError(errorText.takeIf { isNameBlank(getFormData()) })
        binding.phoneInput.setError(errorText.takeIf { isSurnameBlank(getFormData()) })
        binding.emailInput.setError(errorText.takeIf { isPatronymicBlank(getFormData()) })
        // Focus goes to the first field with an error, checked in the order surname, name,
        // patronymic; with only name and patronymic blank, nameInput gets focus.
        listOf(
            binding.phoneInput,
            nameInput,
            binding.emailInput
        )
            .filterNot { it.error == null }
            .firstOrNull()?.requestFocus()
    }

    private fun bindListeners() {
        // phoneInput gets only a watcher, while the other two inputs also get a focus listener.
        binding.phoneInput.addTextChangedListener(createTextWatcher("rent_user_surname"))
        val nameInput = binding.nameInput
        nameInput.onFocusChangeListener = OnFocusChangeListener {
                view, hasFocus -> onNameFocusChanged(
            nameInput, view, hasFocus
        )
        }
        nameInput.addTextChangedListener(createTextWatcher("rent_user_name"))
        val emailInput = binding.emailInput
        emailInput.onFocusChangeListener = OnFocusChangeListener {
                view, hasFocus -> onPatronymicFocusChanged(
            emailInput, view, hasFocus
        )
        }
        emailInput.addTextChangedListener(createTextWatcher("rent_user_patronymic"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        restoreFormData()
        bindListeners()
    }

    // Returns true when user data is incomplete; the errors are shown in that case.
    override fun hasErrors(): Boolean {
        val incomplete = hasIncompleteUserData(getFormData())
        if (incomplete) {
            showValidationErrors()
        }
        return incomplete
    }

}
