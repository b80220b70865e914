/*
 * Runs a select expression on behalf of a caller's continuation. cont wraps the intercepted caller
 * in cancellable mode. initSelectResult starts doSelect undispatched in a fresh scope built on the
 * select's context, and routes either the result or any thrown failure into cont. It then returns
 * cont's current result. resumeWithException lets a failure complete cont directly;
 * initSelectResult must come after it to observe that failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "TYPE_VARIANCE_CONFLICT_ERROR")

package unnamed

import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.MODE_CANCELLABLE
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.SelectImplementation
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted

@PublishedApi
internal class SelectBuilder<in R>(continuation: Continuation<R>) : SelectImplementation<R>(continuation.context) {
    private val cont = CancellableContinuationImpl<R>(continuation.intercepted(), MODE_CANCELLABLE)

    @PublishedApi
    internal fun resumeWithException(e: Throwable) {
        cont.resumeWith(Result.failure(e))
    }

    @PublishedApi
    internal fun initSelectResult(): Any? {
        // When cont was already completed, for example through resumeWithException, that result is
        // returned and doSelect never starts.
        if (cont.isCompleted) return cont.getResult()
        // Starting undispatched runs doSelect on the current thread until its first suspension. A
        // select that finishes without suspending has therefore already resumed cont when
        // getResult runs below.
        CoroutineScope(context).launch(start = CoroutineStart.UNDISPATCHED) {
            val result = try {
                doSelect()
            } catch (e: Throwable) {
                // A failure from doSelect() goes to cont rather than to the launched scope.
                UndispatchedResume.resumeWithException(cont, e)
                return@launch
            }
            UndispatchedResume.resume(cont, result)
        }
        return cont.getResult()
    }
}
