package biz.norlezo.cloudsee.dingding;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep on the app's own background threads sleeps for real, as on a device; Robolectric's
 * clock only jumps ahead, which turns the app's timed loops (the weekend banner's autoplay) into busy loops.
 */
@Implements(SystemClock.class)
public class RealSleepSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        // The main looper keeps Robolectric's paused clock, so tests still control its time.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the sleeping thread's loop can see it and stop.
            Thread.currentThread().interrupt();
        }
    }
}
