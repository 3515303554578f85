/*
 * Final EntityBase subtype whose constructor passes null to super.
 */
package app.model;

public final class CatalogModel extends EntityBase {
    public CatalogModel() {
        super(null);
    }
}
