package lime.taxi.key.lib.ngui.address.suggest

import lime.taxi.key.lib.ngui.address.IAddressListItem

/**
 * A row of the suggestion list: the title is its first line, the subtitle its second and the hint
 * its header.
 */
abstract class SuggestPart : IAddressListItem {
    abstract val title: String?
    open val primaryText: String?
        get() = null
    abstract val subtitle: String?
    open val hint: String?
        get() = ""

    override fun getHeaderLine(): String? = hint

    override fun getFirstLine(): String? = title

    override fun getSecondLine(): String? = subtitle
}
