package app.model;

/**
 * The results of creating an order for a chosen car; the leaves extending it tell which one.
 */
public abstract class JournalBase {
    protected JournalBase(Object marker) {
    }
}
