/*
 * Runs the cold-start splash sequence: it shows the splash view, then, whenever the collected
 * AdManager.initState is Ready, loads splash ads one after another until splashCount is reached.
 * Each finished ad increments the counter, reports FINISH through AdManager.flutterApi and loads
 * the next. When the counter reaches the count, DESTROY is sent and the activity fades out only
 * inside that send's callback. Only the last splash's show stops the animation and may preload an
 * interstitial. splashView is assigned in onCreate before collection starts, because loadSplash
 * reads it.
 */
package com.zenvaza.certificate.infra_wc

import android.os.Build
import android.os.Bundle
import androidx.activity.addCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.Ad
import unnamed.AdLoaders
import unnamed.DeviceStateStore
import unnamed.Logger
import unnamed.SplashEvent
import unnamed.SplashEventType
import unnamed.SplashHost
import unnamed.SplashView
import unnamed.SplashViewImpl
import unnamed.WindowStyle

/**
 * 冷启动开屏页
 */
class InfraWcActivity : FragmentActivity(), SplashHost {
    val splashParams get() = AdManager.splashParams
    /**
     * Falls back to 1 when there are no parameters, so a single splash is expected.
     */
    val splashCount get() = splashParams?.count ?: 1
    /**
     * Marks the final splash, e.g. with splashCount 3 the third splash runs while count is 2.
     */
    private val isLastSplash get() = counter.count == splashCount - 1
    private lateinit var splashView: SplashView
    private var splashAdRef = WeakReference<Ad>(null)
    private val counter = SplashCounter()

    override fun onCreate(savedInstanceState: Bundle?) {
        WindowStyle.apply(this)
        super.onCreate(savedInstanceState)
        // 开屏页阻止回退
        onBackPressedDispatcher.addCallback {}
        // 创建开屏UI
        val params = splashParams ?: run {
            Logger.error("TAG.Lo.Splash", "splashParams is null")
            finish()
            return
        }
        val splashView = SplashViewImpl(params)
        setContentView(splashView.createView(this))
        splashView.startAnimation()
        this.splashView = splashView
        // 协程状态监听
        collectFlow()
    }

    override fun onDestroy() {
        super.onDestroy()
        // splashAdRef is cleared when an ad finishes, so this destroys only an ad that loaded but
        // never finished.
        splashAdRef.get()?.let { ad ->
            ad.destroy()
        }
        splashAdRef.clear()
    }

    private fun collectFlow() {
        lifecycleScope.launch {
            // Collection lasts until the activity is destroyed; loadSplash returns right after
            // starting a load, so its callbacks outlive collectLatest cancellation, and each Ready
            // emission starts a load at the current count.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                counter.stateFlow.collectLatest { state ->
                    if (state is AdManager.InitState.Ready) {
                        loadSplash()
                    }
                }
            }
        }
    }

    private fun loadSplash() {
        Logger.info(
            tag = "TAG.Lo.Splash", msg = "loSplash for count ${counter.count}， total $splashCount"
        )
        // With count 2 and splashCount 2 every splash has finished, so DESTROY is reported instead
        // of another load.
        if (counter.count >= splashCount) {
            reportEvent(SplashEventType.DESTROY)
        } else {
            val frameLayout = splashView.container
            // The finish callback increments the count and calls loadSplash again, so the splashes
            // run strictly in sequence.
            AdLoaders.startSplashAd(this, hotSplash = false, adContainer = frameLayout, onAdLoaded = { ad ->
                Logger.info("TAG.Lo.Splash", "splash  loed ")
                splashAdRef = WeakReference(ad)
            }, onAdShow = {
                DeviceStateStore.shared.setSplashAdShowTime(System.currentTimeMillis())
                Logger.info("TAG.Lo.Splash", "splash  showed.")

                // 预加载
                if (isLastSplash) {
                    // Only an explicit false skips the preload; null counts as enabled.
                    if (AdManager.gmConfigs.adSwitch.splashPreloadInterstitial != false) {
                        AdManager.currentActivity?.let { activity ->
                            Logger.info("TAG.Lo.Splash", "prelo interstitial .")
                            AdLoaders.preloadInterstitialAd(activity)
                        }
                    }

                    splashView.stopAnimation()
                }
            }, onAdFinished = {
                Logger.info("TAG.Lo.Splash", "splash  finished.")
                splashAdRef.clear()
                counter.count++
                reportEvent(SplashEventType.FINISH)
                loadSplash()
            })
        }
    }

    private fun reportEvent(event: SplashEventType) {
        AdManager.flutterApi?.let { api ->
            api.send(
                SplashEvent(
                    slotId = splashParams?.slotId ?: "", event = event, data = "destroy"
                )
            ) {
                // Only DESTROY closes the screen, and only once the send calls back; with no
                // flutterApi nothing is sent and this code does not finish the activity.
                if (event == SplashEventType.DESTROY) {
                    finishWithFade()
                }
                Logger.info("TAG.Lo.Splash", "destroy callback.")
            }
        }
    }

    private fun finishWithFade() {
        finish()
        // API 34 added overrideActivityTransition; older versions call overridePendingTransition
        // right after finish().
        if (Build.VERSION.SDK_INT >= 34) {
            overrideActivityTransition(
                OVERRIDE_TRANSITION_CLOSE,
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
        } else {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    /**
     * Holds only the index of the current splash; the state flow is read straight from AdManager
     * each time.
     */
    class SplashCounter {
        var count: Int = 0
        val stateFlow get() = AdManager.initState
    }
}
