/*
 * Holds one immutable reference id string, set once through the constructor.
 */
package app.model2

class RefId {
    val refId: String

    constructor(refId: String) {
        this.refId = refId
    }
}
