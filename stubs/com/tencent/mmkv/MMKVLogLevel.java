// Stand-in for MMKV's log level (com.tencent.mmkv.MMKVLogLevel): the levels MMKV.initialize takes,
// from the most verbose to none. Kept because MMKV's native core cannot load on the host JVM.
package com.tencent.mmkv;

/**
 * How much MMKV logs, from everything (LevelDebug) to nothing (LevelNone).
 */
public enum MMKVLogLevel {
    LevelDebug,
    LevelInfo,
    LevelWarning,
    LevelError,
    LevelNone
}
