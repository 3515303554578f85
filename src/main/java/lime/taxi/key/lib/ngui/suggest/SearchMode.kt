package lime.taxi.key.lib.ngui.suggest

import java.io.Serializable

/**
 * Which address the search screen edits: one address by its ident, or pickup and destination
 * together in two fields.
 */
sealed class SearchMode : Serializable

class SearchModeOne(val ident: String) : SearchMode()

/**
 * isFromSelected: the pickup field has the focus first, else the destination field.
 */
class SearchModeTwo(val isFromSelected: Boolean) : SearchMode()
