package app.tasks;

public interface SuccessContinuation {
    /**
     * Returns the [Task] that continues from a successful result.
     *
     * @param ob The result of the previous [Task].
     * @return The [Task] to continue with.
     */
    Task apply(Object ob);
}
