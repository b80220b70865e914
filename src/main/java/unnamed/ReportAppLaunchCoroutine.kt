/*
 * Sends an app-launch report with the stored oaid and a totalCpm of "0" through AdManager's
 * reporter. handleResult then logs the outcome: the oaid on one branch, or the response and
 * exception details (null when absent) on the other.
 */
package unnamed

import com.zenvaza.certificate.infra_wc.AdManager

class ReportAppLaunchCoroutine(
    private val oaid: String
) {
    operator fun invoke() {
        // When getReporter() returns null, the safe call skips the report entirely, so neither
        // callback nor log runs.
        AdManager.getReporter()?.report(
            mapOf("oaid" to oaid, "totalCpm" to "0"), { result ->
                handleResult(result, {
                    Logger.info(
                        "TAG.Report",
                        "启动上报成功。oaid:$oaid"
                    )
                }) { response, exception ->
                    val code = response?.code
                    val message = response?.message
                    val clazz = (exception?.javaClass?.simpleName)
                    val msg = exception?.message
                    Logger.error(
                        "TAG.Report",
                        "启动上报失败。 code:$code, message ${message} exception=$clazz,  exceptionMsg=$msg"
                    )
                }
            }
        )
    }
}
