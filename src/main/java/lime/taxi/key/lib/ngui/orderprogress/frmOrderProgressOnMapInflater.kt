/*
 * Exposes CoordinatorPanelBinding.inflate as a function value that takes an inflater, an optional
 * parent and an attach flag.
 */
package lime.taxi.key.lib.ngui.orderprogress

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.CoordinatorPanelBinding

val frmOrderProgressOnMapInflater =
    fun(inflater: LayoutInflater, root: ViewGroup?, useParent: Boolean): CoordinatorPanelBinding {
        return CoordinatorPanelBinding.inflate(inflater, root, useParent)
    }
