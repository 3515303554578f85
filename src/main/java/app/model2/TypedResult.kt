/*
 * Result2 subtype whose only content is a ResultKind, so results differ only by kind.
 */
package app.model2

class TypedResult(val type: ResultKind) : Result2()
