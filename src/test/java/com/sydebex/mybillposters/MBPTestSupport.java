/*
 * Shared helpers that run the app's screens in order from the splash screen. Robolectric only
 * records the screens the app starts, so follow takes each recorded intent, checks its class and
 * builds the screen itself, and a screen's result must then be handed back by the caller. Every
 * wait goes through settle, which advances the paused main looper and sleeps in real time between
 * checks so that background threads can finish. clickText and find locate views by the text they
 * show, and describe collects that text for checks.
 */
package com.sydebex.mybillposters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydebex.mybillposters.views.MBPLoginActivity;
import com.sydebex.mybillposters.views.MBPMainActivity;
import com.sydebex.mybillposters.views.MBPSplashScreenActivity;

import androidx.test.platform.app.InstrumentationRegistry;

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
		// The limit is twenty seconds of wall-clock time, measured with nanoTime.
		long aEnd = System.nanoTime() + 20_000_000_000L;
		while (true) {
			// Each round first runs 100 ms of looper time, so delayed posts fire, then tests the
			// condition; a condition already true at entry still costs one step.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (aDone.getAsBoolean()) {
				return;
			}
			if (System.nanoTime() > aEnd) {
				throw new AssertionError("timed out waiting for the app");
			}
			try {
				// The short real sleep gives background threads time to post their results to the
				// looper.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the next screen the app starts, checks its class and brings it up. */
	public static <T extends Activity> T follow(Class<T> aExpected) {
		// A one-element array lets the lambda keep the intent it took, since a lambda cannot
		// assign a local.
		final Intent[] aNext = new Intent[1];
		// Each poll removes the intent, so every follow consumes exactly one start, and a screen
		// started earlier and not yet taken fails the class check.
		settle(() -> (aNext[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		// An intent started with no component, such as an implicit one, fails here.
		assertNotNull(aNext[0].getComponent());
		assertEquals(aExpected.getName(), aNext[0].getComponent().getClassName());
		// The screen is built with the started intent, so its extras reach it, and setup takes it
		// through create, start and resume.
		T aActivity = Robolectric.buildActivity(aExpected, aNext[0]).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return aActivity;
	}

	/** Starts the app as its launcher does and signs in with the given Facebook account. */
	public static MBPMainActivity startSignedIn(String aFacebookId) {
		// The account goes in as system properties keyed stub.facebook.*, which stay set for the
		// rest of the JVM until the next call replaces them.
		System.setProperty("stub.facebook.id", aFacebookId);
		System.setProperty("stub.facebook.name", "User " + aFacebookId);
		System.setProperty("stub.facebook.email", aFacebookId + "@mail.example");
		// The splash screen is built as the launcher would start it, and the login screen it
		// starts is then followed.
		Robolectric.buildActivity(MBPSplashScreenActivity.class).setup();
		MBPLoginActivity aLogin = follow(MBPLoginActivity.class);
		aLogin.findViewById(R.id.activity_mbp_login_BTN_fb).performClick();
		return follow(MBPMainActivity.class);
	}

	/** Gives the device a fix at the given place, as its GPS would. */
	public static void setLocation(double aLatitude, double aLongitude) {
		Application aApp = RuntimeEnvironment.getApplication();
		// Both location permissions are granted so that the app's permission checks pass, and GPS
		// is enabled before the fix arrives.
		shadowOf(aApp).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
				android.Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager aManager = (LocationManager) aApp.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(aManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location aFix = new Location(LocationManager.GPS_PROVIDER);
		aFix.setLatitude(aLatitude);
		aFix.setLongitude(aLongitude);
		// The fix is stamped with the current time, then delivered to the manager's listeners and
		// kept as its last known GPS fix.
		aFix.setTime(System.currentTimeMillis());
		shadowOf(aManager).simulateLocation(aFix);
	}

	/** Pauses the screen and resumes it, as going on to the next screen and coming back does. */
	public static void comeBack(Activity aActivity) {
		// Only pause and resume are called, not stop and start.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(aActivity);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(aActivity);
	}

	/** Clicks the view that shows the given label; true when a click handler ran. */
	public static boolean clickText(Activity aActivity, int aLabel) {
		View aView = find(aActivity.getWindow().getDecorView(), aActivity.getString(aLabel));
		// The label's text is the failure message when no view shows it.
		assertNotNull(aActivity.getString(aLabel), aView);
		// performClick returns true only when a click listener was set.
		return aView.performClick();
	}

	/** The first view, in layout order, that shows the given text; null if none does. */
	public static View find(View aView, String aText) {
		// The search is depth first, checking a parent before its children; contentEquals compares
		// the characters of the shown CharSequence, and views of any visibility are searched.
		if (aView instanceof TextView && aText.contentEquals(((TextView) aView).getText())) {
			return aView;
		}
		for (int i = 0; aView instanceof ViewGroup && i < ((ViewGroup) aView).getChildCount(); i++) {
			View aFound = find(((ViewGroup) aView).getChildAt(i), aText);
			if (aFound != null) {
				return aFound;
			}
		}
		return null;
	}

	/** The screen's name and the texts it shows, in layout order. */
	public static String describe(Activity aActivity) {
		StringBuilder aOut = new StringBuilder(aActivity.getClass().getSimpleName());
		collectTexts(aActivity.getWindow().getDecorView(), aOut);
		return aOut.toString();
	}

	private static void collectTexts(View aView, StringBuilder aOut) {
		// A view that is not VISIBLE is skipped along with all its children, so hidden text never
		// appears.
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
