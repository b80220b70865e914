package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** A value that observers can collect as it changes. */
typealias StateHolder<T> = MutableStateFlow<T>

object StateHolderFactory {
    fun <T> create(initial: T): StateHolder<T> = MutableStateFlow(initial)
}
