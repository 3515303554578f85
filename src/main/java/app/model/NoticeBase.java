package app.model;

/**
 * The results of deleting a card binding; the leaves extending it tell which one.
 */
public abstract class NoticeBase {
    protected NoticeBase(Object marker) {
    }
}
