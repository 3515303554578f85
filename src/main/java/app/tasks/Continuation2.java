package app.tasks;

import api.ContinuationException;

import java.io.IOException;

/**
 * Maps a completed Task to a value and may throw the declared checked exceptions.
 */
public interface Continuation2 {
    /**
     * Continues from the given task.
     *
     * @param t The [Task] to continue from.
     * @return The result of the continuation.
     */
    Object then(Task t) throws ContinuationException, IOException;
}
