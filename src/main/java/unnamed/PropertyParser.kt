package unnamed

/**
 * The system property [key] as an Int: [defaultValue] when it is not set.
 *
 * @throws IllegalStateException when it is not a number or lies outside [min]..[max]
 */
fun getIntProperty(key: String, defaultValue: Int, min: Int, max: Int): Int =
    getLongProperty(key, defaultValue.toLong(), min.toLong(), max.toLong()).toInt()

/**
 * The system property [key] as a Long: [defaultValue] when it is not set.
 *
 * @throws IllegalStateException when it is not a number or lies outside [min]..[max]
 */
fun getLongProperty(key: String, defaultValue: Long, min: Long, max: Long): Long {
    val value = getStringProperty(key) ?: return defaultValue
    val parsed = value.toLongOrNull() ?: error("System property '$key' has unrecognized value '$value'")
    if (parsed !in min..max) error("System property '$key' should be in range $min..$max, but is '$parsed'")
    return parsed
}

// Kotlin's $default convention: mask bit 4 (third parameter) -> min = 1, bit 8 (fourth) -> max = MAX_VALUE.
@Suppress("UNUSED_PARAMETER")
fun getIntPropertyDefault(key: String, defaultValue: Int, min: Int, max: Int, mask: Int, marker: Any?): Int =
    getIntProperty(key, defaultValue, if (mask and 4 != 0) 1 else min, if (mask and 8 != 0) Int.MAX_VALUE else max)

@Suppress("UNUSED_PARAMETER")
fun getLongPropertyDefault(key: String, defaultValue: Long, min: Long, max: Long, mask: Int, marker: Any?): Long =
    getLongProperty(key, defaultValue, if (mask and 4 != 0) 1L else min, if (mask and 8 != 0) Long.MAX_VALUE else max)

/** The system property [key] is true when it reads "true" in any case; [defaultValue] when not set. */
fun getBooleanProperty(key: String, defaultValue: Boolean): Boolean =
    getStringProperty(key)?.toBoolean() ?: defaultValue

/** The property in its "key=value" form. */
fun joinProperty(key: String, value: String): String = "$key=$value"
