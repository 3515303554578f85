/*
 * Swaps the frmOrderProgressOnMap view from its container to its footer: the footer is shown when
 * the animation starts and the container is hidden when it ends, each step skipped once the
 * binding is gone.
 */
package lime.taxi.key.lib.ngui.orderprogress

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class ContainerHideAnimatorListener(private val pg: frmOrderProgressOnMap) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        if(pg.hasBinding())
            pg.requireBinding().includeFooter.footerContent.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        if(pg.hasBinding())
            pg.requireBinding().containerLayout.visibility = View.GONE
    }
}
