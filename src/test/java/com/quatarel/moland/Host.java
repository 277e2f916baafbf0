package com.quatarel.moland;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The host's part in a run: the main looper, which Robolectric keeps paused. */
public final class Host {

    /** Runs the main looper until done holds (the app's HTTP replies arrive on other threads), at most timeoutMs. */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Lets time pass on the main looper (delayed jobs such as the start-up requests run). */
    public static void pass(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }
}
