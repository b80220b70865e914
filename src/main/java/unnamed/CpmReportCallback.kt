/*
 * Stateless callback for a CPM report result. It gives handleResult one lambda that logs a fixed
 * info line and another that logs the response code and message and the exception class and
 * message, each shown as null when absent.
 */
package unnamed

object CpmReportCallback: (Result<ReportResponse>) -> Unit {

    override fun invoke(result: Result<ReportResponse>) {
        handleResult(result, {
            Logger.info(
                "TAG.Report",
                "CPM上报成功！"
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
