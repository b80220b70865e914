/*
 * Checks the message channels on a bare DartExecutor. A host API handler is set, replaced by one
 * that throws, then cleared, with one createView message sent each time. A Flutter API register
 * call meets first no handler, then an error reply.
 */
package unnamed

import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BasicMessageChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BridgeTest {
    private val dart = DartExecutor()
    private fun channel(name: String) = BasicMessageChannel(dart, "dev.flutter.pigeon.bdp_grow_more_plugin.$name", GmFlutterApi.codec)

    @Test
    fun drawAdPlatformViewApiRoutesWrapsErrorsAndClears() {
        val p = PlatformFeedGMViewCreationParams("s", "d", "e")
        val got = mutableListOf<Any?>()
        fun api(fail: Boolean) = object : DrawAdPlatformViewApi {
            override fun createView(params: PlatformFeedGMViewCreationParams) {
                if (fail) throw IllegalStateException("boom") else got += params
            }
        }
        // Each reply is appended to got in send order, after whatever the handler itself added.
        fun send() = channel("DrawAdPlatformViewApi.createView").send(listOf(p)) { got += it }
        DrawAdPlatformViewApi.setUp(dart, api(false))
        send()
        DrawAdPlatformViewApi.setUp(dart, api(true))
        send()
        DrawAdPlatformViewApi.setUp(dart, null)
        send()
        assertEquals(listOf(p, listOf(null)), got.take(2))
        val err = got[2] as List<*>
        // A thrown exception comes back as a list of the class simple name, its toString and
        // details that begin with the cause and the stack trace.
        assertEquals(listOf("IllegalStateException", "java.lang.IllegalStateException: boom"), err.take(2))
        assertTrue((err[2] as String).startsWith("Cause: null, Stacktrace: java.lang.IllegalStateException"))
        // With the handler cleared, the reply is null.
        assertNull(got[3])
        assertEquals(4, got.size)
    }

    @Test
    fun gmFlutterApiDecodesErrorReplyAndMissingHandler() {
        val codes = mutableListOf<Any?>()
        val api = GmFlutterApi(dart)
        // No Dart-side handler yet, so register fails with channel-error.
        api.register { codes += (it.exceptionOrNull() as FlutterError).code }
        channel("GmFlutterApi.register").setMessageHandler { _, r -> r.reply(listOf("E1", "bad", 7)) }
        api.register { val e = it.exceptionOrNull() as FlutterError; codes.add(listOf(e.code, e.message, e.details)) }
        // An error reply list decodes to a FlutterError with code, message and details in that
        // order.
        assertEquals(listOf("channel-error", listOf("E1", "bad", 7)), codes)
    }
}
