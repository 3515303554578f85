package app.tasks;

/**
 * Receives the exception the task was completed with.
 */
public interface OnFailureListener {
    /**
     * Handles when a task cannot be completed because of a failure.
     *
     * @param exception The [Exception] response indicating the failure.
     */
    void onFailure(Exception exception);
}
