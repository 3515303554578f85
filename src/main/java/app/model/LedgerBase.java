package app.model;

/**
 * The results of creating an order; the leaves extending it tell which one.
 */
public abstract class LedgerBase {
    protected LedgerBase(Object marker) {
    }
}
