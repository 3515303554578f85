/*
 * Final ItemBase subtype; its no-argument constructor passes null upward.
 */
package app.model;

public final class LocaleModel extends ItemBase {
    public LocaleModel() {
        super(null);
    }
}
