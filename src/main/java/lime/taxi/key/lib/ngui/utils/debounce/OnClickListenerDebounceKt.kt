/*
 * Lets Kotlin code set a debounced click handler that takes no arguments; JvmName sets the Java
 * class name.
 */
@file:JvmName("OnClickListenerDebounceKt")

package lime.taxi.key.lib.ngui.utils.debounce

import android.view.View

private fun createOnClickListener(click: (View?) -> Unit): View.OnClickListener {
    return OnClickListenerDebounce(click)
}

 /**
  * Each call installs a new listener with a fresh window.
  */
 fun View.setOnClickListenerWithDebounce(click: () -> Unit) {
    val listener = createOnClickListener{ click.invoke() }
    this.setOnClickListener(listener)
}
