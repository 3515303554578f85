package app.core

/**
 * Sealed, so every screen subtype must be declared in this package and module.
 */
sealed class ScreenState

/** The pickup is chosen on the map. */
class FromMapRequest : ScreenState()

/** The order form over the map. */
class MainMapRequest : ScreenState()

/** The search for nearby cars. */
class SearchingRequest : ScreenState()
