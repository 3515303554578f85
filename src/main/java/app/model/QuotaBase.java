package app.model;

/**
 * The results of paying by card; the leaves extending it tell which one.
 */
public abstract class QuotaBase {
    protected QuotaBase(Object marker) {
    }
}
