@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "TYPE_VARIANCE_CONFLICT_ERROR")

package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.selects.SelectImplementation
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

// kotlinx-coroutines' SelectImplementation and CancellableContinuationImpl are internal (published
// for its inline functions): the classes below reach them under the file's suppressions and
// re-declare the members SelectBuilder uses, so that file sees them as plain public members.

/**
 * Marks a declaration that code outside its file reaches although it is not meant as API: the role
 * Kotlin's PublishedApi has, which may mark internal declarations only.
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
@MustBeDocumented
annotation class ls0

/**
 * kotlinx-coroutines' select over [context]; [B] runs it and returns the chosen clause's result.
 * `in` as SelectBuilder declares it (the library's select builder interface is contravariant too).
 */
internal open class vb1<in R>(context: CoroutineContext) : SelectImplementation<R>(context) {
    override val context: CoroutineContext get() = super.context

    suspend fun B(): R = doSelect()
}

/**
 * kotlinx-coroutines' cancellable continuation; [B] is its result, or COROUTINE_SUSPENDED while it
 * has none.
 */
internal class s9<T>(delegate: Continuation<T>, resumeMode: Int) : CancellableContinuationImpl<T>(delegate, resumeMode) {
    override val isCompleted: Boolean get() = super.isCompleted

    override fun resumeWith(result: Result<T>) = super.resumeWith(result)

    fun B(): Any? = getResult()
}

internal object f20 {
    /** The continuation wrapped by its context's interceptor (Kotlin's intercepted()). */
    fun <T> e(continuation: Continuation<T>): Continuation<T> = continuation.intercepted()
}

/**
 * Resumes a continuation in the current frame when its context has a dispatcher, else as usual.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal object kx0 {
    fun <T> a(cont: CancellableContinuation<T>, value: T) {
        val dispatcher = cont.context[ContinuationInterceptor] as? CoroutineDispatcher
        if (dispatcher != null) with(cont) { dispatcher.resumeUndispatched(value) } else cont.resume(value)
    }

    fun b(cont: CancellableContinuation<*>, exception: Throwable) {
        val dispatcher = cont.context[ContinuationInterceptor] as? CoroutineDispatcher
        if (dispatcher != null) with(cont) { dispatcher.resumeUndispatchedWithException(exception) } else cont.resumeWithException(exception)
    }
}
