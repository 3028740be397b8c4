/*
 * Runs the main looper and tests the condition up to 400 times, sleeping 25 ms between tries, so
 * about ten seconds in all. When time runs out it returns silently, so the caller has to check the
 * outcome itself.
 */
package com.telvinex.fantacygirl;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until the condition holds: AsyncTasks and IntentServices work on real threads. */
public final class MainLooper {
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(25);
		}
	}
}
