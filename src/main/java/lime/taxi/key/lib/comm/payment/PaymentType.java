package lime.taxi.key.lib.comm.payment;

/**
 * How the composed order is paid: cash, a bound card or a contract.
 */
public abstract class PaymentType {
}
