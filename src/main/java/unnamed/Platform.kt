package unnamed

/** The number of processors available to the process. */
fun getPlatformValue(): Int = Runtime.getRuntime().availableProcessors()

/** The system property [key], or null when it is not set or may not be read. */
fun getStringProperty(key: String): String? =
    try {
        System.getProperty(key)
    } catch (e: SecurityException) {
        null
    }
