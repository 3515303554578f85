/*
 * Mirrors the hide listener: the container is shown when the animation starts and the footer is
 * hidden when it ends, each step skipped once the binding is gone.
 */
package lime.taxi.key.lib.ngui.orderprogress

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class ContainerShowAnimatorListener(private val pg: frmOrderProgressOnMap) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        if(pg.hasBinding())
            pg.requireBinding().containerLayout.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        if(pg.hasBinding())
            pg.requireBinding().includeFooter.footerContent.visibility = View.GONE
    }
}
