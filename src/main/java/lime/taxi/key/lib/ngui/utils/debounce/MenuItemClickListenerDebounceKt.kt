/*
 * Builds a debounced menu item listener around the given callback.
 */
package lime.taxi.key.lib.ngui.utils.debounce

import android.view.MenuItem

fun createListener(click: (MenuItem?) -> Unit): MenuItem.OnMenuItemClickListener {
    return MenuItemClickListenerDebounce(click)
}
