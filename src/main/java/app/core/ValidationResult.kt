package app.core

/**
 * nextState returns Valid, or the subtype of the first failing check.
 */
sealed class ValidationResult
