// Stand-in for the conversion (install attribution) SDK, a closed outside service that cannot be had
// here: it takes the config AdManager builds, reads both providers and the params, and reports what a
// launch conversion would send through the listener, without any network.
package unnamed

import android.app.Activity
import android.content.Context
import android.util.Log
import java.util.UUID

interface ChannelProvider {
    fun get(): String
}

interface DeviceIdProvider {
    fun get(): String
}

interface ConvertEventListener {
    fun onOtherError(message: Int, throwable: Throwable?)

    fun onReason(reason: Int, throwable: Throwable?)

    fun onSuccess()

    fun onEventSendFailure(eventName: String, reason: Int, requestId: String, throwable: Throwable?)

    fun onEventSendSuccess(eventName: String, requestId: String)
}

class ConvertConfig {
    internal var enableLog = false
    internal var enableReport = false
    internal var params: Map<String, String> = emptyMap()
    internal var channelProvider: ChannelProvider? = null
    internal var deviceIdProvider: DeviceIdProvider? = null
    internal var listener: ConvertEventListener? = null

    fun setEnableLog(enable: Boolean) { enableLog = enable }

    fun setEnableReport(enable: Boolean) { enableReport = enable }

    fun setParams(params: Map<String, String>) { this.params = params }

    fun setChannelProvider(provider: ChannelProvider) { channelProvider = provider }

    fun setDeviceIdProvider(provider: DeviceIdProvider) { deviceIdProvider = provider }

    fun setConvertEventListener(listener: ConvertEventListener) { this.listener = listener }
}

class ConvertSdk private constructor() {
    /**
     * A device without an id gives onReason(REASON_NO_DEVICE_ID); otherwise init succeeds and, with
     * reporting on, the launch event is sent under a request id made from what was read.
     */
    fun init(context: Context, config: ConvertConfig, activity: Activity) {
        val listener = config.listener ?: return
        val channel = config.channelProvider?.get().orEmpty()
        val deviceId = config.deviceIdProvider?.get().orEmpty()
        if (config.enableLog) {
            Log.i("ConvertSdk", "init ${context.packageName} from ${activity.localClassName}, channel=$channel, device=$deviceId, params=${config.params}")
        }
        if (deviceId.isEmpty()) {
            listener.onReason(REASON_NO_DEVICE_ID, null)
            return
        }
        listener.onSuccess()
        if (config.enableReport) {
            val requestId = UUID.nameUUIDFromBytes("$deviceId|$channel|${config.params}".toByteArray()).toString()
            listener.onEventSendSuccess("launch", requestId)
        }
    }

    companion object {
        const val REASON_NO_DEVICE_ID = 1
        private val instance = ConvertSdk()

        @JvmStatic
        fun getInstance() = instance
    }
}
