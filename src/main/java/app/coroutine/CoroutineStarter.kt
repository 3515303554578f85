// probeCoroutineCreated is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import j5.c1_2
import j5.l_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.internal.t_2
import kotlinx.coroutines.internal.y_2

@Suppress("UNCHECKED_CAST")
internal fun <R, T> (suspend R.() -> T).startCoroutineCC(
    receiver: R,
    completion: Continuation<T>
) {
    // Every resume below goes through the probed completion, not the raw one.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        val oldValue = y_2.for_(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            y_2.do__2(context, oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // When suspended, the coroutine resumes the completion itself later. Only an immediate result
    // is delivered here.
    if (value !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

internal fun <R, T> t_2.startCoroutineUninterceptedOrReturnCC(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    // A thrown exception is wrapped in l_2, so it goes through the same state check as a returned
    // value.
    return try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        l_2(e)
    }.let {
        if (it === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED
        else {
            val state = volatile_(it)
            if (state === c1_2.if__2) COROUTINE_SUSPENDED
            else {
                if (state is l_2) throw state.do__2
                else c1_2.goto_(state)
            }
        }
    }
}
