package unnamed;

/**
 * Names the frame {@link CallerFrames#getFirstCallerFrame()} makes; only its name is used.
 */
public final class TraceProbeA {
    private TraceProbeA() {
    }
}
