// probeCoroutineCreated is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Runs the suspend block with its receiver directly on the caller's thread, without dispatch. The
 * completion's thread context is installed only while the first segment runs. Unless the block
 * suspends, its outcome, returned or thrown, is always delivered through resumeWith and never
 * returned or thrown to the caller.
 */
@Suppress("UNCHECKED_CAST")
internal fun <R, T> (suspend R.() -> T).startCoroutineCC(
    receiver: R,
    completion: Continuation<T>
) {
    // The block and both resumeWith calls use the value returned here, so a debug probe that wraps
    // the completion sees the whole run.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        // updateThreadContext returns the previous thread-local state, and the finally block
        // restores it even if the block throws, so the caller's thread is left as it was.
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // An exception from the first segment goes to the completion instead of the caller; the
        // return skips the success path.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // COROUTINE_SUSPENDED means the block will resume the completion itself later, so resuming
    // here too would complete it twice.
    if (value !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Runs block undispatched inside this scope coroutine. It returns COROUTINE_SUSPENDED or the final
 * value, and it throws the cause when the scope ends exceptionally.
 */
internal fun <R, T> ScopeCoroutine<T>.startCoroutineUninterceptedOrReturnCC(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    // A thrown exception is wrapped in CompletedExceptionally, so it goes through the same state check as a returned
    // value.
    return try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }.let {
        if (it === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED
        else {
            // When makeCompletingOnce returns COMPLETING_WAITING_CHILDREN, children are still
            // active, so the caller suspends and the result arrives once they finish.
            val state = makeCompletingOnce(it)
            if (state === COMPLETING_WAITING_CHILDREN) COROUTINE_SUSPENDED
            else {
                // The final state can differ from the block's own result. For example, a failed
                // child turns a returned value into CompletedExceptionally here.
                if (state is CompletedExceptionally) throw state.cause
                else state.unboxState()
            }
        }
    }
}
