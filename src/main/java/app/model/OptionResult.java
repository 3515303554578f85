package app.model;

/**
 * The results of changing the order option to the alternate one; the leaves extending it tell which one.
 */
public abstract class OptionResult {
    protected OptionResult(Object marker) {
    }
}
