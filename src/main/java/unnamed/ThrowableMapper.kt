package unnamed

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement

/**
 *  An implementation of [ExceptionCopierCache] that caches one mapper per exception class.
 */
@IgnoreJRERequirement
internal object ThrowableMapper : ExceptionCopierCache() {
    // Caches instances of mapper function using ClassValue
    private val mappers = object : ClassValue<Function1<Throwable, Throwable?>>() {
        // ClassValue runs this once per exception class and reuses the result.
        override fun computeValue(type: Class<*>?): Function1<Throwable, Throwable?> {
            return ExceptionCopier.create(type as Class<out Throwable>)
        }
    }

    /**
     * Every lookup for the same class returns the cached mapper.
     */
    override fun get(clazz: Class<out Throwable>): Function1<Throwable, Throwable?> = mappers.get(clazz)
}
