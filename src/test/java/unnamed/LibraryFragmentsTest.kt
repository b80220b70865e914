/*
 * Tests small library pieces in isolation: the XxHash32 digest, ByteBuffer bounds, CallerFrames,
 * the main dispatcher, the system-property readers, ThrowableMapper and SelectBuilder. The
 * file-level Suppress lets the tests reach internal kotlinx.coroutines members, which
 * selectBuilder needs to cast to the library's select builder.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.os.Looper
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.Channel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Odd hands its parent a changed message; throwableMapper expects no copy for it.
 */
class Odd(m: String) : Exception("!$m")

@RunWith(RobolectricTestRunner::class)
class LibraryFragmentsTest {
    /**
     * Passes only when f throws an instance of T.
     */
    private inline fun <reified T : Throwable> fails(f: () -> Unit) = assertTrue(runCatching(f).exceptionOrNull() is T)

    @Test
    fun xxHash32() {
        // All pieces go into one hasher before finish, so a split input must give the same digest
        // as the whole.
        fun h(vararg p: String) = XxHash32().apply { p.forEach { val b = it.toByteArray(); update(b, 0, b.size) } }.finish()
        assertEquals(listOf(0x02cc5d05L, 0x550d7456L, 0x32d153ffL, 0xc2c45b69L, 0xe2293b2fL),
            listOf("", "a", "abc", "0123456789abcdef", "Nobody inspects the spammish repetition").map { h(it) })
        assertEquals(0xe2293b2fL, h("Nobody inspe", "cts the spammish repetition"))
    }

    @Test
    fun byteBufferAndFrames() {
        val b = ByteBuffer(2)
        b.append(1)
        assertArrayEquals(byteArrayOf(1), b.toByteArray())
        b.append(2)
        // A third byte past capacity 2 throws, and the contents stay as they were.
        fails<ArrayIndexOutOfBoundsException> { b.append(3) }
        assertArrayEquals(byteArrayOf(1, 2), b.toByteArray())
        val c = CallerFrames()
        // Each frame names its probe class and the CallerFrames.java line where it was made.
        assertEquals(StackTraceElement("TraceProbeA", "getFirstCallerFrame", "CallerFrames.java", 10), c.firstCallerFrame)
        assertEquals(StackTraceElement("TraceProbeB", "getSecondCallerFrame", "CallerFrames.java", 15), c.secondCallerFrame)
    }

    @Test
    fun mainDispatcher() {
        val m = MainDispatchers.getMainDispatcher()
        assertEquals("Dispatchers.Main" to "Dispatchers.Main.immediate", "$m" to "${m.immediate}")
        // Parallelism 2 returns the same dispatcher; 0 is rejected.
        assertSame(m, m.limitedParallelism(2))
        fails<IllegalArgumentException> { m.limitedParallelism(0) }
        val ran = mutableListOf<Any>()
        CoroutineScope(m).launch { ran += 1 }
        CoroutineScope(m.immediate).launch { ran += 2 }
        // The immediate dispatcher runs the block at once on the main thread; the plain one posts
        // it, so it runs only when the looper idles.
        assertEquals(listOf(2), ran)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(2, 1), ran)
    }

    @Test
    fun properties() {
        System.setProperty("lf.n", "5"); System.setProperty("lf.x", "x"); System.setProperty("lf.b", "TRUE")
        // 5 lies inside 5..5 and is returned; a missing name gives the default 9 without a range
        // check, though 9 is outside 1..2.
        assertEquals(5, SystemPropertiesKt.getIntProperty("lf.n", 1, 5, 5))
        assertEquals(9L, SystemPropertiesKt.getLongProperty("lf.none", 9, 1, 2))
        fails<IllegalStateException> { SystemPropertiesKt.getIntProperty("lf.n", 1, 6, 9) }
        fails<IllegalStateException> { SystemPropertiesKt.getLongProperty("lf.n", 1, 1, 4) }
        // A value that is not a number fails as well.
        fails<IllegalStateException> { SystemPropertiesKt.getIntProperty("lf.x", 1, 1, 9) }
        // With 12 as the fifth argument, 5 is returned; with 4 the same read fails.
        assertEquals(5, SystemPropertiesKt.getIntPropertyDefault("lf.n", 1, 9, 0, 12, null))
        assertEquals(5L, SystemPropertiesKt.getLongPropertyDefault("lf.n", 1, 9, 0, 12, null))
        fails<IllegalStateException> { SystemPropertiesKt.getIntPropertyDefault("lf.n", 1, 9, 0, 4, null) }
        // Uppercase TRUE reads as true, and a missing name gives the default.
        assertTrue(SystemPropertiesKt.getBooleanProperty("lf.b", false) && SystemPropertiesKt.getBooleanProperty("lf.none", true))
    }

    @Test
    fun throwableMapper() {
        val e = IllegalStateException("m", Error())
        val copy = ThrowableMapper.get(e.javaClass)(e)!!
        // The copy is a new instance of the same class, with the same message and the same cause
        // object.
        assertTrue(copy !== e && copy.javaClass == e.javaClass && copy.message == "m" && copy.cause === e.cause)
        assertNull(ThrowableMapper.get(Odd::class.java)(Odd("m")))
    }

    @Test
    fun selectBuilder() = runBlocking {
        val a = Channel<Int>(1)
        val c = Channel<Int>(1)
        // Registers receive clauses on both channels and returns the chosen clause's result, or
        // suspends until a channel has a value.
        suspend fun pick() = suspendCoroutineUninterceptedOrReturn<String> { u ->
            val s = SelectBuilder(u)
            (s as kotlinx.coroutines.selects.SelectBuilder<String>).apply { a.onReceive { "a$it" }; c.onReceive { "c$it" } }
            s.initSelectResult()
        }
        c.send(2)
        // Only c holds a value, so its clause wins.
        assertEquals("c2", pick())
        launch { a.send(1) }
        // Nothing is buffered: pick suspends until the launched coroutine sends 1 on a.
        assertEquals("a1", pick())
    }
}
