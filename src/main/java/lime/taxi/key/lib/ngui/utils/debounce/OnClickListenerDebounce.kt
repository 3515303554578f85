/*
 * Applies the same debounce as the menu listener to view clicks: the first click runs the
 * callback, then clicks are ignored until the main-looper Handler sets ready again 500 ms later.
 */
package lime.taxi.key.lib.ngui.utils.debounce

import android.os.Handler
import android.os.Looper
import android.view.View

class OnClickListenerDebounce(private val click: (View?) -> Unit) :
    View.OnClickListener {
    /**
     * The flag belongs to each instance, so each listener has its own 500 ms window.
     */
    private var ready = true
    private val handler = Handler(Looper.getMainLooper())
    private val delayMillis = 500L

    // Runs the click handler and ignores further clicks until delayMillis has passed.
    fun handleClick(v: View?) {
        if (!ready) return
        ready = false
        handler.postDelayed(::allowClick, delayMillis)
        click.invoke(v)
    }

    override fun onClick(v: View?) {
        handleClick(v)
    }

    private fun allowClick() {
        ready = true
    }
}
