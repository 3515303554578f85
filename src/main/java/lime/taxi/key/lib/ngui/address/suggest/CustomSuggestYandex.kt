/*
 * Holds one suggestion mapped by Jackson, which skips unknown JSON fields; coordinates default to
 * 0.0, texts to empty.
 */
package lime.taxi.key.lib.ngui.address.suggest

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import app.res.IdIds

@JsonIgnoreProperties(ignoreUnknown = true)
class CustomSuggestYandex : SuggestPart() {

    var latitude: Double = 0.0
    var longitude: Double = 0.0
    override var primaryText: String = ""
    override var title: String = ""
    /**
     * The adapter compares this with "street" to choose between extending the query and starting a
     * street search.
     */
    var type: String = ""
    var district: String? = null

    override val subtitle: String?
        get() = null

    override fun getIcon(): Int? = IdIds.ic_suggest_address

    val fullAddress: String
        get() = "$primaryText, $title"

}
