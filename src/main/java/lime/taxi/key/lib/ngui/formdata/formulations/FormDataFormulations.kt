package lime.taxi.key.lib.ngui.formdata.formulations

/**
 * The texts of a special order form (FormDataManager.getFormulations(formId)). Each is a string
 * resource id; null means the form has no text of its own there, and the caller shows its default.
 */
abstract class FormDataFormulations {
    open fun featureRes(): Int? = null

    open fun modelRes(): Int? = null

    open fun phoneRes(): Int? = null

    open fun paymentRes(): Int? = null

    open fun timeRes(): Int? = null

    open fun titleRes(): Int? = null

    open fun bonusRes(): Int? = null

    open fun iconRes(): Int? = null

    open fun subtitleRes(): Int? = null

    open fun fallbackRes(): Int? = null

    open fun labelRes(): Int? = null

    open fun buttonRes(): Int? = null

    open fun errorRes(): Int? = null

    open val textResId: Int? get() = null

    open val reasonRes: Int? get() = null

    open val cancelReasonRes: Int? get() = null

    open fun carFoundTextId(): Int? = null

    open fun noWaitingTextId(): Int? = null

    open fun waitingTextId(): Int? = null

    open fun driverAssignedTextId(): Int? = null

    open fun alterTextId(): Int? = null

    open fun alterNoInfoTextId(): Int? = null

    open fun waitingForDriverTextId(): Int? = null

    open fun getBookedTextRes(): Int? = null
}
