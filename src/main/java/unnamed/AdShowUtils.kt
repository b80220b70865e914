package unnamed

import android.app.Activity

/** The ad shown once the host app's business id is known. */
object AdShowUtils {
    /** Starts an interstitial for [businessId], which travels in the ad's extras. */
    fun show(activity: Activity, businessId: String) {
        AdLoaders.startInterstitialAd(activity, mapOf("businessId" to businessId))
    }
}
