// Stand-in for MMKV (com.tencent.mmkv.MMKV), the key-value store: the real one is served on Maven
// Central, but its core is a native Android library that cannot load on the host JVM. This one
// keeps each MMKV id's values in the app's SharedPreferences file of that name, so they persist
// across runs as MMKV's do. Only the members the project calls.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A persistent key-value store. Call {@link #initialize} once before {@link #defaultMMKV}.
 */
public class MMKV {
    private static final String DEFAULT_ID = "mmkv.default";

    private static Context appContext;

    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Remembers the context (the app's) the stores open their files with. This stand-in writes no
     * log of its own, so the level has nothing to filter.
     */
    public static void initialize(Context context, MMKVLogLevel logLevel) {
        appContext = context;
    }

    /**
     * The process's default store.
     *
     * @throws IllegalStateException when {@link #initialize} has not been called
     */
    public static MMKV defaultMMKV() {
        if (appContext == null) {
            throw new IllegalStateException("You should call MMKV.initialize() first.");
        }
        return new MMKV(appContext.getSharedPreferences(DEFAULT_ID, Context.MODE_PRIVATE));
    }

    /**
     * Stores the value under key; a null value removes the key. Written to disk before returning.
     */
    public boolean encode(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    public boolean encode(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    /**
     * The value stored under key, or defaultValue when there is none.
     */
    public String decodeString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public long decodeLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
