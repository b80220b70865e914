package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * Base of buffers that append into one array of type T (a primitive array) of fixed capacity. The
 * subclass stores each element and moves the position; this class counts what was appended and
 * copies it out.
 */
public abstract class GrowableBuffer<T> {
    public final int capacity;
    private int position;

    public GrowableBuffer(int capacity) {
        this.capacity = capacity;
    }

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    /**
     * The number of elements the array holds.
     */
    public abstract int sizeOf(@NotNull T element);

    /**
     * The number of appended elements held: the position, never more than the capacity (a failed
     * append past capacity may have moved the position already).
     */
    public final int getTotalSize() {
        return Math.min(position, capacity);
    }

    /**
     * Copies the held elements from the start of values to the start of result and returns result.
     */
    @NotNull
    public final T toArray(@NotNull T values, @NotNull T result) {
        int count = getTotalSize();
        if (sizeOf(result) < count) {
            throw new IllegalArgumentException("result holds " + sizeOf(result) + " elements, " + count + " needed");
        }
        System.arraycopy(values, 0, result, 0, count);
        return result;
    }
}
