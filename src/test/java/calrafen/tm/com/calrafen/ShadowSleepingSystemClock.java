package calrafen.tm.com.calrafen;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The host's SystemClock (robolectric.properties): SystemClock.sleep on the app's own threads waits
 * as on a device. Robolectric's clock only jumps ahead there, which turns a thread that sleeps between
 * posts (the home ticker) into a loop that floods the main looper. On the main thread it jumps as before.
 * A thread that wakes after its test has ended stops there: nothing ends the test's screens, and its next
 * post would run in a later test, with the ended test's context.
 */
@Implements(SystemClock.class)
public class ShadowSleepingSystemClock extends ShadowPausedSystemClock {
    private static volatile int testsEnded;

    /** Called as each test ends. */
    static void testEnded() {
        testsEnded++;
    }

    @Implementation
    protected static void sleep(long millis) {
        if (Looper.getMainLooper().isCurrentThread()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        int test = testsEnded;
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (test != testsEnded) {
            throw new ThreadDeath(); // ends the thread without a trace
        }
    }
}
