package unnamed

import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/** A loaded ad. */
interface Ad {
    /** Frees what the ad SDK holds for this ad; it reports nothing afterwards. */
    fun destroy()
}

/** An interstitial: the ad SDK's full-screen video ad. */
class InterstitialAd(val ttAd: TTFullScreenVideoAd) : Ad {
    override fun destroy() = ttAd.mediationManager.destroy()
}

/** A rewarded video. */
class RewardAd(val ttAd: TTRewardVideoAd) : Ad {
    override fun destroy() = ttAd.mediationManager.destroy()
}

/** A splash ad, shown in a container of the splash page. */
class SplashAd(val ttAd: CSJSplashAd) : Ad {
    override fun destroy() = ttAd.mediationManager.destroy()
}

/** A draw ad (full-screen vertical video between drama episodes), rendered by the SDK. */
class DrawAd(val ttAd: TTNativeExpressAd) : Ad {
    override fun destroy() = ttAd.destroy()
}

/** An in-feed ad, rendered by the SDK. */
class FeedAd(val ttAd: TTNativeExpressAd) : Ad {
    override fun destroy() = ttAd.destroy()
}
