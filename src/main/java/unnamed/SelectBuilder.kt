package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

@ls0
internal class SelectBuilder<in R>(continuation: Continuation<R>) : vb1<R>(continuation.context) {
    private val cont = s9<R>(f20.e(continuation), 1)

    @ls0
    fun resumeWithException(e: Throwable) {
        val cont = cont
        cont.resumeWith(Result.failure(e))
    }

    @ls0
    fun initSelectResult(): Any? {
        // If cont has already completed, no coroutine is launched.
        if (cont.isCompleted) return cont.B()
        CoroutineScope(context).launch(start = CoroutineStart.UNDISPATCHED) {
            val result = try {
                B()
            } catch (e: Throwable) {
                // A failure from B() goes to cont rather than to the launched scope.
                kx0.b(cont, e)
                return@launch
            }
            kx0.a(cont, result)
        }
        return cont.B()
    }
}
