/*
 * Checks the start-up host calls over the GMSdkHostApi channels, each through a DartSide that
 * launches MainActivity. Most tests run bootstrap, preInit and init in that order through
 * d.start(). They then read state back from DeviceStateStore.shared, AdManager and the InitConfigs
 * the app returns from its cache. Replies are lists; ok is the listOf(true) that a successful call
 * gets.
 */
package com.zenvaza.certificate

import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import com.zenvaza.certificate.infra_wc.AdManager
import com.zenvaza.certificate.infra_wc.AdManager.InitState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorBuilder
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowLog
import unnamed.ConfigCache
import unnamed.DeviceStateStore
import unnamed.InitConfigs

/** The start-up calls the Dart side makes, through MainActivity's messenger. */
@RunWith(RobolectricTestRunner::class)
class AppFlowTest {
    private val ok = listOf(true)
    private val store = DeviceStateStore.shared

    /**
     * The cached InitConfigs is the first element of the reply list.
     */
    private fun DartSide.cache() = call("getConfigsFromCache")!![0] as InitConfigs

    /**
     * Matches by prefix, so a message with trailing detail still counts.
     */
    private fun logs(tag: String, msg: String) = ShadowLog.getLogsForTag(tag).count { it.msg.startsWith(msg) }

    @Test
    fun launchJoinsPlEngineToMessengerUntilDestroyed() {
        val d = DartSide()
        assertEquals(ok, d.call("bootstrap"))
        // Closing MainActivity removes the handlers it set on the messenger.
        d.main.close()
        // No handler left: the messenger itself answers null.
        assertEquals(listOf(null), d.send("getOAIDFromCache"))
    }

    @Test
    fun bootstrapSetsUpStoreAndKeepsLaunchExtra() {
        // The launch intent carries gm_enable_info, which bootstrap is expected to store.
        val d = DartSide(intent = Intent().putExtra("gm_enable_info", "e7"))
        assertEquals(ok, d.call("bootstrap"))
        // bootstrap fills both times with positive values.
        assertTrue(store.registerTime > 0 && store.deviceStartTime > 0)
        assertEquals("e7", d.cache().gmEnableInfo)
        // A launch without the extra keeps the stored value.
        DartSide().run { call("bootstrap"); assertEquals("e7", cache().gmEnableInfo) }
    }

    @Test
    fun preInitKeepsConfigsAndShowsOnceBusinessIdIsKnown() {
        val d = DartSide()
        d.call("bootstrap")
        // An empty business id, so preInit alone has none to show with.
        ConfigCache.setBusinessId("")
        val c = gm.copy(channel = "c3")
        // preInit keeps the configs as given, nested CSJ configs included.
        assertEquals(ok, d.call("preInit", c))
        assertEquals(c, AdManager.gmConfigs)
        assertEquals(csj, AdManager.csjConfigs)
        // init caches the id before the ad SDK has started: the interstitial waits for init to settle.
        d.init(ic.copy(businessId = "b3"))
        assertEquals(InitState.Success, AdManager.initState.value)
        // Waits for the interstitial shown after init settles. The checks then require it shown
        // exactly once, with extras carrying b3 and without the not-initialised warning.
        d.await { logs("TAG.Ad", "InterstitialAd shown") == 1 }
        assertEquals(1, logs("TAG.Lo.Insert", "show interstitial, extras={businessId=b3}"))
        assertEquals(1, logs("TAG.Ad", "InterstitialAd shown"))
        assertEquals(0, logs("TAG.Lo", "Sdk is not init"))
    }

    @Test
    fun initSavesIdsTakesRemoteAppIdAndRepliesOnceSettled() {
        var d = DartSide()
        d.start()
        // No OAID: nothing saved, no launch report, and the first-OAID turn is not used up.
        assertEquals(listOf(""), d.call("getOAIDFromCache"))
        assertTrue(d.reports.isEmpty())
        // The android id is the Settings value DartSide wrote; appId 5009 is register's default
        // answer, which replaces ic's 7001.
        assertEquals("a-id", store.androidId)
        assertEquals("5009", d.cache().appId)

        d = DartSide("o-4")
        d.call("bootstrap")
        d.call("preInit", gm)
        // Reset to Idle so the init below runs its full path.
        AdManager.initState.value = InitState.Idle
        // send, not call: the reply list is checked empty first, so init answers only once its
        // work has settled.
        val r = d.send("init", ic)
        assertTrue(r.isEmpty())
        d.await { r.isNotEmpty() }
        assertEquals(ok, r[0])
        assertEquals(InitState.Success, AdManager.initState.value)
        assertEquals(listOf("o-4"), d.call("getOAIDFromCache"))
        // One launch report, with the OAID and totalCpm 0.
        assertEquals(listOf(mapOf("oaid" to "o-4", "totalCpm" to "0")), d.reports)
    }

    @Test
    fun initRulesEachStillReply() {
        val d = DartSide()
        d.start()
        // Three register answers: a blank id, an error triple and a null. Each still gives ok and
        // leaves appId at the InitConfigs value 7002.
        for (answer in listOf(listOf("  "), listOf("e", "no", null), listOf(null))) {
            d.register = answer
            assertEquals(ok, d.init(ic.copy(appId = "7002")))
            assertEquals("7002", d.cache().appId)
        }
        d.call("setAgreement", false)
        // privacyFlag 1 without agreement leaves init at NotInit; once agreement is stored, the
        // same init reaches Success.
        assertEquals(ok, d.init(ic.copy(privacyFlag = "1")))
        assertEquals(InitState.NotInit, AdManager.initState.value)
        assertEquals(ok, d.call("setAgreement", true))
        assertEquals(true, d.cache().privacyAgree2)
        d.init(ic.copy(privacyFlag = "1"))
        assertEquals(InitState.Success, AdManager.initState.value)

        // A blank CSJ app id makes the next init end in Error 4001 while it still replies ok.
        assertEquals(ok, d.call("updateConfigs", gm.copy(csjConfigs = csj.copy(appId = " "))))
        assertEquals(ok, d.init())
        assertEquals(4001, (AdManager.initState.value as InitState.Error).code)
    }

    @Test
    fun baseParamsAndAllWithSensorTriple() {
        val d = DartSide()
        d.start()
        val keys = setOf("oaid", "android_id", "register_time", "device_start_time", "app_id", "channel", "version")
        val base = d.call("getBaseParams", false, "t")!![0] as Map<*, *>
        assertEquals(keys, base.keys)
        assertEquals("5009", base["app_id"])

        val sensors = shadowOf(d.app.getSystemService(SensorManager::class.java))
        // A linear acceleration sensor, added to the shadow SensorManager so a listener can
        // register on it.
        val sensor = SensorBuilder.newBuilder().setType(Sensor.TYPE_LINEAR_ACCELERATION).build()
        sensors.addSensor(sensor)
        val event = SensorEventBuilder.newBuilder(sensor, floatArrayOf(1.234f, 2f, -3f)).build()
        // Each wait step sends the event four times, but only once a listener is registered, so
        // the sensor read inside getBaseParams receives values.
        d.tick = { if (sensors.listeners.isNotEmpty()) repeat(4) { sensors.sendSensorEventToListeners(event) } }
        fun all() = d.call("getBaseParams", true, "t")!![0] as Map<*, *>
        d.call("setAgreement", false)
        // Without agreement, the full params carry no s key.
        assertFalse("s" in all())
        d.call("setAgreement", true)
        val all = all()
        assertTrue(all.keys.containsAll(keys + "model"))
        // s joins the three axes with |, each kept to at most two decimals: 1.234 gives 1.23.
        assertEquals("1.23|2.0|-3.0", all["s"])
    }
}
