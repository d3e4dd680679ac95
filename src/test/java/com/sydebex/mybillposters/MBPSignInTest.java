/*
 * Drives the Facebook sign-in from the splash and login screens under Robolectric, with the
 * signed-in identity chosen through the stub.facebook.id and stub.facebook.email system
 * properties. Each test starts at the splash screen and presses the login button. It then checks
 * where the app went, which alert it showed, the stored FBId preference, or how often markers
 * appear in mbplog.txt on external storage. Kept sign-in state lives in the app's files directory,
 * so clearSignIn forces the next attempt to start from nothing.
 */
package com.sydebex.mybillposters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.facebook.Session;
import com.sydebex.mybillposters.models.MBPUserObject;
import com.sydebex.mybillposters.views.MBPLoginActivity;
import com.sydebex.mybillposters.views.MBPMainActivity;
import com.sydebex.mybillposters.views.MBPSplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** Sign in with Facebook from the login screen, and what stops it. */
@RunWith(MBPTestRunner.class)
public class MBPSignInTest {

	@Test
	public void signInStoresTheIdAndTheNextStartSignsInWithoutTheButton() {
		// The id passed here must come back from the FBId preference; the empty default makes a
		// missing value fail the comparison.
		MBPTestSupport.startSignedIn("5001");
		assertEquals("5001", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("FBId", ""));

		// The second start reaches the main screen straight from login with no button click,
		// because the stored sign-in is used.
		Robolectric.buildActivity(MBPSplashScreenActivity.class).setup();
		MBPTestSupport.follow(MBPLoginActivity.class);
		MBPTestSupport.follow(MBPMainActivity.class);
	}

	@Test
	public void eachSignInSendsTheProfileOnceWithItsSessionsOwnToken() throws Exception {
		MBPTestSupport.startSignedIn("5004");
		// The account returns with no kept sign-in, and then with its session kept but not its Parse user.
		clearSignIn();
		assertSignedInOnce();
		new File(RuntimeEnvironment.getApplication().getFilesDir(), "stub_parse_user.json").delete();
		assertSignedInOnce();
	}

	@Test
	public void signInGoesOnWhenItsLogFileCantBeMade() {
		File aLog = new File(Environment.getExternalStorageDirectory(), "mbplog.txt");
		// A directory at the log's path means the log file cannot be created there; the assertion
		// makes sure the directory really exists, so the case is actually exercised.
		assertTrue(aLog.mkdirs());
		try {
			MBPTestSupport.startSignedIn("5005");
		} finally {
			// The directory is empty, so delete removes it even when sign-in throws, and later
			// tests can write the log again.
			aLog.delete();
		}
	}

	@Test
	public void cancelledSignInStaysOnTheLoginScreenWithTheButtonEnabled() {
		// With no id set, the click is expected to end as a cancelled sign-in.
		System.clearProperty("stub.facebook.id");
		MBPLoginActivity aLogin = openLogin();
		aLogin.findViewById(R.id.activity_mbp_login_BTN_fb).performClick();
		MBPTestSupport.settle(() -> true);

		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(aLogin.findViewById(R.id.activity_mbp_login_BTN_fb).isEnabled());
		assertFalse(aLogin.isFinishing());
	}

	@Test
	public void refusedRegistrationAndInactiveUserShowTheirAlertsAndStay() {
		System.setProperty("stub.facebook.id", "5003");
		// With the email cleared, registration is expected to be refused.
		System.clearProperty("stub.facebook.email");
		assertSignInRefused(R.string.alert_msg_reg_fail);

		// stubs/server/data/users.json holds this account as inactive.
		System.setProperty("stub.facebook.id", "100000000000003");
		System.setProperty("stub.facebook.email", "inactive@mail.example");
		// This drops what the refused attempt kept, so the inactive account signs in from scratch.
		clearSignIn();
		assertSignInRefused(R.string.alert_msg_inactive_user);
	}

	@Test
	public void noNetworkShowsTheNetworkAlert() {
		ConnectivityManager aManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means there is no connection; the alert appears on opening login,
		// before any click.
		shadowOf(aManager).setActiveNetworkInfo(null);
		openLogin();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.alert_msg_networkfail),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	private static MBPLoginActivity openLogin() {
		Robolectric.buildActivity(MBPSplashScreenActivity.class).setup();
		return MBPTestSupport.follow(MBPLoginActivity.class);
	}

	private static void clearSignIn() {
		// Only top-level entries are removed; File.delete fails silently on a non-empty directory.
		for (File aFile : RuntimeEnvironment.getApplication().getFilesDir().listFiles()) {
			aFile.delete();
		}
	}

	/** Signs in from the button: one profile request and one call to the service, with the session's token. */
	private static void assertSignedInOnce() throws Exception {
		MBPLoginActivity aLogin = openLogin();
		aLogin.findViewById(R.id.activity_mbp_login_BTN_fb).performClick();
		MBPTestSupport.follow(MBPMainActivity.class);
		String aLog = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "mbplog.txt").toPath()));
		// The -1 limit keeps trailing empty pieces, so pieces minus one counts every occurrence: a
		// log ending in the marker splits into two pieces, giving 1, where the default limit would
		// give 0.
		assertEquals(1, aLog.split("Inside makeme request", -1).length - 1);
		assertEquals(1, aLog.split("Before calling web service", -1).length - 1);
		// The private field is read by reflection; its password must equal the active session's
		// access token.
		Field aUser = MBPLoginActivity.class.getDeclaredField("myUserObject");
		aUser.setAccessible(true);
		assertEquals(Session.getActiveSession().getAccessToken(), ((MBPUserObject) aUser.get(aLogin)).getMyPassword());
	}

	private static void assertSignInRefused(int aMessage) {
		MBPLoginActivity aLogin = openLogin();
		aLogin.findViewById(R.id.activity_mbp_login_BTN_fb).performClick();
		String aExpected = aLogin.getString(aMessage);
		// The wait also matches the message text, so an alert left over from an earlier attempt
		// does not satisfy it.
		MBPTestSupport.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& aExpected.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
	}
}
