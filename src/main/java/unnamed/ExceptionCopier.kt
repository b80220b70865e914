package unnamed

/**
 * Gives, per exception class, the function that copies an exception of that class.
 */
internal abstract class ExceptionCopierCache {
    abstract fun get(clazz: Class<out Throwable>): Function1<Throwable, Throwable?>
}

/**
 * Builds exception copiers from public constructors.
 */
internal object ExceptionCopier {
    /**
     * A function that copies an exception of [clazz] with the same message and cause, trying the
     * constructors (String, Throwable), (Throwable), (String) and (), the last two followed by
     * initCause. It returns null when no constructor gives such a copy.
     */
    fun create(clazz: Class<out Throwable>): Function1<Throwable, Throwable?> {
        val string = String::class.java
        val throwable = Throwable::class.java
        val copiers = listOfNotNull<(Throwable) -> Throwable>(
            clazz.publicConstructor(string, throwable)?.let { c -> { e -> c.newInstance(e.message, e.cause) } },
            clazz.publicConstructor(throwable)?.let { c -> { e -> c.newInstance(e.cause) } },
            clazz.publicConstructor(string)?.let { c -> { e -> c.newInstance(e.message).apply { initCause(e.cause) } } },
            clazz.publicConstructor()?.let { c -> { e -> c.newInstance().apply { initCause(e.cause) } } }
        )
        return { e ->
            copiers.firstNotNullOfOrNull { copy ->
                runCatching { copy(e) }.getOrNull()?.takeIf { it.message == e.message && it.cause === e.cause }
            }
        }
    }

    private fun <T> Class<T>.publicConstructor(vararg types: Class<*>) =
        try {
            getConstructor(*types)
        } catch (e: NoSuchMethodException) {
            null
        }
}
