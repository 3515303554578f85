package lime.taxi.key.lib.ngui.utils

/**
 * Size of the car markers: the usual one, or the big one that follows a single assigned car.
 */
sealed class AutoZoomState

object AutoZoomDefault : AutoZoomState()

object AutoZoomBig : AutoZoomState()
