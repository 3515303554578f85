/*
 * Final TagBase subtype whose constructor supplies null to super.
 */
package app.model;

public final class VendorModel extends TagBase {
    public VendorModel() {
        super(null);
    }
}
