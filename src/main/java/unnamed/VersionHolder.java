/*
 * Reports a fixed Kotlin version, 1.9.24, through a static getter that builds a new KotlinVersion
 * on each call; INSTANCE carries no state.
 */
package unnamed;

import kotlin.KotlinVersion;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class VersionHolder {

    @NotNull
    public static final VersionHolder INSTANCE;

    @JvmStatic
    @NotNull
    public static final KotlinVersion getVersion() {
        return new KotlinVersion(1, 9, 24);
    }

    static {
        INSTANCE = new VersionHolder();
    }
}
