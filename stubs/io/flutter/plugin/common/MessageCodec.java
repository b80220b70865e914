// Stand-in for the Flutter engine's MessageCodec: the engine is a native host that cannot run on the
// JVM test host. Turns channel messages into bytes and back.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface MessageCodec<T> {
    ByteBuffer encodeMessage(T message);

    T decodeMessage(ByteBuffer message);
}
