/*
 * Drives ad and splash requests from the Dart side under Robolectric through the DartSide harness,
 * which records GmEvent and splash events. Most tests set a bid for a code id, start the plugin
 * with bootstrap, preInit and init through d.start(), call a host method and wait with d.await for
 * the expected events. Later steps change configs with updateConfigs and check the paths that end
 * without showing.
 */
package com.zenvaza.certificate

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.zenvaza.certificate.infra_wc.AdManager
import com.zenvaza.certificate.infra_wc.BootstrapWcHActivity
import com.zenvaza.certificate.infra_wc.InfraWcActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import unnamed.EventType.FINISH
import unnamed.EventType.SHOWING
import unnamed.GmEvent
import unnamed.R
import unnamed.SplashEventType
import unnamed.SplashParams2

/** Ads the Dart side asks for, and the splash pages, through MainActivity's messenger. */
@RunWith(RobolectricTestRunner::class)
class AdShowTest {
    /**
     * Counts log entries under tag whose message equals msg exactly; ShadowLog keeps each Log call
     * made in the test.
     */
    private fun logs(tag: String, msg: String) = ShadowLog.getLogsForTag(tag).count { it.msg == msg }

    @Test
    fun interstitialShowsWithBidPriceThenFinishes() {
        TTAdSdk.setBid("950001", "1250")
        val d = DartSide()
        // Each show passes its event id and an extras map; the reply list is returned.
        val show = { id: String -> d.call("showInterstitialGM", id, mapOf("k" to "v")) }
        // Not initialised: FINISH at once, nothing shown.
        show("i0")
        // Before start, a single FINISH comes back for i0 and no SHOWING.
        assertEquals(listOf(GmEvent("i0", FINISH, "Interstitial onFinished")), d.events)
        d.start()
        d.events.clear()
        // The call replies listOf(true) before the ad events arrive, so the test then waits for
        // both SHOWING and FINISH.
        assertEquals(listOf(true), show("i1"))
        d.await { d.events.size == 2 }
        // The SHOWING price 1250 is the bid set on 950001, carried as a number.
        assertEquals(listOf(GmEvent("i1", SHOWING, "Interstitial onShow", price = 1250), GmEvent("i1", FINISH, "Interstitial onFinished")), d.events)
        // Ads off for this user.
        d.call("updateConfigs", gm.copy(disable = true))
        d.events.clear()
        show("i2")
        assertEquals(listOf(GmEvent("i2", FINISH, "Interstitial onFinished")), d.events)
    }

    @Test
    fun rewardShowsThenFinishesWithOutcome() {
        TTAdSdk.setBid("950002", "3300")
        val d = DartSide()
        d.start()
        d.call("showRewardGM", "r1")
        d.await { d.events.size == 2 }
        // The reward FINISH carries true as its outcome, after a SHOWING priced 3300 from the bid
        // on 950002.
        assertEquals(listOf(GmEvent("r1", SHOWING, "Reward onShow", price = 3300), GmEvent("r1", FINISH, "Reward success", true)), d.events)
        // No reward code id: the load fails with 40006.
        d.call("updateConfigs", gm.copy(csjConfigs = csj.copy(rewardCodeId = "")))
        d.events.clear()
        d.call("showRewardGM", "r2")
        d.await { d.events.isNotEmpty() }
        // The failed load skips SHOWING: one FINISH whose message holds the code and whose outcome
        // is false.
        assertEquals(listOf(GmEvent("r2", FINISH, "Reward-errorCode:40006", false)), d.events)
    }

    @Test
    fun coldSplashShowsCountAdsThenClosesOnDestroyReply() {
        val d = DartSide()
        d.start()
        val closed = mutableListOf<Boolean>()
        // Clears earlier started intents so nextStartedActivity is the page this showSplash call
        // started, then records at each splash event whether that page was already finishing.
        fun page(p: SplashParams2): InfraWcActivity {
            shadowOf(d.app).clearNextStartedActivities()
            d.call("showSplash", p)
            val c = d.build(InfraWcActivity::class.java, shadowOf(d.main.get()).nextStartedActivity)
            d.onSend = { closed += c.get().isFinishing }
            // Closed once finishing, as the system destroys a finished page.
            return c.setup().get().also { d.await { it.isFinishing }; c.close() }
        }
        // The second argument 2 gives two "splash  showed." logs and two FINISH events.
        val a = page(SplashParams2("s1", 2, text = "Hi"))
        assertEquals("Hi", a.findViewById<TextView>(R.id.tv_text)!!.text.toString())
        assertEquals(2, logs("TAG.Lo.Splash", "splash  showed."))
        val f = SplashEventType.FINISH
        val destroy = SplashEventType.DESTROY
        // For count 2: one FINISH per ad, then one DESTROY, which carries the slot id s1.
        assertEquals(listOf(f, f, destroy), d.splash.map { it.event })
        assertEquals("s1", d.splash[2].slotId)
        // Ads refused (init ended NotInit): the page still closes after DESTROY.
        d.call("setAgreement", false)
        d.init(ic.copy(privacyFlag = "1"))
        d.splash.clear()
        assertTrue(page(SplashParams2("s2", 1)).isFinishing)
        // With one ad asked for and none shown, the page still sends one FINISH before DESTROY.
        assertEquals(listOf(f, destroy), d.splash.map { it.event })
        // No params: the page finishes at once.
        AdManager.splashParams = null
        // closed ends with five entries: three events from s1 and two from s2, none from this
        // page.
        assertTrue(d.build(InfraWcActivity::class.java, Intent(d.app, InfraWcActivity::class.java)).setup().get().isFinishing)
        // Still open at every event: only DESTROY's answer closes it.
        assertEquals(List(5) { false }, closed)
    }

    @Test
    fun hotSplashOpensAfterBackgroundOnlyPastTimeLimit() {
        val d = DartSide()
        // A limit of 0 makes any return from the background count as past the limit.
        d.start(gm.copy(reSplashTimeLimit = 0))
        d.call("showSplash", SplashParams2("h", 1))
        val started = shadowOf(d.app)
        started.clearNextStartedActivities()
        // Stops MainActivity, lets one second pass on the main looper and brings it back, the
        // round trip the hot splash check reacts to.
        fun trip() {
            d.main.pause().stop()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            d.main.restart().resume()
        }
        trip()
        val intent = started.nextStartedActivity
        // The round trip must have started the hot splash page.
        assertEquals(BootstrapWcHActivity::class.java.name, intent.component!!.className)
        val page = d.build(BootstrapWcHActivity::class.java, intent).setup()
        // The hot splash page finishes by itself after its show, logging onShow once.
        d.await { page.get().isFinishing }
        assertTrue(page.get().isFinishing)
        assertEquals(1, logs("TAG.Lo.Splash", "hot splash  onShow"))
        page.close()
        // A splash was just shown and the limit is an hour.
        d.call("updateConfigs", gm.copy(reSplashTimeLimit = 3_600_000))
        // Within the hour since the last splash: the trip logs the refusal and starts no page.
        trip()
        assertEquals(1, logs("TAG.Lo.Splash", "time is not arrive, do not hot splash"))
        assertNull(started.nextStartedActivity)
    }
}
