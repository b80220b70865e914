/*
 * Specializes GrowableBuffer for bytes: single bytes are appended into a fixed-size array, and the
 * parent's toArray gathers the content into one array sized by getTotalSize.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class ByteBuffer extends GrowableBuffer<byte[]> {
    @NotNull
    public final byte[] buffer;

    public ByteBuffer(int capacity) {
        super(capacity);
        buffer = new byte[capacity];
    }

    @Override
    public int sizeOf(@NotNull byte[] element) {
        return element.length;
    }

    @NotNull
    public final byte[] toByteArray() {
        return toArray(buffer, new byte[getTotalSize()]);
    }

    public final void append(byte element) {
        int i = getPosition();
        setPosition(i + 1);
        buffer[i] = element;
    }
}
