/*
 * Stands for entering an address by hand: its title is read from string resources on every access,
 * its other texts are empty, and the adapter closes the list when it is tapped.
 */
package lime.taxi.key.lib.ngui.address.suggest

import app.res.IdIds
import app.res.StringIds

import lime.taxi.key.lib.ngui.ClientApplication

class ManualSuggest : SuggestPart() {
    
    override val title: String
        get() = ClientApplication.getInstance().getResources().getString(StringIds.manual_address_input)
    
    override val primaryText: String
        get() = ""
    
    override val subtitle: String?
        get() = ""
    
    override fun getIcon(): Int? = IdIds.ic_suggest_address
}
