/*
 * Builds the view of SplashViewImpl at xhdpi density and checks how its string settings are read.
 * An unparseable colour falls back to white. The bottom margin comes from the dp string, or is 40
 * dp when it is missing or unparseable. Image paths are loaded as assets, and a thumb image
 * decides whether the SeekBar or the ProgressBar shows.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class SplashViewImplTest {
    /**
     * One colour string fills all three colour arguments, so one bad value covers every colour.
     */
    private fun view(bg: String?, color: String?, margin: String?, thumb: String?) =
        SplashViewImpl(bg, color, "Loading", color, color, margin, thumb).createView(RuntimeEnvironment.getApplication())

    @Test
    fun badColoursAndBottomMargin() {
        // xhdpi: 1 dp = 2 px.
        for ((margin, px) in listOf("24" to 48, "abc" to 80, null to 80)) {
            // An empty thumb counts as no thumb, which leaves the ProgressBar visible.
            val v = view(null, "nope", margin, "")
            assertEquals(Color.WHITE, v.findViewById<TextView>(R.id.tv_text).currentTextColor)
            val pb = v.findViewById<ProgressBar>(R.id.pb_progress)
            assertEquals(Color.WHITE, (pb.background as GradientDrawable).color!!.defaultColor)
            assertEquals(View.VISIBLE, pb.visibility)
            assertEquals(View.GONE, v.findViewById<View>(R.id.sb_progress).visibility)
            // "24" gives 24 × 2 = 48 px, while "abc" and null both fall back to 80 px, which is 40
            // dp.
            assertEquals(px, (v.findViewById<View>(R.id.v_bottom).layoutParams as MarginLayoutParams).bottomMargin)
        }
    }

    @Test
    fun assetsFromFlutterAssets() {
        val v = view("images/splash_bg.png", null, null, "images/splash_thumb.png")
        // 64 and 24 are the decoded pixel widths of the two asset images.
        assertEquals(64, (v.findViewById<View>(R.id.iv_splash).background as BitmapDrawable).bitmap.width)
        val sb = v.findViewById<SeekBar>(R.id.sb_progress)
        assertEquals(24, (sb.thumb as BitmapDrawable).bitmap.width)
        assertEquals(View.VISIBLE, sb.visibility)
        assertEquals(View.GONE, v.findViewById<View>(R.id.pb_progress).visibility)
        // A missing asset throws IOException out of createView and gets no fallback.
        assertThrows(IOException::class.java) { view("images/none.png", null, null, null) }
    }
}
