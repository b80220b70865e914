package unnamed

import kotlin.properties.PropertyDelegateProvider

/**
 * Delegates for preferences kept in a [SharedStore]. The five-argument forms follow Kotlin's
 * `$default` convention for Java callers: when the mask has bit 2 set, the passed default is ignored
 * and the declared one (0, "" or false) is used; the marker is always null and unused.
 */
object PreferenceDelegates {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun longPreference(
        key: String,
        default: Long,
        store: () -> SharedStore<String>,
        mask: Int,
        marker: Any?
    ): PropertyDelegateProvider<Any?, PreferenceProperty<Long>> {
        val value = if (mask and 2 != 0) 0L else default
        return preference(key, store, { getLong(it, value) }, SharedStore<String>::putLong)
    }

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun stringPreference(
        key: String,
        default: String?,
        store: () -> SharedStore<String>,
        mask: Int,
        marker: Any?
    ): PropertyDelegateProvider<Any?, PreferenceProperty<String?>> {
        val value = if (mask and 2 != 0) "" else default
        return preference(key, store, { getString(it, value) }, SharedStore<String>::putString)
    }

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun booleanPreference(
        key: String,
        default: Boolean,
        store: () -> SharedStore<String>,
        mask: Int,
        marker: Any?
    ): PropertyDelegateProvider<Any?, PreferenceProperty<Boolean>> {
        val value = if (mask and 2 != 0) false else default
        return preference(key, store, { getBoolean(it, value) }, SharedStore<String>::putBoolean)
    }

    /** A string preference that reads null while the key holds nothing. */
    @JvmStatic
    fun nullableStringPreference(
        key: String,
        store: () -> SharedStore<String>
    ): PropertyDelegateProvider<Any?, PreferenceProperty<String?>> =
        preference(key, store, { getString(it, null) }, SharedStore<String>::putString)

    private fun <T> preference(
        key: String,
        store: () -> SharedStore<String>,
        read: SharedStore<String>.(String) -> T,
        write: SharedStore<String>.(String, T) -> Unit
    ) = PropertyDelegateProvider<Any?, PreferenceProperty<T>> { _, _ -> PreferenceProperty(key, store, read, write) }
}
