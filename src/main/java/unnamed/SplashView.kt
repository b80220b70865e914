package unnamed

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/** Marks the splash types. */
interface SplashBase

/** Marks a page that hosts a splash. */
interface SplashHost

/** The splash page's content: built once, then it holds the ad container and animates the bar. */
interface SplashView : SplashBase {
    val container: FrameLayout

    fun createView(context: Context): View

    fun startAnimation()

    fun stopAnimation()

    fun onDismiss()
}

/** A splash in progress. */
class SplashSession
