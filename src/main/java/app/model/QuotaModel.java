/*
 * Final QuotaBase subtype whose constructor passes null to super.
 */
package app.model;

public final class QuotaModel extends QuotaBase {
    public QuotaModel() {
        super(null);
    }
}
