/*
 * Declares edit, delete and move callbacks, each receiving the HistoryAddressRec that the action
 * targets.
 */
package lime.taxi.key.lib.ngui.suggest

import lime.taxi.key.lib.ngui.address.HistoryAddressRec

interface OnClickHistoryAddressContextMenu {
    fun onHistoryAddressEdit(addr: HistoryAddressRec)
    fun onHistoryAddressDelete(addr: HistoryAddressRec)
    fun onHistoryAddressMove(addr: HistoryAddressRec)
}
