/*
 * Lists three overflow choices for a buffer.
 */
package unnamed;

public enum BufferOverflow {
    SUSPEND,
    DROP_OLDEST,
    DROP_LATEST;

    /**
     * Returns a fresh array in declaration order on each call, so callers may modify it.
     */
    public static final BufferOverflow[] allValues() {
        BufferOverflow[] entries = new BufferOverflow[3];
        entries[0] = SUSPEND;
        entries[1] = DROP_OLDEST;
        entries[2] = DROP_LATEST;
        return entries;
    }
}
