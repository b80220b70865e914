/*
 * Connects Flutter to a host-side view creator over a message channel. setUp registers a handler
 * on a channel named after createView, adding the optional suffix. Messages are decoded by the
 * shared codec. The handler reads the creation params from the first list element and calls
 * createView. It replies with a success marker or with wrapError's result for any Throwable.
 * Passing a null api clears the handler instead.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

@Suppress("UNCHECKED_CAST")
interface DrawAdPlatformViewApi {
    fun createView(params: PlatformFeedGMViewCreationParams)

    companion object {
        /** The codec used by DrawAdPlatformViewApi. */
        val codec: MessageCodec<Any?> by lazy {
            GrowMoreMessageCodec()
        }
        /** Sets up an instance of `DrawAdPlatformViewApi` to handle messages through the `binaryMessenger`. */
        @JvmOverloads
        fun setUp(binaryMessenger: BinaryMessenger, api: DrawAdPlatformViewApi?, messageChannelSuffix: String = "") {
            // For example, suffix "main" becomes ".main" and is appended to the channel name; an
            // empty suffix leaves the base name unchanged.
            val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.bdp_grow_more_plugin.DrawAdPlatformViewApi.createView$separatedMessageChannelSuffix", codec)
                if (api != null) {
                    channel.setMessageHandler { message, reply ->
                        val args = message as List<Any?>
                        val paramsArg = args[0] as PlatformFeedGMViewCreationParams
                        var wrapped: List<Any?>
                        try {
                            api.createView(paramsArg)
                            // A one-element list holding null is the success reply, because
                            // createView returns nothing.
                            wrapped = listOf(null)
                        } catch (exception: Throwable) {
                            wrapped = wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    channel.setMessageHandler(null)
                }
            }
        }
    }
}
