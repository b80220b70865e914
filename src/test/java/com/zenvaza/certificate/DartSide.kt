package com.zenvaza.certificate

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.zenvaza.certificate.infra_wc.AdManager
import io.flutter.plugin.common.BasicMessageChannel
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import unnamed.BdpGmConfigs
import unnamed.CsjConfigs
import unnamed.GMSdkHostApi
import unnamed.GmEvent
import unnamed.GmFlutterApi
import unnamed.InitConfigs
import unnamed.ReportResponse
import unnamed.SplashEvent

private const val P = "dev.flutter.pigeon.bdp_grow_more_plugin"

/** Activities the tests opened; the next test closes them, as the process lifecycle counts them. */
private val opened = mutableListOf<ActivityController<*>>()

val csj = CsjConfigs("5001121", "T", "887001", "950001", "950002")
val gm = BdpGmConfigs(csj)
val ic = InitConfigs("7001", channel = "c", version = 3, businessId = "b1")

/**
 * Plays the device, the system and the Dart side for one test: sets the device ids, starts the
 * start-up provider, launches MainActivity and answers the GmFlutterApi channels, keeping what
 * the app sends.
 */
class DartSide(oaid: String = "", intent: Intent? = null) {
    val app = RuntimeEnvironment.getApplication()
    val events = mutableListOf<GmEvent>()
    val splash = mutableListOf<SplashEvent>()
    val reports = mutableListOf<Any?>()
    /** register's answer: listOf(id), or listOf(code, message, details) for an error. */
    var register: List<Any?> = listOf("5009")
    /** Runs at each step of a wait. */
    var tick = {}
    /** Runs as each splash event arrives, before it is answered. */
    var onSend = {}
    val main: ActivityController<MainActivity>
    private val dart get() = main.get().flutterEngine.dartExecutor

    init {
        AdManager.initState.value = AdManager.InitState.Idle
        // Closed, and the process lifecycle let go to the background, before it is attached again.
        opened.onEach { it.close() }.clear()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a-id")
        Settings.Global.putString(app.contentResolver, "oaid", oaid)
        // Each test has a new application; the start-up library would keep the first one's.
        ReflectionHelpers.setStaticField(AppInitializer::class.java, "sInstance", null)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zenvaza.certificate.androidx-startup")
        main = build(MainActivity::class.java, intent).setup()
        fun answer(m: String, a: (Any?) -> List<Any?>) =
            BasicMessageChannel<Any?>(dart, "$P.GmFlutterApi.$m", GmFlutterApi.codec)
                .setMessageHandler { msg, r -> r.reply(a((msg as List<*>?)?.get(0))) }
        answer("register") { register }
        answer("onGmEvent") { events += it as GmEvent; listOf(null) }
        answer("send") { splash += it as SplashEvent; onSend(); listOf(null) }
        answer("report") { reports += it; listOf(ReportResponse(200, "ok")) }
    }

    fun <T : Activity> build(cls: Class<T>, intent: Intent?) = Robolectric.buildActivity(cls, intent).also { opened += it }

    /** Sends on a GMSdkHostApi channel; the reply (a list, or null) lands in the returned list. */
    fun send(method: String, vararg args: Any?) = mutableListOf<Any?>().also { r ->
        BasicMessageChannel<Any?>(dart, "$P.GMSdkHostApi.$method", GMSdkHostApi.codec)
            .send(if (args.isEmpty()) null else args.toList()) { r += it }
    }

    fun call(method: String, vararg args: Any?) = send(method, *args).let { r -> await { r.isNotEmpty() }; r.firstOrNull() as List<*>? }

    /** Each start and each init begins from Idle, as in a fresh process. */
    fun init(c: InitConfigs = ic): List<*>? {
        AdManager.initState.value = AdManager.InitState.Idle
        return call("init", c)
    }

    fun start(c: BdpGmConfigs = gm) = call("bootstrap").also { call("preInit", c); init() }

    /** Runs the main looper until [done], at most 5 s. */
    fun await(done: () -> Boolean) = repeat(500) {
        if (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            tick()
            Thread.sleep(10)
        }
    }
}
