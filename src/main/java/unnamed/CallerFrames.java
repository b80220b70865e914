/*
 * Produces stack frames for two probe classes by handing StackTraces.createFrame a new Exception,
 * whose trace is captured at this call, together with the probe class's simple name.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class CallerFrames {

    @NotNull
    public final StackTraceElement getFirstCallerFrame() {
        return StackTraces.createFrame(new Exception(), TraceProbeA.class.getSimpleName());
    }

    @NotNull
    public final StackTraceElement getSecondCallerFrame() {
        return StackTraces.createFrame(new Exception(), TraceProbeB.class
                .getSimpleName());
    }
}
