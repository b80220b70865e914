package unnamed

/**
 * A persistent key-value store: each getter returns the stored value, or [default] when the key
 * holds none.
 */
interface SharedStore<K> {
    fun getString(key: K, default: String?): String?
    fun putString(key: K, value: String?)
    fun getLong(key: K, default: Long): Long
    fun putLong(key: K, value: Long)
    fun getBoolean(key: K, default: Boolean): Boolean
    fun putBoolean(key: K, value: Boolean)
}
