package unnamed;

/**
 * Names the frame {@link CallerFrames#getSecondCallerFrame()} makes; only its name is used.
 */
public final class TraceProbeB {
    private TraceProbeB() {
    }
}
