package app.model;

/**
 * The results of changing an order; the leaves extending it tell which one.
 */
public abstract class NodeBase {
    protected NodeBase(Object marker) {
    }
}
