/*
 * Final AccountBase subtype; its constructor hands null to super.
 */
package app.model;

public final class BillingModel extends AccountBase {
    public BillingModel() {
        super(null);
    }
}
