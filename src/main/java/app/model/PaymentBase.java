package app.model;

/**
 * The results of reloading the config; the leaves extending it tell which one.
 */
public abstract class PaymentBase {
    protected PaymentBase(Object marker) {
    }
}
