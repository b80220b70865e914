package unnamed;

import android.os.Handler;
import android.os.Looper;

import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the main dispatcher: it runs coroutines on the main looper.
 */
public final class MainDispatchers {
    private MainDispatchers() {
    }

    @NotNull
    public static MainDispatcher getMainDispatcher() {
        return Holder.MAIN;
    }

    // Built on first use, when the main looper exists.
    private static final class Holder {
        static final MainDispatcher MAIN = new LooperDispatcher(new Handler(Looper.getMainLooper()), false);
    }

    /**
     * Posts each block to the handler's looper. The immediate variant runs a block in place when
     * it is already on that looper.
     */
    private static final class LooperDispatcher extends MainDispatcher {
        private final Handler handler;
        private final boolean immediate;
        private final LooperDispatcher immediateVariant;

        LooperDispatcher(Handler handler, boolean immediate) {
            this.handler = handler;
            this.immediate = immediate;
            this.immediateVariant = immediate ? this : new LooperDispatcher(handler, true);
        }

        @NotNull
        @Override
        public MainDispatcher getImmediate() {
            return immediateVariant;
        }

        @Override
        public boolean isDispatchNeeded(@NotNull CoroutineContext context) {
            return !immediate || Looper.myLooper() != handler.getLooper();
        }

        @Override
        public void dispatch(@NotNull CoroutineContext context, @NotNull Runnable block) {
            handler.post(block);
        }
    }
}
