package unnamed;

/**
 * Validates the parallelism a dispatcher is asked to be limited to.
 */
public final class ParallelismCheck {
    private ParallelismCheck() {
    }

    /**
     * @throws IllegalArgumentException when parallelism is zero or negative
     */
    public static void checkParallelism(int parallelism) {
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
    }
}
