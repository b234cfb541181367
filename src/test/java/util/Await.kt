package util

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper in steps of 100 ms, up to 30 s, until [condition] holds, while calls go over the network. */
fun awaitUntil(condition: () -> Boolean) {
    // 300 rounds of 100 ms looper time make 30 s; the real 20 ms sleep gives network threads time
    // to deliver results.
    repeat(300) {
        if (condition()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
    // The condition is checked once more after the last round before the test fails.
    assertTrue("condition not met", condition())
}
