/*
 * Every getter reads the shared device store again on each access, so a value written by a setter
 * shows up on the next read with no copy held here. The business id is the one value also mirrored
 * into a StateFlow, which is created on first use and seeded with the stored id at that moment.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The init configs as last handed in, kept in the device store so they outlive the process.
 * The app id reads "0" until one is cached.
 */
object ConfigCache {
    /**
     * A getter, not a stored field, so each read goes back to the current DeviceStateStore.shared.
     */
    private val store get() = DeviceStateStore.shared.store
    private val businessIdState by lazy { MutableStateFlow(businessId) }

    val appId get() = string("cfg_app_id", "0")
    val debug get() = store.getBoolean("cfg_debug", false)
    val channel get() = string("cfg_channel", "")
    val version get() = string("cfg_version", "")
    val embedApp get() = store.getBoolean("cfg_embed_app", false)
    val enableInfoState get() = store.getBoolean("cfg_enable_info_state", false)
    val businessId get() = string("cfg_business_id", "")
    val timeOutMs get() = string("cfg_time_out_ms", "")

    /** The cached business id, then each change of it. */
    val businessIdFlow: StateFlow<String> get() = businessIdState

    fun getCachedId() = appId

    fun setAppId(value: String) = store.putString("cfg_app_id", value)

    fun setPrivacy(value: Boolean) = store.putBoolean("cfg_privacy", value)

    fun setDebug(value: Boolean) = store.putBoolean("cfg_debug", value)

    fun setChannel(value: String?) = store.putString("cfg_channel", value)

    fun setVersion(value: String) = store.putString("cfg_version", value)

    fun setEmbedApp(value: Boolean) = store.putBoolean("cfg_embed_app", value)

    fun setEnableInfoState(value: Boolean) = store.putBoolean("cfg_enable_info_state", value)

    fun setTimeOutMs(value: String) = store.putString("cfg_time_out_ms", value)

    fun setBusinessId(value: String) {
        // The store is written before the flow, and a StateFlow emits nothing when the new id
        // equals the current one.
        store.putString("cfg_business_id", value)
        businessIdState.value = value
    }

    /**
     * Falls back to the default when the store hands back null, so these getters never return
     * null.
     */
    private fun string(key: String, default: String) = store.getString(key, default) ?: default
}
