/*
 * Final PaymentBase subtype whose constructor passes null to super.
 */
package app.model;

public final class PaymentModel extends PaymentBase {
    public PaymentModel() {
        super(null);
    }
}
