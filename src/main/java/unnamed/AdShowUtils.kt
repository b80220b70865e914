package unnamed

import android.app.Activity
import com.zenvaza.certificate.infra_wc.AdManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** The ad shown once the host app's business id is known. */
object AdShowUtils {
    /**
     * Starts an interstitial for [businessId], which travels in the ad's extras, once init has
     * settled: at once when it already has.
     */
    fun show(activity: Activity, businessId: String) {
        AdManager.appScope.launch {
            AdManager.initState.first { it is AdManager.InitState.Ready }
            AdLoaders.startInterstitialAd(activity, mapOf("businessId" to businessId))
        }
    }
}
