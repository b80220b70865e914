package unnamed

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * One preference under [key]: every read and write goes to the store [store] gives at that moment.
 */
class PreferenceProperty<T>(
    private val key: String,
    private val store: () -> SharedStore<String>,
    private val read: SharedStore<String>.(String) -> T,
    private val write: SharedStore<String>.(String, T) -> Unit
) : ReadWriteProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = store().read(key)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = store().write(key, value)
}
