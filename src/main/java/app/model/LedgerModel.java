/*
 * Final LedgerBase subtype whose constructor passes null to super.
 */
package app.model;

public final class LedgerModel extends LedgerBase {
    public LedgerModel() {
        super(null);
    }
}
