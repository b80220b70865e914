/*
 * Brings up the ad stack in stages, keeping the shared state in one process-wide object. attach
 * stores the Application and a weak reference to the Activity and starts MMKV. preInit stores the
 * ad configs and starts the trackers and monitors. init caches the start flags and hands the rest
 * to the OAID callback, which reports the first launch, starts conversion tracking off-thread and
 * lets the Dart side replace the app id. It then either settles on NotInit or starts the mediation
 * SDK, and initState carries the outcome. On SDK success the router is set up and the bootstrap
 * screen opens when the app comes to the foreground.
 */
package com.zenvaza.certificate.infra_wc

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.AdHolder
import unnamed.ApplicationStarter
import unnamed.BdpGmConfigs
import unnamed.ChannelProvider
import unnamed.ConfigCache
import unnamed.ConfigStore
import unnamed.ConfigUtils
import unnamed.ConvertConfig
import unnamed.ConvertEventListener
import unnamed.ConvertSdk
import unnamed.CrashReporter
import unnamed.CsjConfigs
import unnamed.DeviceIdProvider
import unnamed.DeviceReporter
import unnamed.DeviceStateStore
import unnamed.EventTracker
import unnamed.GmFlutterApi
import unnamed.InitConfigs
import unnamed.Logger
import unnamed.NetworkMonitor
import unnamed.OaidFetcher
import unnamed.ReportAppLaunchCoroutine
import unnamed.Repository
import unnamed.Router
import unnamed.SplashParams
import unnamed.SplashSession
import unnamed.StateHolder
import unnamed.StateHolderFactory

object AdManager {

    /**
     * Starts as Idle and leaves it once, for one of the Ready states, when init settles or the SDK
     * reports back.
     */
    sealed interface InitState {
        /** Init has settled: the states PlEngine.init and the cold splash wait for. */
        sealed interface Ready : InitState
        data object Idle : InitState
        data object NotInit : Ready
        data object Success : Ready
        /**
         * Carries the code and message from the SDK start fail callback, so waiters can tell a
         * failed start from NotInit.
         */
        data class Error(val code: Int, val message: String?) : Ready
    }

    /**
     * Set by attach; init, preInit and the SDK setup read it, so attach has to run before them or
     * a lateinit access exception is thrown.
     */
    lateinit var appContext: Context
    lateinit var application: Application
    /**
     * Set by preInit or updateConfigs; it must be set before the OAID callback reaches
     * startConvert or initTTSdk.
     */
    lateinit var gmConfigs: BdpGmConfigs
    lateinit var csjConfigs: CsjConfigs
    /**
     * Set by init; when null, init settles on NotInit instead of starting the SDK.
     */
    var flutterApi: GmFlutterApi? = null
    var activityRef: WeakReference<Activity>? = null
    /**
     * Cleared by the first non-empty OAID only, so launch reporting happens at most once per
     * process even if the callback fires again.
     */
    private val isFirstOaid = AtomicBoolean(true)
    var splashParams: SplashParams? = null
    var splashSession: SplashSession? = null
    val appScope by lazy {
        ProcessLifecycleOwner.get().lifecycleScope
    }
    /**
     * A random id made once per process on first use and passed to the mediation config as the
     * publisher did.
     */
    private val publisherDid by lazy { UUID.randomUUID().toString() }
    val router by lazy { Router() }
    private val foregroundObserver by lazy { ForegroundObserver() }
    val repository by lazy { Repository() }
    private val configStore by lazy { ConfigStore() }
    var timeout = 1000L
    val userManager = UserManager()

    /** Holds the splash ads on screen; the hot splash page releases it when it is destroyed. */
    val splashAdHolder = AdHolder(null)

    /** The least time in ms between two splash ads before a hot splash may show again. */
    val reSplashTimeLimit get() = gmConfigs.reSplashTimeLimit ?: 0L
    /**
     * Null before attach or once the Activity has been garbage collected, since only a weak
     * reference is held.
     */
    val currentActivity: Activity? get() = activityRef?.get()

    fun init(
        initConfigs: InitConfigs,
        flutterApi: GmFlutterApi?
    ) {
        // Each flag is true only for the exact string "1"; null or any other value gives false,
        // for example privacyFlag "0" gives false.
        ConfigCache.setAppId(initConfigs.appId)
        ConfigCache.setPrivacy(initConfigs.privacyFlag == "1")
        ConfigCache.setDebug(initConfigs.debugFlag == "1")
        ConfigCache.setChannel(initConfigs.channel)
        ConfigCache.setVersion(initConfigs.version.toString())
        ConfigCache.setEmbedApp(initConfigs.embedApp == "1")
        ConfigCache.setEnableInfoState(initConfigs.enableInfoState2 == "1")
        // A null timeout is cached as the empty string; 3000 is cached as "3000".
        ConfigCache.setTimeOutMs(initConfigs.timeOutMs?.toString().orEmpty())
        ConfigCache.setBusinessId(initConfigs.businessId.orEmpty())
        this.flutterApi = flutterApi
        ApplicationStarter.prepare(appContext)
        OaidFetcher.fetch(application) { oaid ->
            Logger.info("TAG.Init", "finished, d=$oaid")
            // Emptiness is checked first, so an empty OAID does not use up the one-time flag and a
            // later non-empty one can still be reported.
            if (oaid.isNotEmpty() && isFirstOaid.getAndSet(false)) {
                DeviceStateStore.shared.setOaid(oaid)
                ReportAppLaunchCoroutine(oaid)()
            }
            // Done before conversion setup starts, so the device id provider given to it can read
            // the Android id.
            DeviceStateStore.shared.ensureAndroidId()
            val activity = currentActivity
            if (activity != null) {
                // Conversion setup runs off the callback thread on a new single-thread executor
                // each time this callback fires; the executor ends once the setup has run.
                val executor = Executors.newSingleThreadExecutor()
                executor.execute {
                        startConvert(
                            appContext,
                            activity
                        )
                }
                executor.shutdown()
            } else {
                Logger.error("TAG.Init", "no attached activity")
            }
            if (flutterApi != null) {
                updateInitConfigs(initConfigs, flutterApi) {
                    // Checks the initConfigs given to init, not the copy passed to this lambda.
                    // Agreement that is needed but not given stops before any SDK start.
                    if (ConfigUtils.needsAgreement(initConfigs) && !ConfigUtils.hasAgreed(initConfigs)) {
                        initState.value = InitState.NotInit
                    } else {
                        initTTSdk()
                    }
                }

            } else {
                // Still moves initState to a Ready state, so anything waiting on init is not left
                // at Idle.
                initState.value = InitState.NotInit
                Logger.error("TAG.Init", "logic is error")
            }
        }
    }

    private fun startConvert(context: Context, mainActivity: Activity) {
        Logger.info("TAG.Init", "BDConvert s")
        val config = ConvertConfig()
        config.setEnableLog(true)
        config.setEnableReport(true)
        // Reads gmConfigs, so preInit has to have stored them before the OAID callback fires.
        config.setParams(
            ConfigUtils.baseParams(gmConfigs)
        )
        config.setChannelProvider(object : ChannelProvider {
            override fun get(): String {
                return DeviceStateStore.shared.getOaid()
            }
        })
        // Returns the Android id that the callback ensured before scheduling this setup.
        config.setDeviceIdProvider(object : DeviceIdProvider {
            override fun get(): String {
                return DeviceStateStore.shared.getAndroidId()
            }
        })
        config.setConvertEventListener(object : ConvertEventListener {
            override fun onOtherError(message: Int, throwable: Throwable?) {
                Logger.error(
                    "TAG.Init",
                    "BDConvert onOtherError, message:$message, throwable:${throwable?.message ?: "unknown"}"
                )
            }

            override fun onReason(reason: Int, throwable: Throwable?) {
                Logger.error("TAG.Init", "BDConvert reason:$reason")
            }

            override fun onSuccess() {
                Logger.info("TAG.Init", "BDConvert Success")
            }

            override fun onEventSendFailure(eventName: String, reason: Int, requestId: String, throwable: Throwable?) {
                Logger.error(
                    "TAG.Init",
                    "BDConvert onEventSendFailure, reason:$reason, eventName:$eventName, requestId:$requestId"
                )
            }

            override fun onEventSendSuccess(eventName: String, requestId: String) {
                Logger.info(
                    "TAG.Init",
                    "BDConvert onEventSendSuccess, eventName:$eventName, requestId:$requestId"
                )
            }
        })
        // Runs on the single-thread executor started in the OAID callback, not on the callback
        // thread.
        ConvertSdk.getInstance().init(context, config, mainActivity)
    }


    val initState: StateHolder<InitState> = StateHolderFactory.create<InitState>(InitState.Idle)

    private fun initTTSdk() {
        val userInfo = MediationConfigUserInfoForSegment()
        userInfo.setChannel(ConfigUtils.channel(gmConfigs))
        // Init only supplies the config; the SDK does not report an outcome until start below is
        // called.
        TTAdSdk.init(
            appContext,
            TTAdConfig.Builder()
                .appId(ConfigUtils.appId(gmConfigs))
                .appName(ConfigUtils.appName(gmConfigs))
                .debug(ConfigUtils.isDebug(gmConfigs))
                .useMediation(true)
                .directDownloadNetworkType(2, 3, 5, 4, 1, 6)
                .titleBarTheme(1)
                .customController(object : TTCustomController() {
                    override fun alist(): Boolean {
                        return ConfigUtils.allowInstallListen(gmConfigs)
                    }

                    override fun userPrivacyConfig(): Map<String, Any?>? {
                        if (ConfigUtils.isPrivacyRestricted(gmConfigs)) return null
                        return mapOf("installUninstallListen" to "0")
                    }

                    // Always false, so the SDK is told it may not use phone state.
                    override fun isCanUsePhoneState(): Boolean {
                        return false
                    }
                })
                .allowShowNotify(true)
                .setMediationConfig(
                    MediationConfig.Builder()
                        .setMediationConfigUserInfoForSegment(userInfo)
                        .setOpenAdnTest(ConfigUtils.isDebug(gmConfigs))
                        .setPublisherDid(publisherDid)
                        .setHttps(true)
                        .build()
                )
                .build()
        )
        // Whichever callback fires sets the final initState; only success goes on to the router
        // and splash.
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun fail(code: Int, msg: String?) {
                Logger.info("TAG.Init", "init failed code:$code.")
                initState.value = InitState.Error(code, msg)
            }

            override fun success() {
                initState.value = InitState.Success
                // Moves to the main thread, and runs at once if already there, because the router
                // and screen launch follow.
                appScope.launch(Dispatchers.Main.immediate) {
                    startRouterAndSplash()
                }
            }
        })
    }

    /**
     * True only after the SDK start success callback; Idle, NotInit and Error all give false.
     */
    fun isInitSuccess(): Boolean {
        return initState.value == InitState.Success
    }

    private fun openBootstrapScreen() {
        // splashParams may still be null here and is passed through as it is.
        repository.launch(
            router.intentFor(BootstrapWcHActivity::class.java),
            splashParams,
            BootstrapWcHActivity::class.java
        )
    }

    /**
     * Uses appContext and application, so attach has to run first; onFinish is called on the same
     * thread once all starters have returned.
     */
    fun preInit(
        config: BdpGmConfigs,
        initCallback: InitCallback
    ) {
        gmConfigs = config
        csjConfigs = config.csjConfigs
        Logger.flush()
        ApplicationStarter.release(appContext)
        // The lazy configStore is one shared instance, so it is the same object that gets
        // registered each time.
        application.registerActivityLifecycleCallbacks(configStore)
        EventTracker.start()
        DeviceReporter.start()
        CrashReporter.start()
        NetworkMonitor.start()
        initCallback.onFinish()
    }

    private fun updateInitConfigs(
        initConfigs: InitConfigs,
        api: GmFlutterApi,
        onUpdated: (InitConfigs) -> Unit
    ) {
        api.register { result ->
            Logger.info("TAG.Init", "blackResult=$result")
            // For a failed result getOrNull is null, so the original app id is kept.
            val value = result.getOrNull()
            var newAppId: String? = null
            // Only a successful, non-blank remote value replaces the app id
            if (value != null) {
                // A successful " 123 " becomes "123", while a blank value keeps the original app
                // id.
                val v = value.trim()
                if (result.isSuccess && v.isNotEmpty()) {
                    newAppId = v
                }
            }
            var updated = initConfigs
            if (newAppId != null) {
                ConfigCache.setAppId(newAppId)
                // The new id is written to the cache as well as the copy, so later cache readers
                // see it.
                updated = updated.copy(appId = newAppId)
            }
            onUpdated(updated)
        }
    }

    private fun startRouterAndSplash() {
        // Set up before the observer fires so that openBootstrapScreen can build its intent from
        // the router.
        router.init(application)
        foregroundObserver.observeForeground {
            openBootstrapScreen()
        }
    }

    /**
     * A fun interface, so callers of preInit can pass a lambda.
     */
    fun interface InitCallback {
        fun onFinish()
    }

    fun attach(application: Application, activity: Activity) {
        // Also refreshed on each attach, so currentActivity follows the latest Activity given.
        this.activityRef = WeakReference(activity)
        this.appContext = application.applicationContext
        this.application = application
        // Started with only error logging, before DeviceStateStore records its times.
        MMKV.initialize(
            appContext,
            MMKVLogLevel.LevelError
        )
        DeviceStateStore.shared.initTimes()
    }

    /** Replaces the configs preInit kept. */
    fun updateConfigs(configs: BdpGmConfigs) {
        gmConfigs = configs
        // Readers that go through gmConfigs, such as isBlackListed and UserManager, see the new
        // values on their next call.
        csjConfigs = configs.csjConfigs
    }

    /** True when the configs turn ads off for this user. */
    fun isBlackListed() = gmConfigs.disable == true

    /** Where reports go: the Dart side handed in by init, null before. */
    fun getReporter() = flutterApi

    fun isConfigCached(): Boolean {
        // False only when the cached id is exactly "0"; any other value counts as cached.
        return ConfigCache.getCachedId() != "0"
    }

    /**
     * Reads gmConfigs on each access, so it reflects updateConfigs and throws before preInit has
     * run.
     */
    class UserManager {
        /** The user as the configs Dart hands in describe them. */
        val userInfo get() = UserInfo(gmConfigs.isVip)
    }

    /**
     * isVip is kept as the configs give it, so null stays apart from false.
     */
    class UserInfo(val isVip: Boolean?)
}
