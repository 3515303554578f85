package lime.taxi.key.lib.ngui.address.adapter

/**
 * The screen that holds a history list.
 */
interface IParentToHistotyAdapter {
    fun isCityRequired(): Boolean
}
