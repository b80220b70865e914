package unnamed

import android.util.Log
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/** Prefix of every channel of the Dart plugin's APIs. */
private const val CHANNEL_PREFIX = "dev.flutter.pigeon.bdp_grow_more_plugin"

/** A successful answer: the list of the one value. */
private fun wrapResult(result: Any?): List<Any?> = listOf(result)

/** A failed answer: code, message and details, as the Dart side turns them back into an error. */
fun wrapError(exception: Throwable): List<Any?> {
    return if (exception is FlutterError) {
        listOf(exception.code, exception.message, exception.details)
    } else {
        listOf(
            exception.javaClass.simpleName,
            exception.toString(),
            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
        )
    }
}

/** The failure of a call on a channel nothing on the Dart side answers. */
private fun createConnectionError(channelName: String): FlutterError {
    return FlutterError("channel-error", "Unable to establish connection on channel: '$channelName'.", "")
}

/** The codec hands small ints over as Int and larger ones as Long; both are Long here. */
private fun Any?.asLong(): Long? = (this as Number?)?.toLong()

/**
 * An error that crosses the channel: [code] and [message] reach the other side as they are, with
 * [details].
 */
class FlutterError(
    val code: String,
    override val message: String? = null,
    val details: Any? = null,
) : Throwable()

/** What the Dart side hands to init, and what getConfigsFromCache hands back from the cache. */
data class InitConfigs(
    val appId: String,
    val privacyFlag: String? = null,
    val debugFlag: String? = null,
    val channel: String? = null,
    val version: Long? = null,
    val embedApp: String? = null,
    val enableInfoState2: String? = null,
    val businessId: String? = null,
    val timeOutMs: Long? = null,
    val gmEnableInfo: String? = null,
    val privacyAgree2: Boolean? = null,
) {
    fun toList(): List<Any?> = listOf(appId, privacyFlag, debugFlag, channel, version, embedApp, enableInfoState2, businessId, timeOutMs, gmEnableInfo, privacyAgree2)

    companion object {
        fun fromList(list: List<Any?>) = InitConfigs(
            list[0] as String, list[1] as String?, list[2] as String?, list[3] as String?, list[4].asLong(),
            list[5] as String?, list[6] as String?, list[7] as String?, list[8].asLong(), list[9] as String?,
            list[10] as Boolean?,
        )
    }
}

/** The ad configuration the Dart side hands to preInit and updateConfigs. */
data class BdpGmConfigs(
    val csjConfigs: CsjConfigs,
    val adSwitch: AdSwitch = AdSwitch(),
    val feedSupplier: String? = null,
    val channel: String? = null,
    val debug: Boolean? = null,
    val allowInstallListen: Boolean? = null,
    val privacyRestricted: Boolean? = null,
    val isVip: Boolean? = null,
    val disable: Boolean? = null,
    val reSplashTimeLimit: Long? = null,
) {
    fun toList(): List<Any?> = listOf(csjConfigs, adSwitch, feedSupplier, channel, debug, allowInstallListen, privacyRestricted, isVip, disable, reSplashTimeLimit)

    companion object {
        fun fromList(list: List<Any?>) = BdpGmConfigs(
            list[0] as CsjConfigs, list[1] as AdSwitch, list[2] as String?, list[3] as String?, list[4] as Boolean?,
            list[5] as Boolean?, list[6] as Boolean?, list[7] as Boolean?, list[8] as Boolean?, list[9].asLong(),
        )
    }
}

/** Null counts as on: only an explicit false turns a preload off. */
data class AdSwitch(
    val hotPreloadInterstitial: Boolean? = null,
    val splashPreloadInterstitial: Boolean? = null,
) {
    fun toList(): List<Any?> = listOf(hotPreloadInterstitial, splashPreloadInterstitial)

    companion object {
        fun fromList(list: List<Any?>) = AdSwitch(list[0] as Boolean?, list[1] as Boolean?)
    }
}

/** The ad SDK's app and the code id of each ad kind. */
data class CsjConfigs(
    val appId: String,
    val appName: String? = null,
    val splashCodeId: String? = null,
    val interstitialCodeId: String? = null,
    val rewardCodeId: String? = null,
    val drawCodeId: String? = null,
    val feedCodeId: String? = null,
) {
    fun toList(): List<Any?> = listOf(appId, appName, splashCodeId, interstitialCodeId, rewardCodeId, drawCodeId, feedCodeId)

    companion object {
        fun fromList(list: List<Any?>) = CsjConfigs(
            list[0] as String, list[1] as String?, list[2] as String?, list[3] as String?, list[4] as String?,
            list[5] as String?, list[6] as String?,
        )
    }
}

/** How the Dart side asks for a splash page. */
data class SplashParams2(
    val slotId: String,
    val count: Long? = null,
    val backgroundAsset: String? = null,
    val progressColor: String? = null,
    val text: String? = null,
    val textColor: String? = null,
    val backgroundColor: String? = null,
    val bottomMargin: String? = null,
    val thumbAsset: String? = null,
) {
    fun toList(): List<Any?> = listOf(slotId, count, backgroundAsset, progressColor, text, textColor, backgroundColor, bottomMargin, thumbAsset)

    companion object {
        fun fromList(list: List<Any?>) = SplashParams2(
            list[0] as String, list[1].asLong(), list[2] as String?, list[3] as String?, list[4] as String?,
            list[5] as String?, list[6] as String?, list[7] as String?, list[8] as String?,
        )
    }
}

enum class EventType {
    SHOWING,
    FINISH,
}

/** A shown or finished ad, reported to the Dart side; price is absent when the ad has none. */
data class GmEvent(
    val id: String,
    val event: EventType,
    val message: String,
    val success: Boolean? = null,
    val price: Long? = null,
) {
    fun toList(): List<Any?> = listOf(id, event, message, success, price)

    companion object {
        fun fromList(list: List<Any?>) = GmEvent(list[0] as String, list[1] as EventType, list[2] as String, list[3] as Boolean?, list[4].asLong())
    }
}

enum class SplashEventType {
    FINISH,
    DESTROY,
}

data class SplashEvent(
    val slotId: String,
    val event: SplashEventType,
    val data: String,
) {
    fun toList(): List<Any?> = listOf(slotId, event, data)

    companion object {
        fun fromList(list: List<Any?>) = SplashEvent(list[0] as String, list[1] as SplashEventType, list[2] as String)
    }
}

data class ReportResponse(
    val code: Long? = null,
    val message: String? = null,
) {
    fun toList(): List<Any?> = listOf(code, message)

    companion object {
        fun fromList(list: List<Any?>) = ReportResponse(list[0].asLong(), list[1] as String?)
    }
}

/** What a draw or feed platform view starts with. */
data class PlatformFeedGMViewCreationParams(
    val supplierId: String? = null,
    val dramaId: String? = null,
    val episodeId: String? = null,
) {
    fun toList(): List<Any?> = listOf(supplierId, dramaId, episodeId)

    companion object {
        fun fromList(list: List<Any?>) = PlatformFeedGMViewCreationParams(list[0] as String?, list[1] as String?, list[2] as String?)
    }
}

/** Encodes every data class and enum above: enums by ordinal, data classes as the list of their fields. */
class GrowMoreMessageCodec : StandardMessageCodec() {
    @Suppress("UNCHECKED_CAST")
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
            129.toByte() -> readValue(buffer).asLong()?.let { EventType.entries[it.toInt()] }
            130.toByte() -> readValue(buffer).asLong()?.let { SplashEventType.entries[it.toInt()] }
            131.toByte() -> (readValue(buffer) as List<Any?>?)?.let { InitConfigs.fromList(it) }
            132.toByte() -> (readValue(buffer) as List<Any?>?)?.let { BdpGmConfigs.fromList(it) }
            133.toByte() -> (readValue(buffer) as List<Any?>?)?.let { AdSwitch.fromList(it) }
            134.toByte() -> (readValue(buffer) as List<Any?>?)?.let { CsjConfigs.fromList(it) }
            135.toByte() -> (readValue(buffer) as List<Any?>?)?.let { SplashParams2.fromList(it) }
            136.toByte() -> (readValue(buffer) as List<Any?>?)?.let { GmEvent.fromList(it) }
            137.toByte() -> (readValue(buffer) as List<Any?>?)?.let { SplashEvent.fromList(it) }
            138.toByte() -> (readValue(buffer) as List<Any?>?)?.let { ReportResponse.fromList(it) }
            139.toByte() -> (readValue(buffer) as List<Any?>?)?.let { PlatformFeedGMViewCreationParams.fromList(it) }
            else -> super.readValueOfType(type, buffer)
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        val (type, fields) = when (value) {
            is EventType -> 129 to value.ordinal
            is SplashEventType -> 130 to value.ordinal
            is InitConfigs -> 131 to value.toList()
            is BdpGmConfigs -> 132 to value.toList()
            is AdSwitch -> 133 to value.toList()
            is CsjConfigs -> 134 to value.toList()
            is SplashParams2 -> 135 to value.toList()
            is GmEvent -> 136 to value.toList()
            is SplashEvent -> 137 to value.toList()
            is ReportResponse -> 138 to value.toList()
            is PlatformFeedGMViewCreationParams -> 139 to value.toList()
            else -> return super.writeValue(stream, value)
        }
        stream.write(type)
        writeValue(stream, fields)
    }
}

/** What the Dart side calls on the app: each method answers once through its callback. */
interface GMSdkHostApi {
    fun bootstrap(callback: (Result<Boolean>) -> Unit)
    fun preInit(configs: BdpGmConfigs, callback: (Result<Boolean>) -> Unit)
    fun init(configs: InitConfigs, callback: (Result<Boolean>) -> Unit)
    fun getConfigsFromCache(callback: (Result<InitConfigs>) -> Unit)
    fun setAgreement(agree: Boolean, callback: (Result<Boolean>) -> Unit)
    fun updateConfigs(configs: BdpGmConfigs, callback: (Result<Boolean>) -> Unit)
    fun getOAIDFromCache(callback: (Result<String?>) -> Unit)
    fun getBaseParams(isAll: Boolean, forSourceTag: String, callback: (Result<Map<String, String>>) -> Unit)
    fun showInterstitialGM(id: String, extras: Map<String, String>, callback: (Result<Boolean>) -> Unit)
    fun showSplash(params: SplashParams2, callback: (Result<Boolean>) -> Unit)
    fun showRewardGM(id: String, callback: (Result<Boolean>) -> Unit)

    companion object {
        /** The codec used by GMSdkHostApi. */
        val codec: MessageCodec<Any?> by lazy { GrowMoreMessageCodec() }

        /**
         * Sets up [api] to handle the Dart side's calls through [binaryMessenger], one channel per method; a
         * null api clears the handlers.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmOverloads
        fun setUp(binaryMessenger: BinaryMessenger, api: GMSdkHostApi?, messageChannelSuffix: String = "") {
            val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
            // Decodes the arguments, calls the api and answers when its callback runs: the value, or the error.
            fun <T> handle(method: String, call: GMSdkHostApi.(args: List<Any?>, callback: (Result<T>) -> Unit) -> Unit) {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "$CHANNEL_PREFIX.GMSdkHostApi.$method$separatedMessageChannelSuffix", codec)
                if (api != null) {
                    channel.setMessageHandler { message, reply ->
                        // A method without arguments gets a null message.
                        api.call((message as List<Any?>?).orEmpty()) { result ->
                            val error = result.exceptionOrNull()
                            reply.reply(if (error != null) wrapError(error) else wrapResult(result.getOrNull()))
                        }
                    }
                } else {
                    channel.setMessageHandler(null)
                }
            }
            handle<Boolean>("bootstrap") { _, callback -> bootstrap(callback) }
            handle<Boolean>("preInit") { args, callback -> preInit(args[0] as BdpGmConfigs, callback) }
            handle<Boolean>("init") { args, callback -> init(args[0] as InitConfigs, callback) }
            handle<InitConfigs>("getConfigsFromCache") { _, callback -> getConfigsFromCache(callback) }
            handle<Boolean>("setAgreement") { args, callback -> setAgreement(args[0] as Boolean, callback) }
            handle<Boolean>("updateConfigs") { args, callback -> updateConfigs(args[0] as BdpGmConfigs, callback) }
            handle<String?>("getOAIDFromCache") { _, callback -> getOAIDFromCache(callback) }
            handle<Map<String, String>>("getBaseParams") { args, callback ->
                getBaseParams(args[0] as Boolean, args[1] as String, callback)
            }
            handle<Boolean>("showInterstitialGM") { args, callback ->
                showInterstitialGM(args[0] as String, args[1] as Map<String, String>, callback)
            }
            handle<Boolean>("showSplash") { args, callback -> showSplash(args[0] as SplashParams2, callback) }
            handle<Boolean>("showRewardGM") { args, callback -> showRewardGM(args[0] as String, callback) }
        }
    }
}

/** What the app calls on the Dart side, each call on its own channel through [binaryMessenger]. */
class GmFlutterApi(private val binaryMessenger: BinaryMessenger, private val messageChannelSuffix: String = "") {
    companion object {
        /** The codec used by GmFlutterApi. */
        val codec: MessageCodec<Any?> by lazy { GrowMoreMessageCodec() }
    }

    /** Tells the Dart side that an ad was shown or finished. */
    fun onGmEvent(eventArg: GmEvent, callback: (Result<Unit>) -> Unit) {
        call("onGmEvent", listOf(eventArg), true) { result -> callback(result.map { }) }
    }

    /** Asks the Dart side for the remote app id; null when it has none. */
    fun register(callback: (Result<String?>) -> Unit) {
        call("register", null, true) { result -> callback(result.map { it as String? }) }
    }

    /** Tells the Dart side what became of a splash page. */
    fun send(eventArg: SplashEvent, callback: (Result<Unit>) -> Unit) {
        call("send", listOf(eventArg), true) { result -> callback(result.map { }) }
    }

    /** Has the Dart side send a report with [paramsArg]; the answer is the server's response. */
    fun report(paramsArg: Map<String, String>, callback: (Result<ReportResponse>) -> Unit) {
        call("report", listOf(paramsArg), false) { result -> callback(result.map { it as ReportResponse }) }
    }

    /**
     * Sends [args] (null for none) on the channel of [method] and hands the Dart side's answer to [callback]:
     * its error, a null-error when a non-[nullable] answer is null, a connection error when nothing answered.
     */
    private fun call(method: String, args: List<Any?>?, nullable: Boolean, callback: (Result<Any?>) -> Unit) {
        val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
        val channelName = "$CHANNEL_PREFIX.GmFlutterApi.$method$separatedMessageChannelSuffix"
        BasicMessageChannel<Any?>(binaryMessenger, channelName, codec).send(args) {
            callback(
                when {
                    it !is List<*> -> Result.failure(createConnectionError(channelName))
                    it.size > 1 -> Result.failure(FlutterError(it[0] as String, it[1] as String?, it[2]))
                    // A void method's answer is an empty list.
                    it.getOrNull(0) == null && !nullable -> Result.failure(
                        FlutterError("null-error", "Flutter api returned null value for non-null return value.", "")
                    )
                    else -> Result.success(it.getOrNull(0))
                }
            )
        }
    }
}
