/*
 * Checks the first start from the splash screen. It must copy the database into the app's database
 * path and open login with the Facebook button shown and enabled. A later start must leave that
 * copy alone.
 */
package com.sydebex.mybillposters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.sydebex.mybillposters.views.MBPLoginActivity;
import com.sydebex.mybillposters.views.MBPSplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The start: the launcher opens the splash, which copies the database once and opens the login screen. */
@RunWith(MBPTestRunner.class)
public class MBPStartTest {

	@Test
	public void startReachesLoginAndCopiesTheDatabaseOnce() {
		// The database must be absent at first, so any file found later was copied by this start.
		File aDatabase = RuntimeEnvironment.getApplication().getDatabasePath(MBPSplashScreenActivity.DATABASE_NAME);
		assertFalse(aDatabase.exists());

		Robolectric.buildActivity(MBPSplashScreenActivity.class).setup();
		MBPLoginActivity aLogin = MBPTestSupport.follow(MBPLoginActivity.class);
		System.out.println("Screen reached: " + MBPTestSupport.describe(aLogin));

		assertTrue(aDatabase.length() > 0);
		Button aFacebookBtn = (Button) aLogin.findViewById(R.id.activity_mbp_login_BTN_fb);
		assertTrue(aFacebookBtn.isShown());
		assertTrue(aFacebookBtn.isEnabled());

		long aCopied = aDatabase.lastModified();
		// The file is backdated by 60 000 ms. A second copy would stamp the current time, so an
		// unchanged, backdated time proves the copy ran only once.
		aDatabase.setLastModified(aCopied - 60_000);
		Robolectric.buildActivity(MBPSplashScreenActivity.class).setup();
		MBPTestSupport.follow(MBPLoginActivity.class);
		assertEquals(aCopied - 60_000, aDatabase.lastModified());
	}
}
