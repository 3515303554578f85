/*
 * Cargo order form: five text fields mirror the cargo_* entries of the shared form-data map, and
 * each keystroke writes its value back. Stored values are loaded into the fields before the
 * watchers are attached, and validation requires only a non-blank description. The companion
 * functions serve FormDataManager without a fragment instance, for example to pick out the cargo
 * fields of a request.
 */
package lime.taxi.key.lib.ngui.formdata

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.binding.FormTextInputBinding
import app.res.StringIds
import lime.taxi.key.lib.ngui.ClientApplication

class frmFormData_Cargo : frmFormDataBase<FormTextInputBinding>(FormTextInputBinding::inflate) {

    companion object {
        /**
         * Keys that filterOutCargoFields keeps out of its result.
         */
        private val CARGO_FIELDS = listOf(
            "cargo_descr", "cargo_width", "cargo_height", "cargo_length", "cargo_weight"
        )

        fun getTitle() = ClientApplication.getInstance().getString(StringIds.cargoTitle)

        /**
         * Only the description is checked; size and weight may be empty.
         */
        private fun isInvalid(formData: Map<String, String>?): Boolean =
            isDescriptionBlank(formData)

        /**
         * trim makes a whitespace-only description such as "  " count as blank.
         */
        private fun isDescriptionBlank(formData: Map<String, String>?) =
            formData?.get("cargo_descr")?.trim().isNullOrEmpty()

        fun isFormDataRequired(): Boolean = true

        fun filterOutCargoFields(formDataList: Map<String, String>): List<Pair<String, String>> {
            // entries that are not cargo fields
            val formData = LinkedHashMap<String, String>()
            // Iterates in the input's order, and LinkedHashMap keeps that order in the returned
            // list.
            for (entry in formDataList.entries) {
                if (entry.key !in CARGO_FIELDS) {
                    formData[entry.key] = entry.value
                }
            }
            return formData.toList()
        }
    }

    //region Fragment Lifecycle

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fields are filled before the listeners exist, so the setText calls do not echo back
        // through setFormDataValue or start a parameter check.
        fillFields()
        setupListeners()
    }

    //endregion

    //region Validation

    override fun hasErrors(): Boolean {
        // Also shows the field error, so the caller gets the message as a side effect of
        // validation.
        val result = isInvalid(getFormData())
        if (result) showDescriptionError()
        return result
    }

    //endregion

    //region Setup

    private fun createTextWatcher(key: String): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Fires on each edit; clearing a field removes its key because blank values are
                // dropped by default.
                setFormDataValue(key, s?.toString())
            }
        }
    }

    private fun setupListeners() {
        // The binding's field names do not follow key order: first is description, second height,
        // third length, fourth weight and fifth width.
        getBinding().editTextThird.addTextChangedListener(createTextWatcher("cargo_length"))
        getBinding().editTextFifth.addTextChangedListener(createTextWatcher("cargo_width"))
        getBinding().editTextSecond.addTextChangedListener(createTextWatcher("cargo_height"))
        getBinding().editTextFourth.addTextChangedListener(createTextWatcher("cargo_weight"))
        getBinding().editTextFirst.addTextChangedListener(createTextWatcher("cargo_descr"))
    }

    private fun fillFields() {
        getFormData()["cargo_length"]?.let { getBinding().editTextThird.setText(it) }
        getFormData()["cargo_width"]?.let { getBinding().editTextFifth.setText(it) }
        getFormData()["cargo_height"]?.let { getBinding().editTextSecond.setText(it) }
        getFormData()["cargo_weight"]?.let { getBinding().editTextFourth.setText(it) }
        getFormData()["cargo_descr"]?.let { getBinding().editTextFirst.setText(it) }
    }

    private fun showDescriptionError() {
        // Recomputes blankness, so the error is cleared rather than set when a description is
        // present.
        val error = getString(StringIds.fieldRequiredError)
        getBinding().editTextFirst.setError(
            if (isDescriptionBlank(getFormData())) error else null
        )
    }

    //endregion
}
