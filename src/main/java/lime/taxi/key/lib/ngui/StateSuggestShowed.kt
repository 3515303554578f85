package lime.taxi.key.lib.ngui

/**
 * The address search was open at this position of the order's addresses (-1: a favourite), so
 * that it is opened again when the screen comes back.
 */
class StateSuggestShowed(val position: Int)
