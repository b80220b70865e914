package unnamed

import android.os.Build
import com.zenvaza.certificate.infra_wc.AdManager
import kotlin.math.round

/** The parameters getBaseParams hands to the Dart side. */
object AdParams {
    /** Device ids and times from the device store, app id, channel and version from the config cache. */
    fun putBase(map: MutableMap<String, String>) {
        val device = DeviceStateStore.shared
        map["oaid"] = device.oaid
        map["android_id"] = device.androidId
        map["register_time"] = device.registerTime.toString()
        map["device_start_time"] = device.deviceStartTime.toString()
        map["app_id"] = ConfigCache.appId
        map["channel"] = ConfigCache.channel
        map["version"] = ConfigCache.version
    }

    /** Device model, brand, OS version and screen size in pixels. */
    fun putAllExtend(map: MutableMap<String, String>) {
        map["model"] = Build.MODEL
        map["brand"] = Build.BRAND
        map["os_version"] = Build.VERSION.RELEASE
        map["screen"] = "${DensityUtils.screenWidth(AdManager.appContext)}x${DensityUtils.screenHeight(AdManager.appContext)}"
    }

    /** A sensor reading rounded to two decimals. */
    fun normalizeSensorValue(value: Float): Float = round(value * 100) / 100

    /** The ad code ids in use, in debug mode only. */
    fun putDebugAdUnId(map: MutableMap<String, String>) {
        if (!ConfigCache.debug) return
        with(AdManager.csjConfigs) {
            splashCodeId?.let { map["debug_splash_id"] = it }
            interstitialCodeId?.let { map["debug_interstitial_id"] = it }
            rewardCodeId?.let { map["debug_reward_id"] = it }
            drawCodeId?.let { map["debug_draw_id"] = it }
            feedCodeId?.let { map["debug_feed_id"] = it }
        }
    }
}
