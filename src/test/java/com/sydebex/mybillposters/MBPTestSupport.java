package com.sydebex.mybillposters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the app's screens as its host would: the main looper, background tasks and started screens. */
public final class MBPTestSupport {

	private MBPTestSupport() {
	}

	/** Runs the main looper, letting time, background tasks and posted work go on, until done holds. */
	public static void settle(BooleanSupplier aDone) {
		long aEnd = System.nanoTime() + 20_000_000_000L;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (aDone.getAsBoolean()) {
				return;
			}
			if (System.nanoTime() > aEnd) {
				throw new AssertionError("timed out waiting for the app");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the next screen the app starts, checks its class and brings it up. */
	public static <T extends Activity> T follow(Class<T> aExpected) {
		final Intent[] aNext = new Intent[1];
		settle(() -> (aNext[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertNotNull(aNext[0].getComponent());
		assertEquals(aExpected.getName(), aNext[0].getComponent().getClassName());
		T aActivity = Robolectric.buildActivity(aExpected, aNext[0]).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return aActivity;
	}

	/** The screen's name and the texts it shows, in layout order. */
	public static String describe(Activity aActivity) {
		StringBuilder aOut = new StringBuilder(aActivity.getClass().getSimpleName());
		collectTexts(aActivity.getWindow().getDecorView(), aOut);
		return aOut.toString();
	}

	private static void collectTexts(View aView, StringBuilder aOut) {
		if (aView.getVisibility() != View.VISIBLE) {
			return;
		}
		if (aView instanceof TextView && ((TextView) aView).getText().length() > 0) {
			aOut.append("\n  ").append(aView.getClass().getSimpleName()).append(": ")
					.append(((TextView) aView).getText());
		}
		if (aView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++) {
				collectTexts(((ViewGroup) aView).getChildAt(i), aOut);
			}
		}
	}
}
