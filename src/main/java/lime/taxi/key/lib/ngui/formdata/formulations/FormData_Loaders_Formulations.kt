/*
 * Supplies the loaders form's resource ids. It is a stateless singleton in which every accessor
 * overrides a FormDataFormulations method and returns one fixed StringIds entry, so none of them
 * returns null despite the nullable type.
 */
package lime.taxi.key.lib.ngui.formdata.formulations

import app.res.StringIds

object FormData_Loaders_Formulations : FormDataFormulations() {
    override fun featureRes(): Int? = StringIds.loadersFeature

    override fun modelRes(): Int? = StringIds.loadersModel

    override fun phoneRes(): Int? = StringIds.loadersPhone

    override fun paymentRes(): Int? = StringIds.loadersPayment

    override fun timeRes(): Int? = StringIds.loadersTime

    override fun titleRes(): Int? = StringIds.loadersTitle

    override fun bonusRes(): Int? = StringIds.loadersBonus

    override fun iconRes(): Int? = StringIds.loadersIcon

    override fun subtitleRes(): Int? = StringIds.loadersSubtitle

    /**
     * BottomSheetDialogOrderInfo.bindOrder reads this accessor for both the form title and the
     * form subtitle.
     */
    override fun fallbackRes(): Int? = StringIds.loadersFallback

    override fun labelRes(): Int? = StringIds.loadersLabel

    override fun buttonRes(): Int? = StringIds.loadersButton

    override fun errorRes(): Int? = StringIds.loadersError
}
