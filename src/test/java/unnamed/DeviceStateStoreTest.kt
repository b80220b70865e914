/*
 * Checks DeviceStateStore.shared against MMKV. The setters land under the keys read back through a
 * StoreFactory store. The register and device-start times follow their fill rules, and the hot
 * splash flag follows the configs and the last splash show time.
 */
package unnamed

import android.os.SystemClock
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import com.zenvaza.certificate.infra_wc.AdManager
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceStateStoreTest {
    private val s = DeviceStateStore.shared

    @Before
    fun init() = MMKV.initialize(RuntimeEnvironment.getApplication(), MMKVLogLevel.LevelError)

    @Test
    fun persistsInStore() {
        s.setOaid("o1"); s.setAndroidId("a1"); s.setPrivacyAgree(true); s.setSplashAdShowTime(42); s.setLastDeviceBody("{}")
        val n = StoreFactory.instance.create()
        assertEquals(listOf("o1", "a1", "{}"), listOf("oaid", "android_id", "last_device_body").map { n.getString(it, null) })
        assertTrue(n.getBoolean("privacy_agree", false))
        assertEquals(42L, n.getLong("splash__show_time", 0))
        s.setLastDeviceBody(null)
        assertNull(s.lastDeviceBody)
    }

    @Test
    fun timesAndClock() {
        s.setRegisterTime(0); s.initTimes()
        assertTrue(s.registerTime > 0)
        // A stored register time is kept; initTimes fills only a 0.
        s.setRegisterTime(7); s.initTimes()
        assertEquals(7L, s.registerTime)
        fun boot() = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        // syncClock turns 0 into the boot time, now minus elapsed, within 1 s. A value 4 s after
        // boot stays. One 6 s before boot, b - 10000, is replaced.
        s.setDeviceStartTime(0); s.syncClock()
        assertEquals(boot().toDouble(), s.deviceStartTime.toDouble(), 1000.0)
        val b = boot() + 4000
        s.setDeviceStartTime(b); s.syncClock()
        assertEquals(b, s.deviceStartTime)
        s.setDeviceStartTime(b - 10000); s.syncClock()
        assertEquals(boot().toDouble(), s.deviceStartTime.toDouble(), 1000.0)
    }

    @Test
    fun hotSplashRules() {
        val c = BdpGmConfigs(CsjConfigs("1"), reSplashTimeLimit = 60_000)
        fun hot(cfg: BdpGmConfigs, shown: Long): Boolean {
            AdManager.updateConfigs(cfg); s.setSplashAdShowTime(shown); return s.mHotSplash
        }
        val now = System.currentTimeMillis()
        // Limit 60 s: a show 30 s ago is not hot, 90 s ago is; VIP or disabled configs are not hot
        // even with a show time of 0.
        assertFalse(hot(c, now - 30_000))
        assertTrue(hot(c, now - 90_000))
        assertFalse(hot(c.copy(isVip = true), 0))
        assertFalse(hot(c.copy(disable = true), 0))
    }
}
