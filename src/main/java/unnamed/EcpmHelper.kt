package unnamed

import kotlin.math.roundToInt

/** Reads the eCPM string the ad SDK reports for a shown ad. */
object EcpmHelper {
    /** The eCPM rounded to a whole number; -1 when there is none or it is not a number. */
    fun parseEcpm(ecpm: String?): Int =
        ecpm?.trim()?.toDoubleOrNull()?.takeIf { it.isFinite() }?.roundToInt() ?: -1
}
