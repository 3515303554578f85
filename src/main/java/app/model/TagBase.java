package app.model;

/**
 * The results of checking the card bindings; the leaves extending it tell which one.
 */
public abstract class TagBase {
    protected TagBase(Object marker) {
    }
}
