/*
 * Chooses per-form behaviour from the form id of the order being composed, and shapes the form
 * data sent with order requests. Most public methods switch on formId, which is reread from the
 * session on every access, so results follow whatever estimate is current. createReqFormData is
 * the data path: for creating an order the map is copied, the entries named by convertFormData are
 * removed and the agreement flag is added; otherwise per-form defaults are filled in. Titles and
 * agreement checks read the server-supplied params section exposed through formDataMap.
 */
package lime.taxi.key.lib.ngui.formdata

import app.geo.getFormParamsSection
import app.res.StringIds
import app.session.TaxiSessionManager
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.formdata.formulations.FormDataFormulations
import lime.taxi.key.lib.ngui.formdata.formulations.FormData_Loaders_Formulations
import lime.taxi.taxiclient.webAPIv2.ParamEstimCostInfoCheckOrder
import lime.taxi.taxiclient.webAPIv2.ParamReqFormData

object FormDataManager {

    /**
     * Null when no estimate is selected; each when on formId sends null to its else branch.
     */
    private val formId: String?
        get() = TaxiSessionManager.getInstance().getAppStateHolder().composingOrderData.estimCostInfo?.getFormId()

    /**
     * Cached list of all estimates, not just the selected one; applyFormDefaults walks the whole
     * list.
     */
    private val estimCostInfoList: List<ParamEstimCostInfoCheckOrder>
        get() = TaxiSessionManager.getInstance().getSettings().getCacheEstimCostInfoList()

    private val orderButtonText: String?
        get() = formDataMap?.get("order_button_text")

    //region FormData

    val formDataMap: Map<String, String>?
        get() {
            // The cast is unchecked for the generic types, so a value that is not a String would
            // only fail when it is read out as one.
            @Suppress("UNCHECKED_CAST")
            return TaxiSessionManager.getInstance()
                .getAppStateHolder().composingOrderData
                .estimCostInfo
                ?.getFormParamsSection() as Map<String, String>?
        }

    //endregion

    //region Agreement

    private fun hasOrderAgreementText(): Boolean {
        val value = formDataMap?.get("order_agreement_text_html")
        return value != null && value.length > 0
    }

    //endregion

    //region Convert

    private fun convertFormData(formDataList: Map<String, String>): List<Pair<String, String?>> {
        // Returns the entries to strip before sending; for cargo and loaders these are the entries
        // that are not that form's fields, so buildFormData keeps only the form's own fields.
        return when (formId) {
            "rentdriver" -> frmFormData_Rentdriver.getNonRentdriverFormData(formDataList)
            "cargo" -> frmFormData_Cargo.filterOutCargoFields(formDataList)
            "loaders" -> frmFormData_Loaders.filterOutLoadersFields(formDataList)
            "minivan" -> frmFormData_Minivan.getNonMinivanFormData(formDataList)
            else -> formDataList.toList()
        }
    }

    /**
     * Adds order_agreement_accepted=yes only when the params section carries a non-empty
     * order_agreement_text_html.
     */
    private fun markAgreementAccepted(formDataList: HashMap<String, String>) {
        if (hasOrderAgreementText()) {
            formDataList["order_agreement_accepted"] = "yes"
        }
    }

    //endregion

    //region Build

    private fun buildFormData(
        formDataList: Map<String, String>,
        forCreateOrder: Boolean,
    ): Map<String, String> {
        return when {
            forCreateOrder -> {
                // Copies the caller's map so the removals below leave the original untouched.
                HashMap(formDataList).also { map ->
                    // drop the entries that do not belong to the current form
                    val excluded = convertFormData(map)
                    // Example for cargo: {cargo_descr=box, comment=x} yields [(comment, x)], so
                    // only cargo_descr remains in the map.
                    for (entry in excluded) {
                        map.remove(entry.first)
                    }
                    markAgreementAccepted(map)
                }
            }
            else -> {
                // Copies again so that defaults are added without changing the caller's map.
                applyFormDefaults(HashMap(formDataList))
            }
        }
    }

    //endregion

    //region Defaults

    private fun applyFormDefaults(formDataList: HashMap<String, String>): Map<String, String> {
        // Runs for every cached estimate with a matching form id, not only the selected one; for
        // example, a cached loaders estimate adds loaders_count_people=1 when that key is absent.
        for (info in estimCostInfoList) {
            when (info.getFormId()) {
                "loaders" -> frmFormData_Loaders.setDefaultPeopleCount(formDataList)
                "minivan" -> frmFormData_Minivan.putDefaultCount(formDataList)
            }
        }
        return formDataList
    }

    //endregion

    //region Public API

    fun createFormFragment(): frmFormDataBase<*>? {
        // Null for a null or unknown form id, the same ids for which isSupportedForm returns
        // false.
        return when (formId) {
            "rentdriver" -> frmFormData_Rentdriver()
            "cargo" -> frmFormData_Cargo()
            "loaders" -> frmFormData_Loaders()
            "minivan" -> frmFormData_Minivan()
            else -> null
        }
    }

    fun createReqFormData(
        formDataList: Map<String, String>,
        forCreateOrder: Boolean,
    ): ParamReqFormData {
        return ParamReqFormData("1", buildFormData(formDataList, forCreateOrder))
    }

    fun isSupportedForm(): Boolean {
        return when (formId) {
            "rentdriver",
            "cargo",
            "loaders",
            "minivan" -> true
            else -> false
        }
    }

    fun getFormTitle(): String {
        val formType = when (formId) {
            "cargo" -> frmFormData_Cargo.getTitle()
            "loaders" -> frmFormData_Loaders.getPeopleCountTitle()
            "minivan" -> frmFormData_Minivan.getDescrHint()
            else -> ""
        }
        // A non-empty order_button_text from the params section takes precedence over the local
        // format string.
        val serverText = orderButtonText
        if (!serverText.isNullOrEmpty()) return serverText
        // For rentdriver or an unknown form, formType is empty; trim removes any leading or
        // trailing whitespace from the formatted text.
        return ClientApplication.getInstance()
            .getString(StringIds.orderButtonFormat, formType)
            .trim()
    }

    /**
     * Cargo and loaders always report true; rentdriver depends on the given map, and minivan on
     * isAvailable().
     */
    fun isFormDataRequired(formDataList: Map<String, String>): Boolean {
        return when (formId) {
            "rentdriver" -> frmFormData_Rentdriver.isUserDataIncomplete(formDataList)
            "cargo" -> frmFormData_Cargo.isFormDataRequired()
            "loaders" -> frmFormData_Loaders.isFormDataRequired()
            "minivan" -> frmFormData_Minivan.isAvailable()
            else -> false
        }
    }

    /**
     * Switches on the parameter, which shadows the formId property, so callers can ask about any
     * form, not just the selected one.
     */
    fun getFormulations(formId: String?): FormDataFormulations? {
        return when (formId) {
            "loaders" -> FormData_Loaders_Formulations
            else -> null
        }
    }

    /**
     * True for rentdriver, for null and for every unrecognized id; only cargo, loaders and minivan
     * give false.
     */
    fun isRentdriverForm(): Boolean {
        return when (formId) {
            "cargo", "loaders", "minivan" -> false
            else -> true
        }
    }

    /**
     * Gives the same result as isRentdriverForm for every form id.
     */
    fun isRentdriverOrUnknownForm(): Boolean {
        return when (formId) {
            "cargo", "loaders", "minivan" -> false
            else -> true
        }
    }

    //endregion
}
