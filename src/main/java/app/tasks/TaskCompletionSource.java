/*
 * Producer-side handle for one TaskImpl: consumers get it through getTask, each setter forwards
 * straight to it, and the try variants return TaskImpl's boolean answer.
 */
package app.tasks;

public class TaskCompletionSource {
    private final TaskImpl source = new TaskImpl();

    public Task getTask() {
        return source;
    }

    public void setResult(Object t) {
        source.setResult(t);
    }

    public void setException(Exception exception) {
        source.setException(exception);
    }

    public boolean trySetException(Exception exception) {
        return source.trySetException(exception);
    }

    public boolean trySetResult(Object t) {
        return source.trySetResult(t);
    }
}
