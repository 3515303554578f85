/*
 * Final TagBase subtype whose constructor passes null to super.
 */
package app.model;

public final class TagModel extends TagBase {
    public TagModel() {
        super(null);
    }
}
