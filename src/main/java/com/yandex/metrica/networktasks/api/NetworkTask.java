/*
 * Wraps an UnderlyingNetworkTask in a state machine over Settings2 values and forwards each
 * lifecycle callback only when its state transition is accepted. Calls are expected in this order:
 * addTask, then prepare or markShouldNotExecute, then execute, then complete or fail, and finally
 * finish. execute may run again after SUCCESS or FAILED, and remove may be called from any state
 * except EMPTY and REMOVED. State reads and writes hold the instance monitor, but most callbacks
 * run after the lock is released. canRetry combines the current state, host availability and the
 * response-code conditions.
 */
package com.yandex.metrica.networktasks.api;

import java.util.List;
import java.util.concurrent.Executor;

import javax.net.ssl.SSLSocketFactory;

public class NetworkTask {
    private final Executor executor;
    private final IExecutionPolicy executionPolicy;
    private final UnderlyingNetworkTask underlyingTask;

    private final ExponentialBackoffPolicy backoffPolicy;
    /**
     * Starts at EMPTY and changes only through trySetState or complete. No transition leads back
     * to EMPTY, so addTask can succeed at most once per instance.
     */
    private Settings2 state = Settings2.EMPTY;
    private final List<ShouldTryNextHostCondition> shouldTryNextHostConditions;
    private final String tag;

    public NetworkTask(Executor executor,
                       IExecutionPolicy executionPolicy,
                       ExponentialBackoffPolicy backoffPolicy,
                       UnderlyingNetworkTask underlyingTask,
                       List<ShouldTryNextHostCondition> shouldTryNextHostConditions,
                       String tag) {
        this.executor = executor;
        this.executionPolicy = executionPolicy;
        this.backoffPolicy = backoffPolicy;
        this.underlyingTask = underlyingTask;
        this.shouldTryNextHostConditions = shouldTryNextHostConditions;
        this.tag = tag;
    }

    /**
     * Checks and sets the state under one lock, so two threads cannot both win the same
     * transition.
     */
    synchronized private boolean trySetState(Settings2 newState) {
        boolean result = isTransitionAllowed(newState);
        if (result) {
            state = newState;
        }
        return result;
    }

    // null means the transition is undefined for the current state and is treated as not allowed
    synchronized private boolean isTransitionAllowed(Settings2... desiredStates) {
        // Every desired state must be allowed from the same current state, and null or false both
        // count as refused. For example, complete passes SUCCESS and FAILED: from EXECUTING both
        // give true, but from SUCCESS the first gives null and the loop stops.
        Boolean isAllowed = Boolean.TRUE;
        Settings2 currentState = state;
        for (Settings2 desiredState : desiredStates) {
            switch (desiredState) {
                // EMPTY is never a valid target.
                case EMPTY:
                    isAllowed = null;
                    break;
                case PENDING:
                    isAllowed = currentState == Settings2.EMPTY;
                    break;
                case PREPARING:
                case SHOULD_NOT_EXECUTE:
                    if (currentState == Settings2.PENDING) {
                        isAllowed = true;
                    } else if (currentState == Settings2.REMOVED) {
                        isAllowed = false;
                    } else {
                        isAllowed = null;
                    }
                    break;
                // Allowing SUCCESS and FAILED here lets a completed attempt run again, for example
                // against another host.
                case EXECUTING:
                    if (currentState == Settings2.PREPARING
                            || currentState == Settings2.SUCCESS
                            || currentState == Settings2.FAILED) {
                        isAllowed = true;
                    } else if (currentState == Settings2.REMOVED) {
                        isAllowed = false;
                    } else {
                        isAllowed = null;
                    }
                    break;
                case SUCCESS:
                case FAILED:
                    if (currentState == Settings2.EXECUTING) {
                        isAllowed = true;
                    } else if (currentState == Settings2.REMOVED) {
                        isAllowed = false;
                    } else {
                        isAllowed = null;
                    }
                    break;
                // Any active state may finish, but EMPTY, FINISHED and REMOVED may not.
                case FINISHED:
                    if (currentState == Settings2.SUCCESS
                            || currentState == Settings2.FAILED
                            || currentState == Settings2.SHOULD_NOT_EXECUTE
                            || currentState == Settings2.PENDING
                            || currentState == Settings2.PREPARING
                            || currentState == Settings2.EXECUTING) {
                        isAllowed = true;
                    } else if (currentState == Settings2.REMOVED) {
                        isAllowed = false;
                    } else {
                        isAllowed = null;
                    }
                    break;
                case REMOVED:
                    // Removal is allowed from every state except EMPTY and REMOVED, including
                    // FINISHED.
                    isAllowed = currentState == Settings2.EMPTY ? null : currentState != Settings2.REMOVED;
                    break;
                // Any constant not handled above is rejected.
                default:
                    isAllowed = false;
            }
            if (!Boolean.TRUE.equals(isAllowed)) {
                break;
            }
        }
        return Boolean.TRUE.equals(isAllowed);
    }

    public SSLSocketFactory getSslSocketFactory() {
        return underlyingTask.getSslSocketFactory();
    }

    public ExponentialBackoffPolicy getBackoffPolicy() {
        return backoffPolicy;
    }

    public UnderlyingNetworkTask getUnderlyingTask() {
        return underlyingTask;
    }

    public String getUrl() {
        return underlyingTask.getFullUrlFormer().getUrl();
    }

    public String getTag() {
        return tag;
    }

    public RequestDataHolder getRequestDataHolder() {
        return underlyingTask.getRequestDataHolder();
    }

    /**
     * Returns false when the transition is refused; otherwise returns onCreateTask's result. The
     * state stays PREPARING even if that result is false.
     */
    public boolean prepare() {
        boolean isTaskPrepared = false;
        if (trySetState(Settings2.PREPARING)) {
            isTaskPrepared = underlyingTask.onCreateTask();
        }
        return isTaskPrepared;
    }

    public String getDescription() {
        return underlyingTask.description();
    }

    public ResponseDataHolder getResponseDataHolder() {
        return underlyingTask.getResponseDataHolder();
    }

    /**
     * Accepted only from PENDING. A later finish then reports onUnsuccessfulTaskFinished.
     */
    public void markShouldNotExecute() {
        if (trySetState(Settings2.SHOULD_NOT_EXECUTE)) {
            underlyingTask.onShouldNotExecute();
        }
    }

    public boolean addTask() {
        boolean isTaskAdded = trySetState(Settings2.PENDING);
        if (isTaskAdded) {
            underlyingTask.onTaskAdded();
        }
        return isTaskAdded;
    }

    public IExecutionPolicy getExecutionPolicy() {
        return executionPolicy;
    }

    public void finish() {
        // The previous state is read under the same lock as the transition, so the reported
        // outcome matches the state that FINISHED replaced. Finishing from PENDING, PREPARING or
        // EXECUTING calls only onTaskFinished.
        Settings2 previousState = null;
        boolean isInFinishedState = false;
        synchronized (this) {
            previousState = state;
            isInFinishedState = trySetState(Settings2.FINISHED);
        }
        if (isInFinishedState) {
            underlyingTask.onTaskFinished();
            if (previousState == Settings2.SUCCESS) {
                underlyingTask.onSuccessfulTaskFinished();
            } else if (previousState == Settings2.FAILED || previousState == Settings2.SHOULD_NOT_EXECUTE) {
                underlyingTask.onUnsuccessfulTaskFinished();
            }
        }
    }

    public void remove() {
        if (trySetState(Settings2.REMOVED)) {
            underlyingTask.onTaskRemoved();
        }
    }

    /**
     * True only if the task is neither removed nor finished, more hosts remain, and every
     * condition accepts the stored response code. An empty condition list accepts any code.
     */
    synchronized public boolean canRetry() {
        boolean isUrlAvailable = underlyingTask.getFullUrlFormer().hasMoreHosts();
        int responseCode = underlyingTask.getResponseDataHolder().getResponseCode();
        boolean shouldNotBreakOnNextHosts = true;
        for (ShouldTryNextHostCondition condition : shouldTryNextHostConditions) {
            if (!condition.shouldTryNextHost(responseCode)) {
                shouldNotBreakOnNextHosts = false;
                break;
            }
        }
        boolean canForkNextHost = shouldNotBreakOnNextHosts;
        // The first condition that returns false for the code blocks the retry, however many hosts
        // are left.
        boolean result = state != Settings2.REMOVED
                && state != Settings2.FINISHED
                && isUrlAvailable
                && canForkNextHost;
        return result;
    }

    /**
     * Each accepted execute, the first included, switches host and rebuilds the URL before
     * onPerformRequest runs.
     */
    public boolean execute() {
        boolean isExecuting = trySetState(Settings2.EXECUTING);
        if (isExecuting) {
            underlyingTask.getFullUrlFormer().switchToNextHost();
            underlyingTask.getFullUrlFormer().buildFullUrl();
            underlyingTask.onPerformRequest();
        }
        return isExecuting;
    }

    public RetryPolicyConfig getRetryPolicyConfig() {
        return underlyingTask.getRetryPolicyConfig();
    }

    /**
     * SUCCESS and FAILED both require EXECUTING, so only an executing task completes; in any other
     * state it returns false with no callbacks.
     */
    public boolean complete() {
        boolean result = false;
        boolean shouldOnPostRequestCompleteBeCalled = false;
        synchronized (this) {
            if (isTransitionAllowed(Settings2.SUCCESS, Settings2.FAILED)) {
                shouldOnPostRequestCompleteBeCalled = true;
                // onRequestComplete runs under the lock and its result picks the new state
                // directly, without trySetState. onPostRequestComplete then receives the same
                // result outside the lock.
                result = underlyingTask.onRequestComplete();
                if (result) {
                    state = Settings2.SUCCESS;
                } else {
                    state = Settings2.FAILED;
                }
            }
        }
        if (shouldOnPostRequestCompleteBeCalled) {
            underlyingTask.onPostRequestComplete(result);
        }
        return result;
    }

    public Executor getExecutor() {
        return executor;
    }

    /**
     * Accepted only from EXECUTING; in any other state the throwable is dropped without a
     * callback.
     */
    public void fail(Throwable ex) {
        if (trySetState(Settings2.FAILED)) {
            underlyingTask.onRequestError(ex);
        }
    }
}
