package unnamed

/** The latest motion sensor sample read for the base params. */
object SensorStore {
    @Volatile
    var latest: Triple<Float, Float, Float>? = null
        private set

    fun update(sample: Triple<Float, Float, Float>) {
        latest = sample
    }
}
