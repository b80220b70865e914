package unnamed

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Holds ads while they are on screen so they can be destroyed together. With an [activity] (a
 * LifecycleOwner, as every page of this app is) it releases itself when that activity is destroyed;
 * without one it is the process-wide holder [com.zenvaza.certificate.infra_wc.AdManager.splashAdHolder].
 */
class AdHolder(private val activity: Activity?, private val onRelease: (Activity) -> Unit = {}) {
    private val ads = mutableListOf<Ad>()

    init {
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = release()
        })
    }

    fun track(ad: Ad) {
        if (ad !in ads) ads.add(ad)
    }

    fun untrack(ad: Ad) {
        ads.remove(ad)
    }

    /** Destroys every tracked ad, then calls onRelease with the activity, if there is one. */
    fun release() {
        val tracked = ads.toList()
        ads.clear()
        tracked.forEach { it.destroy() }
        activity?.let(onRelease)
    }
}
