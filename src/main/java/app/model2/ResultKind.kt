package app.model2

/**
 * Kind tag carried by TypedResult; sealed so the set of kinds is closed.
 */
sealed class ResultKind
