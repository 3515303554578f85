/*
 * Loaders order form: a description field plus a people count that buttons step between 1 and 6.
 * The count lives in a LiveData whose observer updates the count field and writes
 * loaders_count_people to the shared form-data map, so every change, including the restored start
 * value, reaches the session. Validation needs a count entry and a non-blank description.
 * Companion functions let FormDataManager filter loaders fields and supply a default count without
 * a fragment.
 */
package lime.taxi.key.lib.ngui.formdata

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.binding.FabFormBinding
import app.res.StringIds
import lime.taxi.key.lib.ngui.ClientApplication

class frmFormData_Loaders : frmFormDataBase<FabFormBinding>(FabFormBinding::inflate) {

    companion object {
        /**
         * Keys that filterOutLoadersFields keeps out of its result.
         */
        private val LOADERS_FIELDS = listOf("loaders_descr", "loaders_count_people")

        fun getPeopleCountTitle() = ClientApplication.getInstance().getString(StringIds.peopleCountTitle)

        /**
         * Only presence is checked, not the number; any stored string counts as a count.
         */
        private fun isPeopleCountMissing(formData: Map<String, String>?) =
            formData?.get("loaders_count_people") == null

        private fun isInvalid(formData: Map<String, String>?) =
            isPeopleCountMissing(formData) || isDescriptionBlank(formData)

        private fun isDescriptionBlank(formData: Map<String, String>?) =
            formData?.get("loaders_descr")?.trim().isNullOrEmpty()

        fun isFormDataRequired(): Boolean = true

        fun filterOutLoadersFields(formDataList: Map<String, String>): List<Pair<String, String>> {
            // Keeps the non-loaders entries in input order; for example, {loaders_descr=a, x=1}
            // yields [(x, 1)].
            val formData = LinkedHashMap<String, String>()
            for (entry in formDataList.entries) {
                if (entry.key !in LOADERS_FIELDS) {
                    formData[entry.key] = entry.value
                }
            }
            return formData.toList()
        }

        fun setDefaultPeopleCount(formDataList: HashMap<String, String>) {
            // An existing count such as "4" is left as it is.
            if (!formDataList.containsKey("loaders_count_people")) {
                formDataList["loaders_count_people"] = "1"
            }
        }
    }

    /**
     * Holds the count shown on screen for this fragment instance; the observer copies each change
     * into the session map.
     */
    private val peopleCount = MutableLiveData<Int>()

    //region Fragment Lifecycle

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is registered before restoreState sets the value, and LiveData delivers
        // that value once the view lifecycle is started, so the restored count reaches both the
        // field and the map.
        peopleCount.observe(viewLifecycleOwner) { count -> onPeopleCountChanged(count) }
        restoreState()
        setupListeners()
    }

    //endregion

    //region Validation

    override fun hasErrors(): Boolean {
        val result = isInvalid(getFormData())
        if (result) showErrors()
        return result
    }

    //endregion

    //region Setup

    private fun setupListeners() {
        getBinding().fabFirst.setOnClickListener { onDecreaseClicked(it) }
        getBinding().fabSecond.setOnClickListener { onIncreaseClicked(it) }
        getBinding().editTextFirst.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setFormDataValue("loaders_descr", s?.toString())
            }
        })
    }

    /**
     * The count stays within 1..6. At 6 a press does nothing; when `value` is null the count
     * starts at 2.
     */
    private fun onIncreaseClicked(v: View) {
        val count = peopleCount.value
        if (count != null) {
            // Each assignment notifies the observer, which rewrites the field and the form data;
            // for example, 3 becomes 4 and 6 stays 6.
            if (count < 6) peopleCount.value = count + 1
        } else {
            peopleCount.value = 2
        }
    }

    /**
     * Stops at 1. When `value` is null the count is set to 1.
     */
    private fun onDecreaseClicked(v: View) {
        val count = peopleCount.value
        if (count != null) {
            if (count > 1) peopleCount.value = count - 1
        } else {
            peopleCount.value = 1
        }
    }

    private fun onPeopleCountChanged(count: Int?) {
        // Clears any earlier required-field error as soon as the count has a value.
        getBinding().editTextSecond.setError(null)
        getBinding().editTextSecond.setText(count.toString())
        setFormDataValue("loaders_count_people", count.toString())
    }

    private fun restoreState() {
        // With no stored count the form starts at 1, which the observer then stores, so the key is
        // present after the first display; a stored value that is not an integer makes toInt
        // throw.
        peopleCount.value = getFormData()["loaders_count_people"]?.toInt() ?: 1
        getFormData()["loaders_descr"]?.let { getBinding().editTextFirst.setText(it) }
    }

    private fun showErrors() {
        val error = getString(StringIds.fieldRequiredError)
        // Each field's error is set or cleared from its own check, so a field that has been filled
        // in loses a stale message.
        getBinding().editTextSecond.setError(
            if (isPeopleCountMissing(getFormData())) error else null
        )
        getBinding().editTextFirst.setError(
            if (isDescriptionBlank(getFormData())) error else null
        )
    }

    //endregion
}
