package app.tasks;

/**
 * A canceled task has neither a result nor an exception.
 */
public interface OnCanceledListener {
    /**
     * Handles when the entire call was canceled for a [Task].
     */
    void onCanceled();
}
