package app.model;

/**
 * The results of approving an order; the leaves extending it tell which one.
 */
public abstract class AccountBase {
    protected AccountBase(Object marker) {
    }
}
