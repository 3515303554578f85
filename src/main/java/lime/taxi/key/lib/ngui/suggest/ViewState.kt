package lime.taxi.key.lib.ngui.suggest

/**
 * What the search sheet's list shows: history and favourites, or suggestions.
 */
sealed class ViewState

object StateNormal : ViewState()

/**
 * Suggestions; DETAILS, ADDRESS_DETAILS and SELECTED_ADDRESS are the details asked for a chosen
 * address.
 */
open class StateSuggest : ViewState() {
    companion object : StateSuggest() {
        val DETAILS = StateSuggest()
        val ADDRESS_DETAILS = StateSuggest()
        val SELECTED_ADDRESS = StateSuggest()
    }
}
