/*
 * Provides a form fragment for a minivan order, with a free-text description and a people count
 * that two buttons step between 1 and 10. The count lives in a LiveData, and its observer copies
 * each new value into the count field and into the form data under minivan_count_people. The
 * description field writes its text to minivan_descr on every change. When the view is created,
 * the observer is registered first, then stored values are restored, and only then are the
 * listeners attached. The companion object holds static helpers that set a default count and split
 * off the non-minivan parameters.
 */
package lime.taxi.key.lib.ngui.formdata

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.binding.FabTextInputBinding
import lime.taxi.key.lib.ngui.ClientApplication
import app.res.StringIds

class frmFormData_Minivan : frmFormDataBase<FabTextInputBinding>(FabTextInputBinding::inflate) {

    companion object {
        /**
         * These are the keys this form owns; getNonMinivanFormData drops exactly these.
         */
        private val formDataKeys: List<String> = listOf(
            "minivan_descr",
            "minivan_count_people"
        )

        private fun checkCountMissing(formData: Map<String, String?>?): Boolean {
            return isCountMissing(formData)
        }

        private fun isCountMissing(formData: Map<String, String?>?): Boolean {
            // True when the map is null, lacks the key, or maps it to null; an empty string counts
            // as present.
            return formData?.get("minivan_count_people") == null
        }

        fun isAvailable(): Boolean {
            return true
        }

        fun putDefaultCount(formDataList: MutableMap<String, String>) {
            if (!formDataList.containsKey("minivan_count_people")) {
                // An existing value, including one the user entered, is never overwritten.
                formDataList.put("minivan_count_people", "5")
            }
        }

        fun getDescrHint(): String {
            return ClientApplication.getInstance().getString(StringIds.minivan_descr_hint)
        }

        fun getNonMinivanFormData(formDataList: Map<String, String?>): List<Pair<String, String?>> {
            // LinkedHashMap keeps the input's iteration order in the returned pairs, so {a,
            // minivan_descr, b} yields [a, b].
            val otherParams = LinkedHashMap<String, String?>()
            for (param in formDataList) {
                if (!formDataKeys.contains(param.key)) {
                    otherParams.put(param.key, param.value)
                }
            }
            return otherParams.toList()
        }
    }

    /**
     * Stays null until restoreFormData sets it, and the click handlers treat null as its own case.
     */
    private val peopleCount = MutableLiveData<Int>()

    private fun setupListeners() {
        binding.fabFirst.setOnClickListener { view ->
            decreaseCount(
                view
            )
        }
        binding.fabSecond.setOnClickListener { view ->
            increaseCount(
                view
            )
        }
        binding.editTextFirst.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                setFormDataValue("minivan_descr", p0?.toString())
            }

            override fun afterTextChanged(p0: Editable?) {}
        })
    }

    private fun decreaseCount(view: View?) {
        val count = peopleCount.value
        if (count != null) {
            // The floor is 1: pressing at 1 leaves the value unchanged, so the observer is not
            // triggered.
            if (count > 1) {
                peopleCount.value = count - 1
            }
        } else {
            // With no value yet, a decrease starts the count at 1.
            peopleCount.value = 1
        }
    }

    private fun increaseCount(view: View?) {
        val count = peopleCount.value
        if (count != null) {
            // The cap is 10: from 9 the count becomes 10, and from 10 nothing changes.
            if (count < 10) {
                peopleCount.value = count + 1
            }
        } else {
            // With no value yet, an increase starts the count at 2.
            peopleCount.value = 2
        }
    }

    private fun onCountChanged(count: Int?) {
        // Clears any required-field error, since a count now exists.
        binding.editTextSecond.setError(null)
        binding.editTextSecond.setText(count.toString())
        setFormDataValue("minivan_count_people", count.toString())
    }

    private fun restoreFormData() {
        // Falls back to 5 when nothing is stored; setting the LiveData lets the observer push the
        // value into the field and the form data.
        peopleCount.value = getFormData().get("minivan_count_people")?.toInt() ?: 5
        getFormData().get("minivan_descr")?.let {
            binding.editTextFirst.setText(it)
        }
    }

    private fun showCountError() {
        val errorText = getString(StringIds.field_required_error)
        binding.editTextSecond.setError(errorText.takeIf { isCountMissing(getFormData()) })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        peopleCount.observe (viewLifecycleOwner, ::onCountChanged)
        // Restoring before setupListeners means the description setText runs before the
        // TextWatcher is attached, so restoring does not write the value back.
        restoreFormData()
        setupListeners()
    }

    // Returns true when the people count is missing; the error is shown in that case.
    override fun hasErrors(): Boolean {
        val countMissing = checkCountMissing(getFormData())
        if (countMissing) {
            showCountError()
        }
        return countMissing
    }

}
