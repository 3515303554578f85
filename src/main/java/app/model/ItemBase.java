package app.model;

/**
 * The results of waiting for the cost estimate; the leaves extending it tell which one.
 */
public abstract class ItemBase {
    protected ItemBase(Object marker) {
    }
}
