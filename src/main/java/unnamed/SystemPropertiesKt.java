/*
 * Static facade over platform and property parsing helpers: each method forwards its arguments
 * unchanged to PlatformKt or PropertyParserKt and returns that result. It adds no checks, defaults
 * or caching of its own.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SystemPropertiesKt {

    public final static int getPlatformValue() {
        return PlatformKt.getPlatformValue();
    }

    @Nullable
    public static final String getStringProperty(@NotNull String key) {
        return PlatformKt.getStringProperty(key);
    }

    /**
     * The mask and marker arguments are passed through as given; their meaning is defined by
     * PropertyParserKt.
     */
    public static int getIntPropertyDefault(String key, int defaultValue, int min, int max,
            int mask, Object marker) {
        return PropertyParserKt.getIntPropertyDefault(key, defaultValue, min, max, mask, marker);
    }

    public static long getLongPropertyDefault(String key, long defaultValue, long min, long max,
            int mask, Object marker) {
        return PropertyParserKt.getLongPropertyDefault(key, defaultValue, min, max, mask, marker);
    }

    /**
     * The range limits min and max and the fallback defaultValue are handled entirely by
     * PropertyParserKt.
     */
    public static final int getIntProperty(@NotNull String key, int defaultValue, int min,
            int max) {
        return PropertyParserKt.getIntProperty(key, defaultValue, min, max);
    }

    public static final long getLongProperty(@NotNull String key, long defaultValue, long min,
            long max) {
        return PropertyParserKt.getLongProperty(key, defaultValue, min, max);
    }

    public static final boolean getBooleanProperty(@NotNull String key, boolean defaultValue) {
        return PropertyParserKt.getBooleanProperty(key, defaultValue);
    }

    @NotNull
    public static final String joinProperty(@NotNull String key, @NotNull String value) {
        return PropertyParserKt.joinProperty(key, value);
    }
}
