/*
 * Sealed root of the result types; TypedResult extends it with a ResultKind.
 */
package app.model2

sealed class Result2
