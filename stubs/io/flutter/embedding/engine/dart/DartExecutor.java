// Stand-in for the Flutter engine's DartExecutor: the engine is a native host that cannot run on the JVM
// test host. Here the Dart side lives in this process (the example and the tests play it), so the
// messenger hands each message straight to the handler set on its channel.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** An in-process BinaryMessenger: both sides set their handlers and send on this one executor. */
public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();

    /**
     * Runs the handler of [channel] on the calling thread; its answer goes to [callback]. A channel with no
     * handler is answered with null.
     */
    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            if (callback != null) callback.reply(null);
            return;
        }
        handler.onMessage(handOver(message), reply -> {
            if (callback != null) callback.reply(handOver(reply));
        });
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** A copy of the sent bytes (0 up to the position), readable from position 0 as the receiver expects. */
    private static ByteBuffer handOver(ByteBuffer sent) {
        if (sent == null) return null;
        ByteBuffer bytes = sent.duplicate();
        bytes.flip();
        ByteBuffer received = ByteBuffer.allocateDirect(bytes.remaining()).put(bytes);
        received.flip();
        return received;
    }
}
