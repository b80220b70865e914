package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.zenvaza.certificate.infra_wc.AdManager

/** Logs how long after the process start each start stage is reached. */
object ApplicationStarter {
    fun release(context: Context) = mark(context, "release")

    fun prepare(context: Context) = mark(context, "prepare")

    private fun mark(context: Context, stage: String) {
        val sinceStart = SystemClock.uptimeMillis() - Process.getStartUptimeMillis()
        Logger.info("TAG.Start", "${context.packageName} $stage, ${sinceStart}ms after process start")
    }
}

/** Logs each trip of the app between foreground and background. */
object EventTracker {
    fun start() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) = Logger.info("TAG.Event", "app_foreground")

            override fun onStop(owner: LifecycleOwner) = Logger.info("TAG.Event", "app_background")
        })
    }
}

/** Reports the device once, and again only when its description changes. */
object DeviceReporter {
    fun start() {
        val store = DeviceStateStore.shared
        val body = listOf(Build.BRAND, Build.MODEL, Build.VERSION.RELEASE, store.androidId).joinToString("|")
        if (body == store.lastDeviceBody) return
        Logger.info("TAG.Device", "device: $body")
        store.lastDeviceBody = body
    }
}

/** Logs an uncaught exception before the handler that was there before it gets it. */
object CrashReporter {
    fun start() {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            Logger.error("TAG.Crash", "${thread.name}: ${Log.getStackTraceString(throwable)}")
            Logger.flush()
            previous?.uncaughtException(thread, throwable)
        }
    }
}

/** Logs when the default network comes and goes. */
object NetworkMonitor {
    fun start() {
        val manager = AdManager.appContext.getSystemService(ConnectivityManager::class.java)
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = Logger.info("TAG.Net", "network available")

            override fun onLost(network: Network) = Logger.info("TAG.Net", "network lost")
        })
    }
}
