/*
 * Final ItemBase subtype; its constructor hands null to super.
 */
package app.model;

public final class KeyModel extends ItemBase {
    public KeyModel() {
        super(null);
    }
}
