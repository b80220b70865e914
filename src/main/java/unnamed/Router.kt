package unnamed

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.zenvaza.certificate.infra_wc.AdManager

/** Makes the intents that open the app's pages from outside any activity. */
class Router {
    private lateinit var application: Application

    fun init(application: Application) {
        this.application = application
    }

    fun intentFor(cls: Class<out Activity>) = Intent(application, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}

/** Opens the hot splash page when there is a splash to show and the hot splash rule allows it. */
class Repository {
    fun launch(intent: Intent, splashParams: SplashParams?, cls: Class<out Activity>) {
        if (splashParams == null) {
            Logger.info("TAG.Lo.Splash", "no splash params, ${cls.simpleName} not opened")
            return
        }
        if (DeviceStateStore.shared.getMHotSplash()) {
            AdManager.appContext.startActivity(intent)
        }
    }
}
