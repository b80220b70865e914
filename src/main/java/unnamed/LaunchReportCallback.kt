/*
 * Callback for a report result that keeps the request's context: report type, request id,
 * platform, position, cpm and error code. Only the success log prints that context. The failure
 * log prints just the response code and message and the exception class and message, each shown as
 * null when that object is absent.
 */
package unnamed

class LaunchReportCallback(
    private val platformInfo: ReportHelper.ReportType,
    private val requestId: String,
    private val platform: String,
    private val position: ReportHelper.AdPosition,
    private val cpm: Int,
    private val errorCode: String
) : (Result<ReportResponse>) -> Unit {

    override fun invoke(result: Result<ReportResponse>) {
        handleResult(result, {
            Logger.info(
                "TAG.Report",
                "[${platformInfo.label}] success！params： \n requestId: ${requestId}, platform $platform, Position ${position.label}, cpm $cpm , errorCode $errorCode"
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
}
