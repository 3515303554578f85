package lime.taxi.key.lib.ngui

/**
 * Posted when the description of a favourite address is entered, to save the favourite.
 */
class EventAddFavoriteAddress
