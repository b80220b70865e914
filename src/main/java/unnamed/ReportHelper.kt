package unnamed

object ReportHelper {
    enum class ReportType(val label: String) {
        LAUNCH("launch"),
        CPM("cpm"),
    }

    enum class AdPosition(val label: String) {
        SPLASH("splash"),
        INTERSTITIAL("interstitial"),
        REWARD("reward"),
    }
}

/**
 * Splits a report's outcome: a reply with code 200 is a success; another code, or no reply at all,
 * is a failure with whatever response and exception there are.
 */
fun handleResult(
    result: Result<ReportResponse>,
    onSuccess: (ReportResponse) -> Unit,
    onFailure: (ReportResponse?, Throwable?) -> Unit,
) {
    val response = result.getOrNull()
    if (response?.code == 200L) {
        onSuccess(response)
    } else {
        onFailure(response, result.exceptionOrNull())
    }
}
