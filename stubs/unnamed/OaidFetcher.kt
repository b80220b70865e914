// Stand-in for the phone maker's OAID (open anonymous device identifier) service, which only exists on
// some Android phones: it answers with the OAID the device holds in its global setting "oaid", "" when
// there is none, on the main looper as the service's callback would arrive.
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.Settings

object OaidFetcher {
    fun fetch(context: Context, callback: (String) -> Unit) {
        val oaid = Settings.Global.getString(context.contentResolver, "oaid").orEmpty()
        Handler(Looper.getMainLooper()).post { callback(oaid) }
    }
}
