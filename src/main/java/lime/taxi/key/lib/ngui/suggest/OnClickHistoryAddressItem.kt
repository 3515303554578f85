/*
 * Click callback for a history address item, taking an untyped, nullable argument.
 */
package lime.taxi.key.lib.ngui.suggest

interface OnClickHistoryAddressItem {
    fun onHistoryAddressClick(addr: Any?)
}
