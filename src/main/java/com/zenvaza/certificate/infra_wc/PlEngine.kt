/*
 * Bridges host calls from the Flutter side to the ad layer (AdManager, AdLoaders, config and
 * device stores) and sends ad events back through the registered GmFlutterApi. It holds a current
 * activity and a Flutter API reference; attach and setGmFlutterApi fill them, and detach clears
 * both. Calls that need a window reply false when no activity is attached. Calls that show ads
 * reply true once the ad is started, and later outcomes arrive through sendEvent. Slow work runs
 * on AdManager.appScope.
 */
package com.zenvaza.certificate.infra_wc

import android.app.Activity
import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import unnamed.AdLoaders
import unnamed.AdParams
import unnamed.AdShowUtils
import unnamed.BdpGmConfigs
import unnamed.ConfigCache
import unnamed.DeviceStateStore
import unnamed.EcpmHelper
import unnamed.EventType
import unnamed.GMSdkHostApi
import unnamed.GmEvent
import unnamed.GmFlutterApi
import unnamed.InitConfigs
import unnamed.InterstitialAd
import unnamed.Logger
import unnamed.RewardAd
import unnamed.SensorReader
import unnamed.SensorStore
import unnamed.SplashParams2
import unnamed.SplashParamsConverter

/**
 * [GMSdkHostApi] 的实现：把 Flutter 端的调用转给广告 SDK，并通过 [GmFlutterApi] 回传广告事件。
 */
class PlEngine : GMSdkHostApi {

    /**
     * Set by attach and cleared by detach. bootstrap, showInterstitialGM, showSplash and
     * showRewardGM check it first.
     */
    private var activity: Activity? = null
    /**
     * While this is null, sendEvent drops events silently. init also passes it to AdManager.init,
     * so set it before calling init.
     */
    private var flutterApi: GmFlutterApi? = null

    // ── 内部 API ──────────────────────────────────────────────────────────────

    fun attach(activity: Activity) {
        this.activity = activity
    }

    fun setGmFlutterApi(gmFlutterApi: GmFlutterApi) {
        this.flutterApi = gmFlutterApi
    }

    fun detach() {
        activity = null
        flutterApi = null
    }

    /** 负数的 ecpm 表示没有价格，不回传。 */
    fun sendEvent(
        id: String,
        event: EventType,
        message: String = "",
        success: Boolean? = null,
        ecpm: Int = -1,
    ) {
        // An event sent before setGmFlutterApi or after detach is dropped, not queued.
        val api = flutterApi ?: return
        api.onGmEvent(
            GmEvent(
                id = id,
                event = event,
                message = message,
                success = success,
                price = ecpm.takeIf { it >= 0 }?.toLong(),
            )
        ) {
            Logger.info("TAG", "callGmFlutterApi complete")
        }
    }

    // ── GMSdkHostApi 实现 ─────────────────────────────────────────────────────

    override fun bootstrap(
        callback: (Result<Boolean>) -> Unit,
    ) {
        // Without an attached activity, this replies false and attaches nothing.
        val app = activity?.application ?: return callback(Result.success(false))
        AdManager.attach(app, activity!!)

        // gm_enable_info is read from the attached activity's launch intent. It is stored only
        // when present, so an earlier stored value is kept otherwise.
        val enableInfo = activity?.intent?.getStringExtra("gm_enable_info")
        if (enableInfo != null) {
            DeviceStateStore.shared.setGmEnableInfo(enableInfo)
        }
        callback(Result.success(true))
    }

    override fun preInit(
        configs: BdpGmConfigs,
        callback: (Result<Boolean>) -> Unit,
    ) {
        // The lambda runs notifyCallbackOnUi, so the reply comes from there.
        AdManager.preInit(configs) {
            notifyCallbackOnUi(callback)
        }
    }

    override fun init(
        configs: InitConfigs,
        callback: (Result<Boolean>) -> Unit,
    ) {
        AdManager.init(configs, flutterApi)
        // The reply is sent later from a coroutine, after init has been started, not straight from
        // this call.
        AdManager.appScope.launch {
            // 等到初始化有结果（成功、失败或未初始化）再回调
            AdManager.initState
                .filter {
                    it is AdManager.InitState.Success ||
                        it is AdManager.InitState.Error ||
                        it is AdManager.InitState.NotInit
                }
                .first()
            // It replies true even when the state is Error or NotInit. A caller cannot tell
            // failure from the result.
            callback(Result.success(true))
        }
    }

    override fun getConfigsFromCache(callback: (Result<InitConfigs>) -> Unit) {
        // The boolean flags are sent as "1" or "0" strings. A timeOutMs that does not parse as a
        // number, such as an empty string, becomes 0.
        val cache = InitConfigs(
            appId = ConfigCache.appId,
            embedApp = if (ConfigCache.embedApp) "1" else "0",
            enableInfoState2 = if (!ConfigCache.enableInfoState) "0" else "1",
            businessId = ConfigCache.businessId,
            timeOutMs = ConfigCache.timeOutMs.toLongOrNull() ?: 0L,
            gmEnableInfo = DeviceStateStore.shared.gmEnableInfo,
            privacyAgree2 = DeviceStateStore.shared.isPrivacyAgree(),
        )
        callback(Result.success(cache))
    }

    override fun setAgreement(agree: Boolean, callback: (Result<Boolean>) -> Unit) {
        DeviceStateStore.shared.setPrivacyAgree(agree)
        callback(Result.success(true))
    }

    override fun updateConfigs(
        configs: BdpGmConfigs,
        callback: (Result<Boolean>) -> Unit,
    ) {
        AdManager.updateConfigs(configs)
        callback(Result.success(true))
    }

    override fun getOAIDFromCache(callback: (Result<String?>) -> Unit) {
        callback(Result.success(DeviceStateStore.shared.oaid))
    }

    override fun getBaseParams(
        isAll: Boolean,
        forSourceTag: String,
        callback: (Result<Map<String, String>>) -> Unit,
    ) {
        Logger.info("TAG", "$forSourceTag getBaseParams isAll:$isAll")
        // It runs on Dispatchers.Default because of the sensor wait below. The reply switches back
        // to Main.
        AdManager.appScope.launch(Dispatchers.Default) {
            val map = HashMap<String, String>()

            AdParams.putBase(map)

            if (isAll) {
                AdParams.putAllExtend(map)

                // Sensor data is added when appId is exactly "0" or the user has agreed to the
                // privacy terms.
                val sensorInfoAppendable = ConfigCache.appId == "0" || DeviceStateStore.shared.isPrivacyAgree()
                Logger.info("TAG", "sensorInfoAppendable:$sensorInfoAppendable")
                if (sensorInfoAppendable) {
                    // 传感器数据最多等 600ms，超时则不附带
                    val sensors = withTimeoutOrNull(600) {
                        val values = SensorReader.collectSamples(AdManager.appContext)
                        // Samples go into SensorStore only if collection ends within the timeout.
                        // On timeout the whole block is cancelled, so nothing is stored.
                        SensorStore.update(values)
                        values
                    }
                    if (sensors != null) {
                        // The three normalized readings are joined with "|". For example, values
                        // 1, 2 and 3 give "1|2|3".
                        map["s"] = listOf(
                            AdParams.normalizeSensorValue(sensors.first).toString(),
                            AdParams.normalizeSensorValue(sensors.second).toString(),
                            AdParams.normalizeSensorValue(sensors.third).toString()
                        ).joinToString("|")
                    }
                }

                // This runs only when isAll is true, after the sensor step.
                AdParams.putDebugAdUnId(map)
            }

            withContext(Dispatchers.Main) {
                callback(Result.success(map))
            }
        }
    }

    override fun showInterstitialGM(
        id: String,
        extras: Map<String, String>,
        callback: (Result<Boolean>) -> Unit,
    ) {
        // Without an activity it replies false, starts no ad and sends no events.
        val currentActivity = activity ?: return callback(Result.success(false))
        AdLoaders.startInterstitialAd(
            currentActivity, extras,
            onAdShow = { ad ->
                when (ad) {
                    is InterstitialAd -> {
                        // When the ad has no mediation manager or show ecpm, a null is passed to
                        // EcpmHelper.parseEcpm. The parsed price then goes through sendEvent's
                        // rule for negative values.
                        val price = EcpmHelper.parseEcpm(ad.ttAd.mediationManager?.showEcpm?.ecpm)
                        sendEvent(id, EventType.SHOWING, "Interstitial onShow", null, price)
                    }

                    else -> {
                        Logger.warn("TAG.Lo.Insert", "interstitial  is not Interstitial")
                    }
                }
            },
            onAdFinished = {
                sendEvent(id, EventType.FINISH, "Interstitial onFinished", null, -1)
            }
        )
        // This replies true right after the load starts, before the ad shows. SHOWING and FINISH
        // events report what happens next.
        callback(Result.success(true))
    }

    override fun showSplash(
        params: SplashParams2,
        callback: (Result<Boolean>) -> Unit,
    ) {
        val currentActivity = activity ?: return callback(Result.success(false))
        // The converted parameters are put into shared AdManager state before InfraWcActivity is
        // launched, so they are set before that activity starts.
        AdManager.splashParams = SplashParamsConverter.convert(params)
        currentActivity.startActivity(Intent(currentActivity, InfraWcActivity::class.java))
        callback(Result.success(true))
    }

    override fun showRewardGM(id: String, callback: (Result<Boolean>) -> Unit) {
        val currentActivity = activity ?: return callback(Result.success(false))
        AdLoaders.startRewardAd(currentActivity,
            onAdShow = { ad ->
                when (ad) {
                    is RewardAd -> {
                        val price = EcpmHelper.parseEcpm(ad.ttAd.mediationManager?.showEcpm?.ecpm)
                        sendEvent(id, EventType.SHOWING, "Reward onShow", null, price)
                    }

                    else -> {
                        Logger.warn("TAG.Lo.Reward", "reward  is not Reward")
                    }
                }
            },
            onReward = {
                sendEvent(id, EventType.FINISH, "Reward success", true, -1)
            },
            onInvalid = { errorCode ->
                sendEvent(id, EventType.FINISH, "Reward-errorCode:$errorCode", false, -1)
            }
        )
        // As with interstitials, this reply means only that loading started. The reward result
        // comes as a FINISH event: success true with onReward, or false with the error code.
        callback(Result.success(true))
    }

    /**
     * The reply is sent at once and does not wait for showOrObserve. If no activity is attached,
     * showOrObserve is skipped but the reply is still true.
     */
    private fun notifyCallbackOnUi(callback: (Result<Boolean>) -> Unit) {
        activity?.apply {
            runOnUiThread { showOrObserve() }
        }
        callback(Result.success(true))
    }

    private fun showOrObserve() {
        if (ConfigCache.businessId.isEmpty()) {
            Logger.debug("TAG", "businessId is empty , start to observe flow.")
            AdManager.appScope.launch {
                // This suspends until businessIdFlow emits a non-empty id.
                val businessId = ConfigCache.businessIdFlow.first { it.isNotEmpty() }
                // The activity is read again after the wait, so nothing is shown if detach ran in
                // between.
                activity?.let { AdShowUtils.show(it, businessId) }
            }
        } else {
            // A local copy keeps the null check and the use on the same activity.
            val activity = activity
            if (activity != null) {
                AdShowUtils.show(activity, ConfigCache.businessId)
            }
        }
    }
}
