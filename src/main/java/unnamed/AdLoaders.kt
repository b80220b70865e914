/*
 * Loads and displays interstitial, rewarded, splash, draw and feed ads through one-call entry
 * points. Most entry points first check that AdManager reports a successful init and no blacklist
 * hit. Each start method builds a loader, a renderer and a callback. It then takes the most
 * recently added matching ad from the shared adPool, or else launches a load on the process-wide
 * lifecycle scope and renders on success. Within this object only preloadInterstitialAd adds to
 * the pool, and each pool hit removes the ad after rendering it. Draw and feed displays track
 * shown ads in a per-Activity AdHolder kept in a weak map, which releaseAd releases.
 */
package unnamed

import android.app.Activity
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zenvaza.certificate.infra_wc.AdManager
import java.util.WeakHashMap
import kotlinx.coroutines.launch

/**
 * 便捷加载和展示工具类
 * 封装了常用广告类型的加载和渲染逻辑
 */
object AdLoaders {
    /** 预加载的广告池 */
    private val adPool = mutableListOf<Ad>()
    
    /** 自动释放映射表，用于管理Activity生命周期 */
    private val autoReleaseMap = WeakHashMap<Activity, AdHolder>()
    
    /** 协程作用域，延迟初始化 */
    private val scopeLazy by lazy {
        // Resolved on first use. Coroutines launched here belong to the whole process lifecycle
        // rather than to any single Activity, so a load keeps running after the Activity that
        // started it has finished. lifecycleScope dispatches on the main thread, so the success
        // and failure branches inside scope.launch run there.
        ProcessLifecycleOwner.get().lifecycleScope
    }

    /** 获取协程作用域 */
    private val scope: LifecycleCoroutineScope get() = scopeLazy

    /**
     * 加载并显示插屏广告
     * @param activity 当前Activity
     * @param extras 广告参数
     * @param onAdLoaded 广告加载成功回调
     * @param onAdShow 广告显示回调
     * @param onAdFinished 广告完成回调
     */
    fun startInterstitialAd(
        activity: Activity,
        extras: Map<String, String> = mapOf(),
        onAdLoaded: (Ad) -> Unit = {},
        onAdShow: (Ad) -> Unit = {},
        onAdFinished: () -> Unit = {}
    ) {
        // Both guards end early through onAdFinished, so the caller continues the same way it
        // would after a closed or failed ad; nothing is loaded or rendered.
        if (!AdManager.isInitSuccess()) {
            Logger.log("TAG.Lo", "Sdk is not init, just return. ")
            onAdFinished.invoke()
            return
        }

        if (AdManager.isBlackListed()) {
            Logger.log("TAG.Lo", "Sdk hit black list, just return.")
            onAdFinished.invoke()
            return
        }

        val loader = InterstitialLoader(false)
        val renderer = InterstitialRenderer(activity, extras)
        // 定义渲染回调
        val callback = object : AdCallback {
            // Error and close both end in onAdFinished. The call is wrapped in runOnUiThread so
            // the caller's code runs on the UI thread whatever thread the renderer reports from.
            override fun onError(errorCode: Int, errorMsg: String?) {
                super.onError(errorCode, errorMsg)
                activity.runOnUiThread {
                    onAdFinished.invoke()
                }
            }

            // The reported size is not passed on; onAdShow receives only the ad.
            override fun onShown(
                ad: Ad,
                width: Int,
                height: Int
            ) {
                super.onShown(ad, 0, 0)
                activity.runOnUiThread {
                    onAdShow.invoke(ad)
                }
            }

            override fun onClosed(ad: Ad) {
                activity.runOnUiThread {
                    onAdFinished.invoke()
                }
            }

            override fun onClicked(ad: Ad) {
                super.onClicked(ad)
            }
        }
        // findLast picks the most recently added interstitial. With two preloaded ads [A, B], B is
        // shown first and A stays in the pool for the next call.
        val fromPool = adPool.findLast { it is InterstitialAd }
        if (fromPool != null) {
            Logger.log("TAG.Lo", "lo  success from Pool. ")
            // onAdLoaded fires before render, and the ad is removed from the pool only after
            // render returns, so a pooled ad is used once.
            fromPool.let { ad ->
                onAdLoaded.invoke(ad)
                renderer.render(ad as InterstitialAd, callback)
                adPool.remove(ad)
            }
        } else {
            Logger.log("TAG.Lo", "start to lo  . ")
            // With no pooled ad, the load runs as a coroutine and this method returns at once. The
            // freshly loaded ad is rendered directly and never added to the pool. A Failure calls
            // onAdFinished without a runOnUiThread hop, because the coroutine already runs on the
            // main thread.
            scope.launch {
                loader.load(activity).let {
                    if (it is AdLoadResult.Success) {
                        // The cast relies on InterstitialLoader reporting an InterstitialAd on
                        // success; any other type would throw ClassCastException inside the
                        // coroutine.
                        val ad = it.ad as InterstitialAd
                        onAdLoaded.invoke(ad)
                        renderer.render(ad, callback)
                    } else if (it is AdLoadResult.Failure) {
                        onAdFinished.invoke()
                    }
                }
            }
        }
    }

    /**
     * 加载并显示激励视频广告
     * @param activity 当前Activity
     * @param onAdShow 广告显示回调
     * @param onReward 用户获得奖励回调
     * @param onInvalid 广告无效回调，参数为错误码
     */
    fun startRewardAd(
        activity: Activity,
        onAdShow: (Ad) -> Unit = {},
        onReward: () -> Unit = {},
        onInvalid: (Int) -> Unit = {},
    ) {
        // Rewarded failures are reported as an Int code, and both local guards use -1.
        if (!AdManager.isInitSuccess()) {
            Logger.log("TAG.Lo", "Sdk is not init, just return. ")
            onInvalid.invoke(-1)
            return
        }

        if (AdManager.isBlackListed()) {
            Logger.log("TAG.Lo", "Sdk hit black list, just return.")
            onInvalid.invoke(-1)
            return
        }

        val loader = RewardLoader()
        val renderer = RewardRenderer(activity)
        // 定义渲染回调
        val callback = object : RewardCallback {
            // Renderer errors reach only the default handler here. Only onUserEarnedReward and
            // onInvalidCode lead to the caller's onReward or onInvalid.
            override fun onError(errorCode: Int, errorMsg: String?) {
                super.onError(errorCode, errorMsg)
            }

            override fun onUserEarnedReward() {
                activity.runOnUiThread {
                    onReward.invoke()
                }
            }

            // A code of 200 counts as earning the reward. For example, 200 calls onReward(), while
            // 3 calls onInvalid(3).
            override fun onInvalidCode(code: Int) {
                activity.runOnUiThread {
                    if (code == 200) {
                        onReward.invoke()
                    } else {
                        onInvalid.invoke(code)
                    }
                }
            }

            override fun onShown(ad: Ad, width: Int, height: Int) {
                activity.runOnUiThread {
                    onAdShow.invoke(ad)
                }
            }

            // Closing a rewarded ad calls nothing on the caller's side; the outcome is reported
            // only through onReward or onInvalid.
            override fun onClosed(ad: Ad) {
            }

            override fun onClicked(ad: Ad) {
                super.onClicked(ad)
            }
        }


        // Unlike the interstitial path, there is no onAdLoaded hook. A pooled ad goes straight to
        // render and is then dropped from the pool.
        val fromPool = adPool.findLast { it is RewardAd }
        if (fromPool != null) {
            Logger.log("TAG.Lo", "lo  success from Pool. ")
            fromPool.let { ad ->
                renderer.render(ad as RewardAd, callback)
                adPool.remove(ad)
            }
        } else {
            Logger.log("TAG.Lo", "start to lo  . ")
            scope.launch {
                loader.load(activity).let {
                    if (it is AdLoadResult.Success) {
                        val ad = it.ad as RewardAd
                        renderer.render(ad, callback)
                    } else if (it is AdLoadResult.Failure) {
                        // A load failure follows the same 200 rule as onInvalidCode: code 200
                        // still calls onReward, and any other code is passed to onInvalid.
                        val errorCode = it.code
                        if (errorCode == 200) {
                            onReward.invoke()
                        } else {
                            onInvalid.invoke(errorCode)
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载并显示开屏广告
     * @param activity 当前Activity
     * @param adContainer 广告容器视图
     * @param hotSplash 是否为热启动
     * @param onAdLoaded 广告加载成功回调
     * @param onAdShow 广告显示回调
     * @param onAdFinished 广告完成回调
     */
    fun startSplashAd(
        activity: Activity,
        adContainer: ViewGroup,
        hotSplash: Boolean = true,
        onAdLoaded: (Ad) -> Unit = {},
        onAdShow: () -> Unit = {},
        onAdFinished: () -> Unit = {},
    ) {
        // Guards match the interstitial path. An early exit is reported as onAdFinished, so a
        // splash flow moves on without showing an ad.
        if (!AdManager.isInitSuccess()) {
            Logger.log("TAG.Lo", "Sdk is not init, just return. ")
            onAdFinished.invoke()
            return
        }

        if (AdManager.isBlackListed()) {
            Logger.log("TAG.Lo", "Sdk hit black list, just return.")
            onAdFinished.invoke()
            return
        }

        // 判断申请广告内容用于渲染
        val loader =
            SplashLoader(hotSplash, adContainer)
        // 执行广告渲染
        val renderer = SplashRenderer(adContainer)
        // 定义渲染回调
        val callback = object : AdCallback {
            override fun onError(errorCode: Int, errorMsg: String?) {
                super.onError(errorCode, errorMsg)
                activity.runOnUiThread {
                    onAdFinished.invoke()
                }
            }

            // The real width and height reach the default onShown, but onAdShow receives no
            // arguments.
            override fun onShown(ad: Ad, width: Int, height: Int) {
                super.onShown(ad, width, height)
                activity.runOnUiThread {
                    onAdShow.invoke()
                }
            }

            override fun onClosed(ad: Ad) {
                activity.runOnUiThread {
                    onAdFinished.invoke()
                }
            }

            override fun onClicked(ad: Ad) {
                super.onClicked(ad)
            }
        }

        // Same pool-then-load order as the interstitial path. The loader and the renderer share
        // adContainer, and hotSplash is passed only to the loader.
        val fromPool = adPool.findLast { it is SplashAd }
        if (fromPool != null) {
            Logger.log("TAG.Lo", "lo  success from Pool. ")
            fromPool.let { ad ->
                onAdLoaded.invoke(ad)
                renderer.render(ad as SplashAd, callback)
                adPool.remove(ad)
            }
        } else {
            Logger.log("TAG.Lo", "start to lo  . ")
            scope.launch {
                // 申请广告内容
                loader.load(activity).let {
                    if (it is AdLoadResult.Success) {
                        val ad = it.ad as SplashAd
                        onAdLoaded.invoke(ad)
                        renderer.render(ad, callback)
                    } else if (it is AdLoadResult.Failure) {
                        onAdFinished.invoke()
                    }
                }
            }
        }
    }

    /**
     * 通用的加载并渲染广告从池 + 远程加载
     */
    private inline fun <reified AD : Ad, reified RenderCallback : AdCallback> loadAndRenderAd(
        activity: Activity,
        loader: AdLoader,
        renderer: AdRenderer<AD, RenderCallback>,
        callback: RenderCallback,
        crossinline onAdLoaded: (AD) -> Unit,
        crossinline onAdLoadFailed: (Int) -> Unit,
    ) {
        // 检查是否有可用广告,有就直接从广告池中获取
        adPool.findLast { it is AD }?.let { ad ->
            Logger.log("TAG.Lo", "lo  success from Pool. ")
            // Generic form of the pool-then-load flow. The reified AD lets findLast and the cast
            // match by type at each call site. onAdLoaded fires before render, and a Failure's
            // code is passed to onAdLoadFailed.
            onAdLoaded(ad as AD)
            renderer.render(ad, callback)
            adPool.remove(ad)
        } ?: run {
            // 如果没有则远程加载,成功后再渲染
            Logger.log("TAG.Lo", "start to lo  . ")
            scope.launch {
                loader.load(activity).let {
                    if (it is AdLoadResult.Success) {
                        val ad = it.ad as AD
                        onAdLoaded(ad)
                        renderer.render(ad, callback)
                    } else if (it is AdLoadResult.Failure) {
                        onAdLoadFailed(it.code)
                    }
                }
            }
        }
    }

    /**
     * 加载短剧广告
     * @param activity 当前Activity
     * @param width 广告宽度，不大于0时使用屏幕宽度
     * @param height 广告高度，不大于0时使用屏幕高度
     * @param supplierId 供应商ID
     * @param dramaId 短剧ID
     * @param episodeId 剧集ID
     * @param onAdLoaded 广告加载成功回调
     * @param onAdLoadFailed 广告加载失败回调，参数为失败码与原因
     */
    @JvmStatic
    fun loadDrawAd(
        activity: Activity,
        width: Int = 0,
        height: Int = 0,
        supplierId: String,
        dramaId: String,
        episodeId: String,
        onAdLoaded: (Ad) -> Unit = {},
        onAdLoadFailed: (Int, String?) -> Unit = { _, _ -> }
    ) {
        // Unlike the start methods, failures here carry a code and a message; both guards use -1
        // with a short text.
        if (!AdManager.isInitSuccess()) {
            Logger.log("TAG.Lo", "Sdk is not init, just return. ")
            onAdLoadFailed(-1, "sdk is not init")
            return
        }

        if (AdManager.isBlackListed()) {
            Logger.log("TAG.Lo", "Sdk hit black list, just return.")
            onAdLoadFailed(-1, "sdk is disable")
            return
        }

        // Sizes are resolved inside the coroutine, and a width or height of 0 or less falls back
        // to the screen size. For example, width=0 and height=600 on a 1080-pixel-wide screen
        // loads a 1080x600 ad.
        scope.launch {
            val finalWidth = if (width <= 0) DensityUtils.screenWidth(activity) else width
            val finalHeight = if (height <= 0) DensityUtils.screenHeight(activity) else height
            val loader = DrawLoader(finalWidth, finalHeight, supplierId, dramaId, episodeId)
            
            // This method only loads. The ad goes to onAdLoaded without being pooled or rendered,
            // and showDrawAd is the path that displays it.
            loader.load(activity).let { result ->
                if (result is AdLoadResult.Success) {
                    onAdLoaded(result.ad)
                } else if (result is AdLoadResult.Failure) {
                    onAdLoadFailed(result.code, result.message)
                }
            }
        }
    }

    /**
     * 加载信息流广告
     * @param activity 当前Activity
     * @param width 广告宽度，不大于0时使用屏幕宽度
     * @param onAdLoaded 广告加载成功回调
     * @param onAdLoadFailed 广告加载失败回调，参数为失败码与原因
     */
    @JvmStatic
    fun loadFeedAd(
        activity: Activity,
        width: Int = 0,
        onAdLoaded: (Ad) -> Unit = {},
        onAdLoadFailed: (Int, String?) -> Unit = { _, _ -> }
    ) {
        if (!AdManager.isInitSuccess()) {
            Logger.log("TAG.Lo", "Sdk is not init, just return. ")
            onAdLoadFailed(-1, "sdk is not init")
            return
        }

        if (AdManager.isBlackListed()) {
            Logger.log("TAG.Lo", "Sdk hit black list, just return.")
            onAdLoadFailed(-1, "sdk is disable")
            return
        }

        scope.launch {
            val finalWidth = if (width <= 0) DensityUtils.screenWidth(activity) else width
            // Only the width is resolved; the supplier is read from
            // AdManager.gmConfigs.feedSupplier when the coroutine runs.
            val loader = FeedLoader(finalWidth, AdManager.gmConfigs.feedSupplier)
            
            loader.load(activity).let { result ->
                if (result is AdLoadResult.Success) {
                    onAdLoaded(result.ad)
                } else if (result is AdLoadResult.Failure) {
                    onAdLoadFailed(result.code, result.message)
                }
            }
        }
    }

    /**
     * 显示短剧广告
     * @param activity 当前Activity
     * @param adContainer 广告容器视图
     * @param ad 已加载的广告(应该是DrawAd)
     * @param onAdShown 广告展示回调，参数为广告、容器宽度、容器高度
     * @param onAdFinished 广告完成回调
     */
    @JvmStatic
    fun showDrawAd(
        activity: Activity,
        adContainer: ViewGroup,
        ad: Ad,
        onAdShown: (Ad, Int, Int) -> Unit = { _, _, _ -> },
        onAdFinished: () -> Unit = {}
    ) {
        // No init or blacklist check is made here; the ad is taken as already loaded. The holder
        // for this Activity is fetched or created before rendering so the callback can track the
        // ad.
        val adHolder = getAdHolder(activity)
        
        // 定义渲染回调
        val callback = object : AdCallback {
            override fun onError(errorCode: Int, errorMsg: String?) {
                super.onError(errorCode, errorMsg)
            }

            // Unlike the interstitial and splash callbacks, these run on the renderer's calling
            // thread with no runOnUiThread hop. A shown ad is tracked in the Activity's AdHolder
            // and untracked on close, after the caller's callback has run.
            override fun onShown(ad: Ad, width: Int, height: Int) {
                onAdShown(ad, width, height)
                adHolder.track(ad) // 追踪广告，便于管理
            }

            override fun onClosed(ad: Ad) {
                onAdFinished()
                adHolder.untrack(ad) // 从追踪列表中移除
            }

            override fun onClicked(ad: Ad) {
                super.onClicked(ad)
            }
        }

        // An ad that is not a DrawAd is ignored: nothing renders and no callback fires.
        if (ad is DrawAd) {
            val renderer = DrawRenderer(
                activity,
                adContainer
            )
            renderer.render(ad, callback)
        }
    }

    /**
     * 显示信息流广告
     * @param activity 当前Activity
     * @param adContainer 广告容器视图
     * @param ad 已加载的广告(应该是FeedAd)
     * @param onAdShown 广告展示回调，参数为广告、容器宽度、容器高度
     * @param onAdFinished 广告完成回调
     */
    @JvmStatic
    fun showFeedAd(
        activity: Activity,
        adContainer: ViewGroup,
        ad: Ad,
        onAdShown: (Ad, Int, Int) -> Unit = { _, _, _ -> },
        onAdFinished: () -> Unit = {}
    ) {
        val adHolder = getAdHolder(activity)
        
        // 定义渲染回调
        val callback = object : AdCallback {
            override fun onError(errorCode: Int, errorMsg: String?) {
                super.onError(errorCode, errorMsg)
            }

            override fun onShown(ad: Ad, width: Int, height: Int) {
                onAdShown(ad, width, height)
                adHolder.track(ad) // 追踪广告，便于管理
            }

            override fun onClosed(ad: Ad) {
                onAdFinished()
                adHolder.untrack(ad) // 从追踪列表中移除
            }

            override fun onClicked(ad: Ad) {
                super.onClicked(ad)
            }
        }

        // Same as showDrawAd but for FeedAd. Any other ad type is dropped without a callback.
        if (ad is FeedAd) {
            val renderer = FeedRenderer(
                activity,
                adContainer
            )
            renderer.render(ad, callback)
        }
    }

    /**
     * 自动加载短剧广告并渲染展示
     * @param activity 当前Activity
     * @param adContainer 广告容器视图
     * @param supplierId 供应商ID
     * @param dramaId 短剧ID
     * @param episodeId 剧集ID
     * @param onAdLoaded 广告加载成功回调
     * @param onAdShown 广告展示回调，参数为广告、容器宽度、容器高度
     * @param onAdFinished 广告完成回调
     */
    @JvmStatic
    fun startDrawAd(
        activity: Activity,
        adContainer: ViewGroup,
        supplierId: String,
        dramaId: String,
        episodeId: String,
        onAdLoaded: (Ad) -> Unit = {},
        onAdShown: (Ad, Int, Int) -> Unit = { _, _, _ -> },
        onAdFinished: () -> Unit = {}
    ) {
        if (!AdManager.isInitSuccess()) {
            Logger.log("TAG.Lo.Draw", "Sdk is not init, just return. ")
            onAdFinished.invoke()
            return
        }

        if (AdManager.isBlackListed()) {
            Logger.log("TAG.Lo", "Sdk hit black list, just return.")
            onAdFinished.invoke()
            return
        }

        // The work sits in this lambda because it reads the container's measured size. Usable size
        // is the container size minus padding, and a result of 0 or less falls back to the screen
        // dimension. For example, a 1080-wide container with 24 start and 24 end padding gives
        // 1032, while an unmeasured 0-wide container gives the screen width.
        val showDrawAd: (Activity, ViewGroup) -> Unit = { activity, adContainer ->
            // 使用 padding 裁切后的可用宽高，避免越界
            val paddedWidth = adContainer.width - adContainer.paddingStart - adContainer.paddingEnd
            val paddedHeight = adContainer.height - adContainer.paddingTop - adContainer.paddingBottom
            val finalWidth = if (paddedWidth > 0) paddedWidth else DensityUtils.screenWidth(activity)
            val finalHeight = if (paddedHeight > 0) paddedHeight else DensityUtils.screenHeight(activity)
            Logger.log("TAG.Lo.Draw", "startDraw calculated width $finalWidth, screenWidth = ${DensityUtils.screenWidth(activity)}  height $finalHeight, screenHeight = ${DensityUtils.screenHeight(activity)}")
            val adHolder = getAdHolder(activity)
            val loader = DrawLoader(finalWidth, finalHeight, supplierId, dramaId, episodeId)
            val renderer = DrawRenderer(activity, adContainer)
            val callback = object : AdCallback {
                override fun onError(errorCode: Int, errorMsg: String?) {
                    super.onError(errorCode, errorMsg)
                }

                override fun onShown(ad: Ad, width: Int, height: Int) {
                    onAdShown(ad, width, height)
                    adHolder.track(ad) // 追踪广告，便于管理
                }

                override fun onClosed(ad: Ad) {
                    onAdFinished()
                    adHolder.untrack(ad) // 从追踪列表中移除
                }

                override fun onClicked(ad: Ad) {
                    super.onClicked(ad)
                }
            }

            adPool.findLast { it is DrawAd }?.let { ad ->
                Logger.log("TAG.Lo", "lo  success from Pool. ")
                // The ad is tracked only when the renderer reports it shown, not when it is taken
                // from the pool.
                onAdLoaded(ad as DrawAd)
                renderer.render(ad, callback)
                adPool.remove(ad)
            } ?: run {
                Logger.log("TAG.Lo", "start to lo  . ")
                scope.launch {
                    loader.load(activity).let {
                        if (it is AdLoadResult.Success) {
                            val ad = it.ad as DrawAd
                            onAdLoaded(ad)
                            renderer.render(ad, callback)
                        } else if (it is AdLoadResult.Failure) {
                            // A load failure ends in onAdFinished without a code, unlike
                            // loadDrawAd, which reports a code and a message.
                            onAdFinished.invoke()
                        }
                    }
                }
            }
        }
        // If the container has not yet been laid out, post queues the lambda to run later on the
        // UI thread instead of reading a zero size now. Any size still not positive then falls
        // back to the screen dimension.
        if (adContainer.isLaidOut) {
            showDrawAd(activity, adContainer)
        } else {
            adContainer.post {
                showDrawAd(activity, adContainer)
            }
        }

    }

    /**
     * 自动加载信息流广告并渲染展示
     * @param activity 当前Activity
     * @param adContainer 广告容器视图
     * @param onAdLoaded 广告加载成功回调
     * @param onAdShown 广告展示回调，参数为广告、容器宽度、容器高度
     * @param onAdFinished 广告完成回调
     */
    @JvmStatic
    fun startFeedAd(
        activity: Activity,
        adContainer: ViewGroup,
        onAdLoaded: (Ad) -> Unit = {},
        onAdShown: (Ad, Int, Int) -> Unit = { _, _, _ -> },
        onAdFinished: () -> Unit = {}
    ) {
        if (!AdManager.isInitSuccess()) {
            Logger.log("TAG.Lo", "Sdk is not init, just return. ")
            onAdFinished.invoke()
            return
        }

        if (AdManager.isBlackListed()) {
            Logger.log("TAG.Lo", "Sdk hit black list, just return.")
            onAdFinished.invoke()
            return
        }

        // Only the width matters for feed ads. It is the container width minus horizontal padding,
        // falling back to the screen width when that is not positive.
        val showFeedAd: (Activity, ViewGroup) -> Unit = { activity, adContainer ->
            val realWidth = adContainer.width - adContainer.paddingStart - adContainer.paddingEnd
            val finalWidth = if (realWidth > 0) realWidth else DensityUtils.screenWidth(activity)
            Logger.log("TAG.Lo.Feed", "startFeed calculated width $finalWidth, screenWidth = ${DensityUtils.screenWidth(activity)}")

            val adHolder = getAdHolder(activity)
            val loader = FeedLoader(finalWidth, AdManager.gmConfigs.feedSupplier)
            val renderer = FeedRenderer(activity, adContainer)
            val callback = object : AdCallback {
                override fun onError(errorCode: Int, errorMsg: String?) {
                    super.onError(errorCode, errorMsg)
                }

                override fun onShown(ad: Ad, width: Int, height: Int) {
                    onAdShown(ad, width, height)
                    adHolder.track(ad) // 追踪广告，便于管理
                }

                override fun onClosed(ad: Ad) {
                    onAdFinished()
                    adHolder.untrack(ad) // 从追踪列表中移除
                }

                override fun onClicked(ad: Ad) {
                    super.onClicked(ad)
                }
            }

            adPool.findLast { it is FeedAd }?.let { ad ->
                Logger.log("TAG.Lo", "lo  success from Pool. ")
                // Pooled and freshly loaded feed ads both call onAdLoaded before render. A pooled
                // one leaves adPool only after render returns.
                onAdLoaded(ad as FeedAd)
                renderer.render(ad, callback)
                adPool.remove(ad)
            } ?: run {
                Logger.log("TAG.Lo", "start to lo  . ")
                scope.launch {
                    loader.load(activity).let {
                        if (it is AdLoadResult.Success) {
                            val ad = it.ad as FeedAd
                            onAdLoaded(ad)
                            renderer.render(ad, callback)
                        } else if (it is AdLoadResult.Failure) {
                            // A failed feed load ends in onAdFinished; the failure code is not
                            // passed on.
                            onAdFinished.invoke()
                        }
                    }
                }
            }
        }

        // Same deferral as startFeedAd's draw counterpart, so the width is measured after the
        // container's layout.
        if (adContainer.isLaidOut) {
            showFeedAd(activity, adContainer)
        } else {
            adContainer.post {
                showFeedAd(activity, adContainer)
            }
        }
    }

    /**
     * 显示Toast消息，确保在UI线程执行
     * @param activity 当前Activity
     * @param msg 要显示的消息
     */
    fun showToast(activity: Activity, msg: String) {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so this can be called from any thread.
        activity.runOnUiThread {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 获取或创建指定Activity的广告管理器
     * @param activity 当前Activity
     * @return 广告管理器实例
     */
    private fun getAdHolder(activity: Activity): AdHolder {
        // Creates one AdHolder per Activity on first use. Later calls for the same Activity return
        // the same holder, so all draw and feed ads shown there are tracked together.
        var adHolder = autoReleaseMap[activity]
        if (adHolder == null) {
            // The release callback removes the entry for the Activity it receives, so the next
            // getAdHolder call for it creates a fresh holder. Keys are held weakly, so an entry
            // can also vanish once its Activity is garbage collected.
            adHolder = AdHolder(activity, { hostingActivity ->
                Logger.log("TAG.AutoRelease", "${hostingActivity::class.java.name} onRelease called, remove from autoReleaseMap")
                autoReleaseMap.remove(hostingActivity)
            })
            autoReleaseMap[activity] = adHolder
        }
        return adHolder
    }

    /**
     * 预加载插屏广告，减少下次加载时间
     * @param activity 当前Activity
     */
    fun preloadInterstitialAd(activity: Activity) {
        // A failed init returns silently here, with no log and no callback, unlike the other entry
        // points.
        if (!AdManager.isInitSuccess()) {
            return
        }

        if (AdManager.isBlackListed()) {
            Logger.log("TAG.Lo", "Sdk hit black list, just return.")
            return
        }

        Logger.log("TAG.Lo", "start to prelo Interstitial")

        // The loaded ad is appended to adPool, where the next interstitial request picks it up via
        // findLast; failures are only logged. Preloading twice stacks two ads, and the later one
        // is shown first.
        scope.launch {
            val loader = InterstitialLoader(false)
            loader.load(activity).let {
                if (it is AdLoadResult.Success) {
                    adPool.add(it.ad)
                    Logger.log("TAG.Lo", "prelo Interstitial success.")
                } else {
                    Logger.log("TAG.Lo", "prelo Interstitial failed.")
                }
            }
        }
    }

    /** 释放Activity关联的广告资源 */
    fun releaseAd(activity: Activity) {
        // Does nothing when no holder exists for the Activity. The map entry is removed by the
        // onRelease lambda set up in getAdHolder once the holder invokes it.
        autoReleaseMap[activity]?.release()
    }
}
