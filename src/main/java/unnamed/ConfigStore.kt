/*
 * Does work only when an activity is destroyed. Every other lifecycle callback is left empty.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.zenvaza.certificate.infra_wc.AdManager

/** Drops AdManager's host activity once that activity is destroyed, so no later call reaches it. */
class ConfigStore : Application.ActivityLifecycleCallbacks {
    override fun onActivityDestroyed(activity: Activity) {
        // Uses an identity check, so only the exact instance AdManager holds clears activityRef.
        // Destroying another instance, even of the same class, leaves it set.
        if (AdManager.currentActivity === activity) {
            AdManager.activityRef = null
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
