package lime.taxi.key.lib.ngui.address.suggest

import app.res.IdIds
import app.res.StringIds

import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.address.IAddressListItem

/**
 * Always appended after detail suggestions. Tapping it hides the suggestion list.
 */
class ManualSuggest : IAddressListItem {
    
    /**
     * Read from resources on every access, so ClientApplication must already exist.
     */
    override val title: String
        get() = ClientApplication.getInstance().getResources().getString(StringIds.manual_address_input)
    
    override val primaryText: String
        get() = ""
    
    override val subtitle: String?
        get() = ""
    
    override val icon: Int?
        get() = IdIds.ic_suggest_address
}
