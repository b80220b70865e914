package unnamed

import android.app.Activity
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.zenvaza.certificate.infra_wc.AdManager
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/** The outcome of one ad load. */
sealed class AdLoadResult {
    data class Success(val ad: Ad) : AdLoadResult()

    data class Failure(val code: Int, val message: String?) : AdLoadResult()
}

/**
 * Loads one ad of a kind, with the code id from [AdManager.csjConfigs].
 */
interface AdLoader {
    /** Suspends until the ad SDK answers the load. */
    suspend fun load(activity: Activity): AdLoadResult
}

/** Loads an interstitial; [muted] starts its video without sound. */
class InterstitialLoader(private val muted: Boolean) : AdLoader {
    override suspend fun load(activity: Activity): AdLoadResult = suspendCancellableCoroutine { cont ->
        val slot = AdSlot.Builder()
            .setCodeId(AdManager.csjConfigs.interstitialCodeId.orEmpty())
            .setMediationAdSlot(MediationAdSlot.Builder().setMuted(muted).build())
            .build()
        adNative(activity).loadFullScreenVideoAd(slot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) = cont.deliver(AdLoadResult.Failure(code, message))

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) =
                cont.deliver(AdLoadResult.Success(InterstitialAd(ad)))
        })
    }
}

/** Loads a rewarded video. */
class RewardLoader : AdLoader {
    override suspend fun load(activity: Activity): AdLoadResult = suspendCancellableCoroutine { cont ->
        val slot = AdSlot.Builder().setCodeId(AdManager.csjConfigs.rewardCodeId.orEmpty()).build()
        adNative(activity).loadRewardVideoAd(slot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) = cont.deliver(AdLoadResult.Failure(code, message))

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) = cont.deliver(AdLoadResult.Success(RewardAd(ad)))
        })
    }
}

/**
 * Loads a splash ad. A cold splash ([hotSplash] false) is sized to the screen, a hot one to its
 * [container] (to the screen while the container is not laid out yet). The load waits at most
 * [AdManager.timeout] ms, then fails with [CODE_TIMEOUT].
 */
class SplashLoader(private val hotSplash: Boolean, private val container: ViewGroup) : AdLoader {
    override suspend fun load(activity: Activity): AdLoadResult {
        val width = container.width.takeIf { hotSplash && it > 0 } ?: DensityUtils.screenWidth(activity)
        val height = container.height.takeIf { hotSplash && it > 0 } ?: DensityUtils.screenHeight(activity)
        val slot = AdSlot.Builder()
            .setCodeId(AdManager.csjConfigs.splashCodeId.orEmpty())
            .setImageAcceptedSize(width, height)
            .build()
        val timeout = AdManager.timeout
        return withTimeoutOrNull(timeout) {
            suspendCancellableCoroutine { cont ->
                adNative(activity).loadSplashAd(slot, object : TTAdNative.CSJSplashAdListener {
                    override fun onSplashRenderSuccess(ad: CSJSplashAd) = cont.deliver(AdLoadResult.Success(SplashAd(ad)))

                    override fun onSplashLoadFail(error: CSJAdError) =
                        cont.deliver(AdLoadResult.Failure(error.code, error.msg))
                }, timeout.toInt())
            }
        } ?: AdLoadResult.Failure(CODE_TIMEOUT, "splash load timed out after $timeout ms")
    }

    companion object {
        /** No answer within [AdManager.timeout]. */
        const val CODE_TIMEOUT = -2
    }
}

/** Loads a draw ad: the size (pixels) and the drama ids go into the slot. */
class DrawLoader(
    private val width: Int,
    private val height: Int,
    private val supplierId: String,
    private val dramaId: String,
    private val episodeId: String,
) : AdLoader {
    override suspend fun load(activity: Activity): AdLoadResult = suspendCancellableCoroutine { cont ->
        val density = activity.resources.displayMetrics.density
        val slot = AdSlot.Builder()
            .setCodeId(AdManager.csjConfigs.drawCodeId.orEmpty())
            .setExpressViewAcceptedSize(width / density, height / density)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setExtraObject("supplierId", supplierId)
                    .setExtraObject("dramaId", dramaId)
                    .setExtraObject("episodeId", episodeId)
                    .build()
            )
            .build()
        adNative(activity).loadExpressDrawFeedAd(slot, expressListener(cont) { DrawAd(it) })
    }
}

/** Loads a feed ad: the width (pixels; the ad picks its height) and the supplier go into the slot. */
class FeedLoader(private val width: Int, private val supplier: String?) : AdLoader {
    override suspend fun load(activity: Activity): AdLoadResult = suspendCancellableCoroutine { cont ->
        val mediation = MediationAdSlot.Builder()
        supplier?.let { mediation.setExtraObject("supplier", it) }
        val slot = AdSlot.Builder()
            .setCodeId(AdManager.csjConfigs.feedCodeId.orEmpty())
            .setExpressViewAcceptedSize(width / activity.resources.displayMetrics.density, 0f)
            .setMediationAdSlot(mediation.build())
            .build()
        adNative(activity).loadNativeExpressAd(slot, expressListener(cont) { FeedAd(it) })
    }
}

private fun adNative(activity: Activity): TTAdNative = TTAdSdk.getAdManager().createAdNative(activity)

private fun expressListener(cont: CancellableContinuation<AdLoadResult>, wrap: (TTNativeExpressAd) -> Ad) =
    object : TTAdNative.NativeExpressAdListener {
        override fun onError(code: Int, message: String?) = cont.deliver(AdLoadResult.Failure(code, message))

        override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) =
            cont.deliver(AdLoadResult.Success(wrap(ads.first())))
    }

/** Hands the SDK's answer to the waiting load; an ad that arrives after the wait ended is destroyed. */
private fun CancellableContinuation<AdLoadResult>.deliver(result: AdLoadResult) {
    if (isActive) {
        resume(result)
    } else if (result is AdLoadResult.Success) {
        result.ad.destroy()
    }
}
