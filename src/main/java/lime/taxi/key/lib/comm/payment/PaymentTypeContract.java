/*
 * A contract payment carries no data, so any two contract choices are equal and share one hash.
 */
package lime.taxi.key.lib.comm.payment;

public class PaymentTypeContract extends PaymentType {

    public PaymentTypeContract() {
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PaymentTypeContract;
    }

    @Override
    public int hashCode() {
        return PaymentTypeContract.class.hashCode();
    }
}
