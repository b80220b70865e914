/*
 * Checks, under Robolectric, that the app-launch report sends its oaid over a Flutter message
 * channel and logs the outcome under the tag "TAG.Report", and that both report callbacks log
 * success or error from a result. A handler on a bare DartExecutor answers for the Dart side: it
 * records each message's first argument and replies with the chosen code. AdManager.flutterApi is
 * static state, so each step sets it before reporting.
 */
package unnamed

import android.util.Log
import com.zenvaza.certificate.infra_wc.AdManager
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BasicMessageChannel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ReportTest {
    private fun logs() = ShadowLog.getLogsForTag("TAG.Report")
    /**
     * Asserts the newest log under the tag has this priority and contains part, printing the
     * message on failure.
     */
    private fun last(type: Int, part: String) =
        logs().last().let { assertEquals(type, it.type); assertTrue(it.msg, part in it.msg) }

    @Test
    fun launchReport() {
        val dart = DartExecutor()
        val sent = mutableListOf<Any?>()
        val ch = BasicMessageChannel<Any?>(dart, "dev.flutter.pigeon.bdp_grow_more_plugin.GmFlutterApi.report", GmFlutterApi.codec)
        // Replaces any earlier handler, so later reports get the new code in a one-element reply.
        fun answer(code: Long) = ch.setMessageHandler { m, r -> sent += (m as List<*>)[0]; r.reply(listOf(ReportResponse(code, "ok"))) }
        answer(200)
        // With no api set, the report must neither send nor log.
        AdManager.flutterApi = null
        ReportAppLaunchCoroutine("o1")()
        assertTrue(sent.isEmpty() && logs().isEmpty())
        AdManager.flutterApi = GmFlutterApi(dart)
        ReportAppLaunchCoroutine("o1")()
        assertEquals(listOf(mapOf("oaid" to "o1", "totalCpm" to "0")), sent)
        last(Log.INFO, "oaid:o1")
        answer(500)
        ReportAppLaunchCoroutine("o2")()
        last(Log.ERROR, "code:500")
        // With no handler the channel has no listener, so the send fails instead of getting a
        // reply.
        ch.setMessageHandler(null)
        ReportAppLaunchCoroutine("o3")()
        last(Log.ERROR, "exception=FlutterError,  exceptionMsg=Unable to establish")
    }

    @Test
    fun callbacks() {
        // Both callbacks get the same three results: code 200, code 404 and a thrown failure.
        for (cb in listOf(CpmReportCallback, LaunchReportCallback(ReportHelper.ReportType.CPM, "r1", "csj", ReportHelper.AdPosition.REWARD, 12, "0"))) {
            cb(Result.success(ReportResponse(200, "ok")))
            last(Log.INFO, if (cb is LaunchReportCallback) "[cpm] success！params： \n requestId: r1, platform csj, Position reward, cpm 12" else "CPM")
            cb(Result.success(ReportResponse(404, "no")))
            last(Log.ERROR, "code:404, message no")
            cb(Result.failure(IllegalStateException("boom")))
            last(Log.ERROR, "exception=IllegalStateException,  exceptionMsg=boom")
        }
    }
}
