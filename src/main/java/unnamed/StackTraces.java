package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * Makes marker frames for stack traces.
 */
public final class StackTraces {
    private StackTraces() {
    }

    /**
     * A frame of the class named name at the place where throwable was made: the top frame's
     * method, file and line.
     */
    @NotNull
    public static StackTraceElement createFrame(@NotNull Throwable throwable, @NotNull String name) {
        StackTraceElement top = throwable.getStackTrace()[0];
        return new StackTraceElement(name, top.getMethodName(), top.getFileName(), top.getLineNumber());
    }
}
