package app.tasks;

/**
 * getResult throws unless the task succeeded, so check isSuccessful first.
 */
public interface OnCompleteListener {
    /**
     * Invoked when a [Task] completes.
     *
     * @param task The [Task] that completed.
     */
    void onComplete(Task task);
}
