package app.model;

/**
 * The results of cancelling an order; the leaves extending it tell which one.
 */
public abstract class EntityBase {
    protected EntityBase(Object marker) {
    }
}
