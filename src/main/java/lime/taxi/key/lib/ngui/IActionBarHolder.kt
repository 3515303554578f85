/*
 * Declares how a host shows, hides and animates its action bar.
 */
package lime.taxi.key.lib.ngui

interface IActionBarHolder {

	fun setActionBarVisibility(visible: Int)

	fun setActionBarTitleVisibility(visible: Int)

	fun animateActionBar(withAnimation: Boolean)
}
