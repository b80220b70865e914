/*
 * Both methods follow one rule. They read the continuation's interceptor. When it is a
 * CoroutineDispatcher, they call the dispatcher-scoped resumeUndispatched variants inside
 * with(cont), which supplies the continuation as receiver. Otherwise they use the standard resume.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes a continuation in the current frame when its context has a dispatcher, else as usual.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal object UndispatchedResume {
    fun <T> resume(cont: CancellableContinuation<T>, value: T) {
        // A safe cast: no interceptor, or one that is not a dispatcher, gives null and the plain
        // resume.
        val dispatcher = cont.context[ContinuationInterceptor] as? CoroutineDispatcher
        if (dispatcher != null) with(cont) { dispatcher.resumeUndispatched(value) } else cont.resume(value)
    }

    fun resumeWithException(cont: CancellableContinuation<*>, exception: Throwable) {
        val dispatcher = cont.context[ContinuationInterceptor] as? CoroutineDispatcher
        if (dispatcher != null) with(cont) { dispatcher.resumeUndispatchedWithException(exception) } else cont.resumeWithException(exception)
    }
}
