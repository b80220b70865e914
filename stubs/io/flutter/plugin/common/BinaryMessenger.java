// Stand-in for the Flutter engine's BinaryMessenger: the engine is a native host that cannot run on the
// JVM test host. The channel between the app's native side and the Dart side, in Flutter's public shape.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/**
 * Sends binary messages to the Dart side on named channels and receives theirs. A sent message holds the
 * bytes from 0 to its position; a received message or reply is readable from position 0.
 */
public interface BinaryMessenger {
    /** Sends [message]; [callback] gets the answer, null when nothing on the other side handles the channel. */
    void send(String channel, ByteBuffer message, BinaryReply callback);

    /** Sets the handler for messages arriving on [channel]; null clears it. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }
}
