/*
 * Shows the hot-start splash screen: it builds the splash view from AdManager.splashParams, starts
 * its animation, swallows back presses and asks AdLoaders to show a splash ad in the view's
 * container. The callbacks keep a weak reference to the loaded ad, record the show time and stop
 * the animation. When the ad finishes, the screen closes and may start an interstitial. onDestroy
 * destroys any ad still referenced and releases AdManager.splashAdHolder.
 */
package com.zenvaza.certificate.infra_wc

import android.os.Bundle
import androidx.activity.addCallback
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import unnamed.Ad
import unnamed.AdLoaders
import unnamed.DeviceStateStore
import unnamed.Logger
import unnamed.SplashViewImpl
import unnamed.WindowStyle

/**
 * 热启动开屏页
 */
class BootstrapWcHActivity : FragmentActivity() {
    private var splashAd = WeakReference<Ad?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        WindowStyle.apply(this)
        super.onCreate(savedInstanceState)

        // Without splash parameters there is nothing to render, so the screen closes at once.
        val params = AdManager.splashParams ?: run {
            Logger.error("TAG.Lo.Splash", "splashParams is null")
            finish()
            return
        }
        val splashView = SplashViewImpl(params)
        setContentView(splashView.createView(this))
        // 开屏页阻止回退
        onBackPressedDispatcher.addCallback {}
        splashView.startAnimation()

        AdLoaders.startSplashAd(
            this,
            adContainer = splashView.container,
            hotSplash = true,
            onAdLoaded = { ad ->
                splashAd = WeakReference(ad)
                Logger.info("TAG.Lo.Splash", "hot splash  onLoed")
            },
            onAdShow = {
                Logger.info("TAG.Lo.Splash", "hot splash  onShow")
                DeviceStateStore.shared.setSplashAdShowTime(System.currentTimeMillis())
                splashView.stopAnimation()
            },
            onAdFinished = {
                Logger.info("TAG.Lo.Splash", "hot splash  onFinished")
                splashView.onDismiss()
                finish()
                if (AdManager.gmConfigs.adSwitch.hotPreloadInterstitial != false) {
                    // The interstitial starts unless hotPreloadInterstitial is exactly false, so
                    // null counts as enabled; the activity comes from AdManager.currentActivity,
                    // not this finishing screen.
                    AdManager.currentActivity?.let { activity ->
                        AdLoaders.startInterstitialAd(activity)
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        splashAd.get()?.let { ad ->
            ad.destroy()
        }
        AdManager.splashAdHolder.release()
        splashAd.clear()
    }
}
