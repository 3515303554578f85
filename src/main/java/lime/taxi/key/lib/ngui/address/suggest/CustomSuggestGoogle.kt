/*
 * Holds one suggestion with nullable texts and a fixed address icon; getFullAddress joins
 * primaryText and title with a comma, printing "null" for unset parts.
 */
package lime.taxi.key.lib.ngui.address.suggest

import app.res.IdIds

class CustomSuggestGoogle : SuggestPart() {

    var type: String? = null
    override var title: String? = null
    override var primaryText: String? = null
    var comment: String = ""
    
    override val subtitle: String?
        get() = null
    
    override fun getIcon(): Int? = IdIds.ic_suggest_address
    
    fun getFullAddress(): String {
        return "$primaryText, $title"
    }
}
