package unnamed

import android.app.Activity
import android.view.Window
import android.view.WindowManager

/** Gives a splash page a full-screen window with no title; runs before the page's content is set. */
object WindowStyle {
    fun apply(activity: Activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE)
        activity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}
