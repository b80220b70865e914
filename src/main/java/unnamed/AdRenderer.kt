package unnamed

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.zenvaza.certificate.infra_wc.AdManager

/**
 * What a rendered ad reports. The ad SDK reports on the main thread, and so do these.
 */
interface AdCallback {
    fun onError(errorCode: Int, errorMsg: String?) {
        Logger.error("TAG.Ad", "ad error, code=$errorCode, msg=$errorMsg")
    }

    /** The ad is on screen at this size in pixels. */
    fun onShown(ad: Ad, width: Int, height: Int) {
        Logger.info("TAG.Ad", "${ad.javaClass.simpleName} shown, ${width}x$height")
    }

    fun onClicked(ad: Ad) {
        Logger.info("TAG.Ad", "${ad.javaClass.simpleName} clicked")
    }

    fun onClosed(ad: Ad)
}

/** What a rendered rewarded video reports besides [AdCallback]: the reward or why there is none. */
interface RewardCallback : AdCallback {
    fun onUserEarnedReward()

    /** The reward was not granted; [code] is the ad SDK's verification code. */
    fun onInvalidCode(code: Int)
}

/** Shows a loaded ad and reports through the callback. */
interface AdRenderer<AD : Ad, CB : AdCallback> {
    fun render(ad: AD, callback: CB)
}

/** Shows an interstitial over [activity]; [extras] (e.g. the business id) are logged with the show. */
class InterstitialRenderer(
    private val activity: Activity,
    private val extras: Map<String, String>,
) : AdRenderer<InterstitialAd, AdCallback> {
    override fun render(ad: InterstitialAd, callback: AdCallback) {
        Logger.info("TAG.Lo.Insert", "show interstitial, extras=$extras")
        ad.ttAd.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdShow() =
                callback.onShown(ad, DensityUtils.screenWidth(activity), DensityUtils.screenHeight(activity))

            override fun onAdClose() = callback.onClosed(ad)
        })
        ad.ttAd.showFullScreenVideoAd(activity)
    }
}

/** Shows a rewarded video over [activity]. */
class RewardRenderer(private val activity: Activity) : AdRenderer<RewardAd, RewardCallback> {
    override fun render(ad: RewardAd, callback: RewardCallback) {
        ad.ttAd.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() =
                callback.onShown(ad, DensityUtils.screenWidth(activity), DensityUtils.screenHeight(activity))

            override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                if (isRewardValid) {
                    callback.onUserEarnedReward()
                } else {
                    callback.onInvalidCode(extraInfo?.getInt(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_CODE, -1) ?: -1)
                }
            }

            override fun onAdClose() = callback.onClosed(ad)
        })
        ad.ttAd.showRewardVideoAd(activity)
    }
}

/**
 * Shows a splash ad in [container]. While it is on screen [AdManager.splashAdHolder] holds it, so the
 * hot splash page can destroy it when it goes away.
 */
class SplashRenderer(private val container: ViewGroup) : AdRenderer<SplashAd, AdCallback> {
    override fun render(ad: SplashAd, callback: AdCallback) {
        ad.ttAd.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
            override fun onSplashAdShow(splashAd: CSJSplashAd) {
                AdManager.splashAdHolder.track(ad)
                callback.onShown(ad, container.width, container.height)
            }

            override fun onSplashAdClick(splashAd: CSJSplashAd) = callback.onClicked(ad)

            override fun onSplashAdClose(splashAd: CSJSplashAd, closeType: Int) {
                container.removeView(splashAd.splashView)
                AdManager.splashAdHolder.untrack(ad)
                callback.onClosed(ad)
            }
        })
        ad.ttAd.showSplashView(container)
    }
}

/** Shows a draw ad in [container]. */
class DrawRenderer(private val activity: Activity, private val container: ViewGroup) : AdRenderer<DrawAd, AdCallback> {
    override fun render(ad: DrawAd, callback: AdCallback) = renderExpressAd(activity, container, ad, ad.ttAd, callback)
}

/** Shows a feed ad in [container]. */
class FeedRenderer(private val activity: Activity, private val container: ViewGroup) : AdRenderer<FeedAd, AdCallback> {
    override fun render(ad: FeedAd, callback: AdCallback) = renderExpressAd(activity, container, ad, ad.ttAd, callback)
}

/**
 * Renders an SDK-rendered ad, puts its view in [container] once rendered, and takes it out when the
 * user dismisses the ad. The shown size is the container's.
 */
private fun renderExpressAd(
    activity: Activity,
    container: ViewGroup,
    ad: Ad,
    ttAd: TTNativeExpressAd,
    callback: AdCallback,
) {
    ttAd.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
        override fun onRenderSuccess(view: View, width: Float, height: Float) {
            container.removeAllViews()
            container.addView(view)
        }

        override fun onAdShow(view: View, type: Int) = callback.onShown(ad, container.width, container.height)

        override fun onAdClicked(view: View, type: Int) = callback.onClicked(ad)
    })
    ttAd.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            container.removeView(ttAd.expressAdView)
            callback.onClosed(ad)
        }
    })
    ttAd.render()
}
