/*
 * Base for main-thread coroutine dispatchers: subclasses supply an immediate variant. toString
 * names an instance after whichever shared main dispatcher it is, found through
 * MainDispatchers.getMainDispatcher, and otherwise falls back to class name and hex address.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class MainDispatcher extends CoroutineDispatcher {

    @NotNull
    @Override
    public CoroutineDispatcher limitedParallelism(int parallelism) {
        // Only validates the argument; the same instance is returned rather than a restricted
        // view.
        ParallelismCheck.checkParallelism(parallelism);
        return this;
    }

    @Nullable
    @InternalApi
    public final String describeMain() {
        MainDispatcher mainDispatcher = MainDispatchers.getMainDispatcher();
        MainDispatcher immediate = null;
        if (this == mainDispatcher) {
            return "Dispatchers.Main";
        } else {
            // A main dispatcher without an immediate variant signals this by throwing; immediate
            // then stays null and the comparison below yields null.
            try {
                immediate = mainDispatcher.getImmediate();
            } catch (UnsupportedOperationException e) {
                // No immediate dispatcher available
            }

            return this == immediate ? "Dispatchers.Main.immediate" : null;
        }
    }

    @NotNull
    @Override
    public String toString() {
        String description = describeMain();

        return (description != null) ? description
                : DebugStrings.classSimpleName(this) + '@' + DebugStrings.hexAddress(this);
    }

    @NotNull
    public abstract MainDispatcher getImmediate();
}
