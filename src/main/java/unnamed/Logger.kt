package unnamed

import android.util.Log

/**
 * The app's log: every line goes to the platform log under its tag.
 */
object Logger {
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun log(tag: String, msg: String) {
        Log.v(tag, msg)
    }

    /** Pushes out what the standard streams still buffer, where the host writes the log. */
    fun flush() {
        System.out.flush()
        System.err.flush()
    }
}
