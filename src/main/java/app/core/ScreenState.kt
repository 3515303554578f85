package app.core

/**
 * Sealed, so every screen subtype must be declared in this package and module.
 */
sealed class ScreenState
