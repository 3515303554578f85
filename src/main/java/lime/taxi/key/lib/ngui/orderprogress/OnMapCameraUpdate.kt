/*
 * Lets a caller ask an implementer to move the map camera to a point.
 */
package lime.taxi.key.lib.ngui.orderprogress

import lime.taxi.taxiclient.webAPIv2.ParamPoint

interface OnMapCameraUpdate {
    fun moveCamera(point: ParamPoint, durationMs: Int, force: Boolean)
}
