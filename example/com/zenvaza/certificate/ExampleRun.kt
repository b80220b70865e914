package com.zenvaza.certificate

import android.os.Looper
import android.provider.Settings
import androidx.startup.InitializationProvider
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.zenvaza.certificate.infra_wc.AdManager
import com.zenvaza.certificate.infra_wc.InfraWcActivity
import io.flutter.plugin.common.BasicMessageChannel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import unnamed.AdSwitch
import unnamed.BdpGmConfigs
import unnamed.CsjConfigs
import unnamed.GMSdkHostApi
import unnamed.GmFlutterApi
import unnamed.InitConfigs
import unnamed.ReportResponse
import unnamed.SplashParams2
import java.time.Duration

/**
 * Starts the app from its launcher and plays the Dart side over the engine's messenger, printing each
 * reply and each event the app sends back. Run it with `mvn -B -Pexample test`.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRun {
    private val prefix = "dev.flutter.pigeon.bdp_grow_more_plugin"

    @Test
    fun run() {
        ShadowLog.stream = System.out
        // What the device and the system give the app: its ids, and the start-up provider run at launch.
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        Settings.Global.putString(app.contentResolver, "oaid", "0f3c9a5e-oaid-example")
        // What the ad network pays for the interstitial and reward code ids below.
        TTAdSdk.setBid("950001", "1250")
        TTAdSdk.setBid("950002", "3300")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zenvaza.certificate.androidx-startup")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dart = main.flutterEngine.dartExecutor

        // The Dart side's answers to what the app calls on it.
        fun answer(method: String, reply: (List<*>?) -> Any?) =
            BasicMessageChannel<Any?>(dart, "$prefix.GmFlutterApi.$method", GmFlutterApi.codec)
                .setMessageHandler { message, r -> r.reply(listOf(reply(message as List<*>?))) }
        answer("register") { "5001121" }
        answer("onGmEvent") { println(">> dart got onGmEvent ${it!![0]}"); null }
        answer("send") { println(">> dart got send ${it!![0]}"); null }
        answer("report") { println(">> dart got report ${it!![0]}"); ReportResponse(200, "ok") }

        // The app's methods, in the order a Dart app calls them.
        fun call(method: String, vararg args: Any?) {
            BasicMessageChannel<Any?>(dart, "$prefix.GMSdkHostApi.$method", GMSdkHostApi.codec)
                .send(if (args.isEmpty()) null else args.toList()) { println(">> $method replied $it") }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        }
        val configs = BdpGmConfigs(
            csjConfigs = CsjConfigs("5001121", "Certificate", "887001", "950001", "950002", "950003", "950004"),
            adSwitch = AdSwitch(hotPreloadInterstitial = true, splashPreloadInterstitial = true),
            channel = "example",
        )
        call("bootstrap")
        call("preInit", configs)
        call("init", InitConfigs(appId = "5001000", privacyFlag = "0", channel = "example", version = 1, businessId = "b1"))
        println(">> init state ${AdManager.initState.value}")
        call("getConfigsFromCache")
        call("setAgreement", true)
        call("updateConfigs", configs.copy(reSplashTimeLimit = 30_000))
        call("getOAIDFromCache")
        call("getBaseParams", false, "example")
        call("showSplash", SplashParams2("splash-1", 2, "images/splash_bg.png", "#FF8800", "Loading", "#FFFFFF", "#333333", "24", ""))
        // The system opens the page the app asked for.
        val splash = shadowOf(main).nextStartedActivity
        val page = Robolectric.buildActivity(InfraWcActivity::class.java, splash).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        println(">> splash page finishing: ${page.get().isFinishing}")
        call("showInterstitialGM", "inter-1", mapOf("scene" to "example"))
        call("showRewardGM", "reward-1")
    }
}
