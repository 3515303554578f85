/*
 * Wraps a menu click callback so that after one click, further clicks on this listener are dropped
 * for 500 ms, using a flag that a main-thread Handler resets.
 */
package lime.taxi.key.lib.ngui.utils.debounce

import android.os.Handler
import android.os.Looper
import android.view.MenuItem

class MenuItemClickListenerDebounce(private val click: (MenuItem?) -> Unit) :
    MenuItem.OnMenuItemClickListener {
    private var ready = true
    private val handler = Handler(Looper.getMainLooper())
    private val delayMillis = 500L

    // Runs the click handler and ignores further clicks until delayMillis has passed.
    fun handleMenuItemClick(item: MenuItem?) {
        if (!ready) return
        ready = false
        // The flag and the timer are set before the callback runs, so a click made from inside the
        // callback is dropped too.
        handler.postDelayed(::allowClick, delayMillis)
        click.invoke(item)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        handleMenuItemClick(item)
        // Returns true even for a dropped click, so the menu treats the event as consumed.
        return true
    }

    private fun allowClick() {
        ready = true
    }
}
