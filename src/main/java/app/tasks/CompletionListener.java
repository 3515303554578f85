package app.tasks;

/**
 * ListenerQueue removes each listener before calling onComplete, so it fires once.
 */
interface CompletionListener {
    /**
     * Detaches the listener so it no longer reacts to the [Task].
     */
    void cancel();

    /**
     * Called with the [Task] once it has completed.
     *
     * @param task The [Task] that completed.
     */
    void onComplete(Task task);
}
