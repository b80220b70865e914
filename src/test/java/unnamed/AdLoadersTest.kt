/*
 * Exercises AdLoaders against a FragmentActivity. setUp attaches it through AdManager, runs
 * preInit with a wider set of code ids and marks init as Success. Tests call the start, load and
 * show functions with callbacks that append to log. They idle the main looper so posted work runs,
 * then compare log with the expected callback order. The box helper gives a laid-out container
 * whose inner size the loaders use for the ad slot.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.zenvaza.certificate.infra_wc.AdManager
import com.zenvaza.certificate.infra_wc.AdManager.InitState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AdLoadersTest {
    /**
     * Seven code ids, more than the shared csj, so every loader has one to use.
     */
    private val cfg = BdpGmConfigs(CsjConfigs("5001121", "C", "887001", "950001", "950002", "950003", "950004"))
    private lateinit var ctl: ActivityController<FragmentActivity>
    private val act get() = ctl.get()
    private val log = mutableListOf<Any?>()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * layout sets the size directly, with no measure pass; the padding takes 40 from the width and
     * 60 from the height.
     */
    private fun box(w: Int, h: Int) = FrameLayout(act).apply { setPadding(10, 20, 30, 40); layout(0, 0, w, h) }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        ctl = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        AdManager.attach(app, act)
        AdManager.preInit(cfg) {}
        // The SDK start callback's Success, set directly: the real init is played through PlEngine elsewhere.
        AdManager.initState.value = InitState.Success
    }

    @Test
    fun startDrawAndFeedShowInContainerThenFinish() {
        val dm = act.resources.displayMetrics
        // Four cases: draw and feed, each with a 400-wide box and a zero-size one.
        for (draw in listOf(true, false)) for (w in listOf(400, 0)) {
            val c = box(w, w * 3 / 4)
            log.clear()
            // Records the x and y passed to shown, then the ad view's layout width and height.
            val shown: (Ad, Int, Int) -> Unit = { _, x, y -> log.add(listOf(x, y, c.getChildAt(0).layoutParams.width, c.getChildAt(0).layoutParams.height)) }
            if (draw) AdLoaders.startDrawAd(act, c, "s", "d", "e", { log += it }, shown) { log += "end" }
            else AdLoaders.startFeedAd(act, c, { log += it }, shown) { log += "end" }
            idle()
            // The slot (so the ad view) gets the size minus padding, the screen's when that is not positive.
            val lw = if (w > 0) w - 40 else dm.widthPixels
            // For a draw ad with w = 400: 300 - 60 = 240. Feed height stays WRAP_CONTENT.
            val lh = if (!draw) WRAP_CONTENT else if (w > 0) w * 3 / 4 - 60 else dm.heightPixels
            assertTrue(if (draw) log[0] is DrawAd else log[0] is FeedAd)
            // After the loaded ad come the shown values and then end; 555 finds the container
            // emptied after the finish.
            assertEquals(listOf(listOf(w, w * 3 / 4, lw, lh), "end"), log.drop(1))
            assertEquals(0, c.childCount)
        }
    }

    @Test
    fun loadThenShowAndInterstitialFromPool() {
        val c = box(400, 300)
        AdLoaders.loadDrawAd(act, 0, 0, "s", "d", "e", { log += it })
        AdLoaders.loadFeedAd(act, 0, { log += it })
        idle()
        // The two loads reply in call order, draw first.
        val (draw, feed) = log.map { it as Ad }
        assertTrue(draw is DrawAd && feed is FeedAd)
        log.clear()
        AdLoaders.showDrawAd(act, c, draw, { a, _, _ -> log.add(listOf(a, c.childCount)) }) { log += "end" }
        AdLoaders.showFeedAd(act, c, feed, { a, _, _ -> log.add(listOf(a, c.childCount)) }) { log += "end" }
        idle()
        // Each show has one child in the container at shown time, and its end comes before the
        // next show's callbacks.
        assertEquals(listOf(listOf(draw, 1), "end", listOf(feed, 1), "end"), log)
        AdLoaders.preloadInterstitialAd(act)
        idle()
        log.clear()
        // The pooled ad comes at once; it leaves the pool, so the second call loads.
        repeat(2) { AdLoaders.startInterstitialAd(act, onAdLoaded = { log += it }, onAdFinished = { log += "end" }); log += "call" }
        idle()
        // At once: ad at 0, call at 1, call at 2. After idling, the first ad's end is at 3 and the
        // loaded ad at 4, a distinct instance.
        assertTrue(log[0] is InterstitialAd && log[4] is InterstitialAd && log[0] !== log[4])
        assertEquals(listOf("call", "call", "end", "end"), log.filterIsInstance<String>())
    }

    @Test
    fun releaseDestroysTrackedAdsAlsoOnActivityDestroy() {
        val c = box(400, 300)
        // Releases after the show, before the ad's dismissal comes: a destroyed ad reports nothing more.
        fun start(draw: Boolean, release: () -> Unit) {
            // postAtFrontOfQueue puts release ahead of every message already queued on the main
            // looper.
            val shown = { _: Ad, _: Int, _: Int -> log += "shown"; Handler(Looper.getMainLooper()).postAtFrontOfQueue(release); Unit }
            if (draw) AdLoaders.startDrawAd(act, c, "s", "d", "e", onAdShown = shown) { log += "end" }
            else AdLoaders.startFeedAd(act, c, onAdShown = shown) { log += "end" }
            idle()
        }
        start(true) { AdLoaders.releaseAd(act) }
        start(false) { AdLoaders.releaseAd(act) } // a new holder after the release
        // Destroying the activity takes the place of releaseAd in this round.
        start(false) { ctl.pause().stop().destroy() }
        // No end in log: each release came before the dismissal, so no ad reported finishing.
        assertEquals(listOf("shown", "shown", "shown"), log)
        assertEquals(1, c.childCount)
    }

    @Test
    fun refusalsLoadFailureEcpmAndToast() {
        val c = box(400, 300)
        val fail = { code: Int, msg: String? -> log.add(listOf(code, msg)); Unit }
        // Idle with ads enabled refuses with "sdk is not init"; Success with disable set refuses
        // with "sdk is disable". Both use code -1, and the start calls go straight to end.
        for ((state, msg) in listOf(InitState.Idle to "sdk is not init", InitState.Success to "sdk is disable")) {
            AdManager.initState.value = state
            AdManager.updateConfigs(cfg.copy(disable = state == InitState.Success))
            log.clear()
            AdLoaders.loadDrawAd(act, 0, 0, "s", "d", "e", {}, fail)
            AdLoaders.loadFeedAd(act, 0, {}, fail)
            AdLoaders.startDrawAd(act, c, "s", "d", "e") { log += "end" }
            AdLoaders.startFeedAd(act, c) { log += "end" }
            assertEquals(listOf(listOf(-1, msg), listOf(-1, msg), "end", "end"), log)
        }
        // A blank draw code id passes the refusal checks and fails in the load itself with 40006.
        AdManager.updateConfigs(cfg.copy(csjConfigs = cfg.csjConfigs.copy(drawCodeId = " ")))
        log.clear()
        AdLoaders.loadDrawAd(act, 0, 0, "s", "d", "e", { log += it }) { code, _ -> log += code }
        idle()
        assertEquals(listOf<Any?>(40006), log)
        // parseEcpm gives -1 for null and for non-numeric text, and rounds 1250.6 up to 1251.
        assertEquals(listOf(-1, -1, 1251), listOf(null, "abc", "1250.6").map { EcpmHelper.parseEcpm(it) })
        AdLoaders.showToast(act, "hi")
        assertEquals("hi", ShadowToast.getTextOfLatestToast())
    }
}
