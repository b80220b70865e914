package unnamed

/** One sensor reading (x, y, z). */
typealias h91<A, B, C> = Triple<A, B, C>

/**
 * Chooses the sample a sensor read reports.
 */
internal object mc {
    /** The latest stored sample. */
    fun <T> p3(samples: List<T>): T = samples.last()
}
