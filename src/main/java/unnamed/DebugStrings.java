package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * Short descriptions of objects for toString and logs.
 */
public final class DebugStrings {
    private DebugStrings() {
    }

    @NotNull
    public static String classSimpleName(@NotNull Object value) {
        return value.getClass().getSimpleName();
    }

    /**
     * The identity hash code in hex, e.g. "1b6d3586".
     */
    @NotNull
    public static String hexAddress(@NotNull Object value) {
        return Integer.toHexString(System.identityHashCode(value));
    }
}
