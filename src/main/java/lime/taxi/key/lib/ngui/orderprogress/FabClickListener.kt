package lime.taxi.key.lib.ngui.orderprogress

import lime.taxi.key.lib.ngui.widgets.FabWithTextWidget
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

/**
 * Handles click for FAB button utilising passed widget property and callback from map object
 */
internal class FabClickListener(private val widget: FabWithTextWidget,
                                private val map: frmOrderProgressOnMap,
                                private val info: ParamRespOrderInfo) : () -> Unit {

    override fun invoke() {
        handleClick()
    }

    /**
     * Clicks are ignored while the widget shows progress. Otherwise a cancel confirmation is
     * requested for this order's refId.
     */
    private fun handleClick() {
        if (!widget.isProgressVisible)
            map.confirmCancel(info.refId)
    }

}
