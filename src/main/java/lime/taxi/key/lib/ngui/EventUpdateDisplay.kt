package lime.taxi.key.lib.ngui

/**
 * Posted when the address search closes; isChoosedAddres: an address was chosen.
 */
class EventUpdateDisplay(val isChoosedAddres: Boolean)
