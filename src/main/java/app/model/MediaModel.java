/*
 * Final ItemBase subtype whose constructor supplies null to super.
 */
package app.model;

public final class MediaModel extends ItemBase {
    public MediaModel() {
        super(null);
    }
}
