/*
 * Robolectric tests that start the app signed in under a given id and drive the main screen. They
 * cover the view-distance seek bar and its stored preferences, the side drawer and the screens its
 * items and the main buttons start, the info and web view screens, the new-post choices, and the
 * exit dialog. A started screen is checked in one of two ways: it is brought up with
 * MBPTestSupport.follow, or assertStarted reads only the intent that started it. settleDrawn
 * replaces the plain settle wherever the drawer has to finish sliding.
 */
package com.sydebex.mybillposters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sydebex.mybillposters.views.MBPInfoActivity;
import com.sydebex.mybillposters.views.MBPLoginActivity;
import com.sydebex.mybillposters.views.MBPMainActivity;
import com.sydebex.mybillposters.views.MBPMyDesignsActivity;
import com.sydebex.mybillposters.views.MBPMyPostsActivity;
import com.sydebex.mybillposters.views.MBPNewPostActivity;
import com.sydebex.mybillposters.views.MBPSavedActivity;
import com.sydebex.mybillposters.views.MBPSplashScreenActivity;
import com.sydebex.mybillposters.views.MBPWebViewActivity;
import com.sydebex.mybillposters.views.communityboard.MBPCBTemplateActivity;
import com.sydebex.mybillposters.views.communityboard.MBPCommunityBoardActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPSLTypeOfPostActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPShopWindowActivity;
import com.sydebex.mybillposters.views.telegraphpole.MBPTPTemplateActivity;
import com.sydebex.mybillposters.views.telegraphpole.MBPTelegraphPoleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** The main screen's jobs: view distance, side menu, info, new post and exit. */
@RunWith(MBPTestRunner.class)
public class MBPMainScreenTest {

	@Test
	public void viewDistanceIsStoredShownAndRestoredOnTheNextStart() {
		// Moving the seek bar to 1500 must store the raw progress and also a derived view area.
		// The checks below pin that 1500 becomes the string 2000.0, and that the label shows it
		// without the decimal.
		MBPMainActivity aMain = MBPTestSupport.startSignedIn("5101");
		((SeekBar) aMain.findViewById(R.id.activity_mbp_main_SB_seekbar)).setProgress(1500);

		SharedPreferences aPrefs = PreferenceManager.getDefaultSharedPreferences(aMain);
		// The progress is kept as an int under progresValue and the area as a string under
		// viewArea. The 0 and empty defaults make a missing key fail the check.
		assertEquals(1500, aPrefs.getInt("progresValue", 0));
		assertEquals("2000.0", aPrefs.getString("viewArea", ""));
		String aLabel = "View area: 2000 m";
		assertEquals(aLabel, distanceLabel(aMain));

		// A fresh splash launch walks through login to a new main screen, which must read the
		// stored progress back. Both the seek bar position and the label have to match the earlier
		// 1500 and 2000 m.
		Robolectric.buildActivity(MBPSplashScreenActivity.class).setup();
		MBPTestSupport.follow(MBPLoginActivity.class);
		MBPMainActivity aNext = MBPTestSupport.follow(MBPMainActivity.class);
		assertEquals(1500, ((SeekBar) aNext.findViewById(R.id.activity_mbp_main_SB_seekbar)).getProgress());
		assertEquals(aLabel, distanceLabel(aNext));
	}

	@Test
	public void sideMenuOpensAndClosesAndEachItemOpensItsScreen() {
		MBPMainActivity aMain = MBPTestSupport.startSignedIn("5102");
		DrawerLayout aDrawer = (DrawerLayout) aMain.findViewById(R.id.drawer_layout);
		View aMenu = aMain.findViewById(R.id.left_drawer);

		// The drawer is opened and closed through its own labelled buttons, and each step waits
		// with drawn frames until the slide has ended.
		assertTrue(MBPTestSupport.clickText(aMain, R.string.label_menu));
		settleDrawn(aMain, () -> aDrawer.isDrawerOpen(aMenu));
		assertTrue(MBPTestSupport.clickText(aMain, R.string.label_close));
		settleDrawn(aMain, () -> !aDrawer.isDrawerVisible(aMenu));

		int[] aItems = { R.string.label_info, R.string.label_new_post, R.string.label_my_designs, R.string.label_saved,
				R.string.label_my_posts };
		Class<?>[] aScreens = { MBPInfoActivity.class, MBPNewPostActivity.class, MBPMyDesignsActivity.class,
				MBPSavedActivity.class, MBPMyPostsActivity.class };
		// The menu is reopened for every item because choosing one starts its screen and closes
		// the drawer. The last wait in the loop confirms the drawer is closed before the next
		// round.
		for (int i = 0; i < aItems.length; i++) {
			assertTrue(MBPTestSupport.clickText(aMain, R.string.label_menu));
			settleDrawn(aMain, () -> aDrawer.isDrawerOpen(aMenu));
			assertTrue(MBPTestSupport.clickText(aMain, aItems[i]));
			assertStarted(aScreens[i]);
			settleDrawn(aMain, () -> !aDrawer.isDrawerVisible(aMenu));
		}

		// These three buttons sit on the main screen itself, so no drawer is opened, and each must
		// start its board's browse screen.
		assertTrue(MBPTestSupport.clickText(aMain, R.string.label_telegraph_pole));
		assertStarted(MBPTelegraphPoleActivity.class);
		assertTrue(MBPTestSupport.clickText(aMain, R.string.label_shop_window));
		assertStarted(MBPShopWindowActivity.class);
		assertTrue(MBPTestSupport.clickText(aMain, R.string.label_community_board));
		assertStarted(MBPCommunityBoardActivity.class);
	}

	@Test
	public void infoLoadsFaqThenAboutAndBackCloses() throws IOException {
		MBPMainActivity aMain = MBPTestSupport.startSignedIn("5103");
		assertTrue(MBPTestSupport.clickText(aMain, R.string.label_info));
		// The info screen opens on the FAQ page. Tapping the About radio button reloads the same
		// web view with the about URL, and assertServed checks that each address really answers
		// with the expected page title.
		MBPInfoActivity aInfo = MBPTestSupport.follow(MBPInfoActivity.class);
		WebView aPage = (WebView) aInfo.findViewById(R.id.activity_mbp_info_WV);
		assertEquals(aInfo.getString(R.string.url_info_faq), shadowOf(aPage).getLastLoadedUrl());
		assertServed(shadowOf(aPage).getLastLoadedUrl(), "Frequently asked questions");
		aInfo.findViewById(R.id.activity_mbp_info_RB_about).performClick();
		assertEquals(aInfo.getString(R.string.url_info_about), shadowOf(aPage).getLastLoadedUrl());
		assertServed(shadowOf(aPage).getLastLoadedUrl(), "About");
		// Back on the info screen finishes the screen rather than stepping back within its web
		// view.
		assertTrue(MBPTestSupport.clickText(aInfo, R.string.label_back));
		assertTrue(aInfo.isFinishing());

		// The detail screens open a post's website this way.
		Intent aWebsite = new Intent(aMain, MBPWebViewActivity.class).putExtra("Title", "Bakery")
				.putExtra("Url", "www.bakery.example");
		Activity aWeb = Robolectric.buildActivity(MBPWebViewActivity.class, aWebsite).setup().get();
		assertEquals("Bakery", ((TextView) aWeb.findViewById(R.id.activity_webview_TXT_title)).getText().toString());
		WebView aSite = aWeb.findViewById(R.id.activity_webview_WV);
		assertEquals("http://www.bakery.example", shadowOf(aSite).getLastLoadedUrl());
		// Three history entries give the web view pages to go back through, so the back key is
		// expected to step back rather than close the screen.
		for (String aVisited : new String[] { "http://www.bakery.example", "http://www.bakery.example/bread", "http://www.bakery.example/cakes" }) {
			shadowOf(aSite).pushEntryToHistory(aVisited);
		}
		// The back key's down and up events, as the view hands them to its key listener.
		View.OnKeyListener aKeys = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(aSite, "getListenerInfo"), "mOnKeyListener");
		aKeys.onKey(aSite, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		aKeys.onKey(aSite, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Both halves of one press are sent, yet exactly one goBack is expected, so the listener
		// must act on only one of the two events.
		assertEquals(1, shadowOf(aSite).getGoBackInvocations());
	}

	@Test
	public void newPostOpensEachKindsFirstStep() {
		MBPMainActivity aMain = MBPTestSupport.startSignedIn("5104");
		// The shop window leads to choosing a type of post, while the board and the pole go
		// straight to their templates. The screens are only checked as started, never brought up,
		// so aNewPost stays in front for the next tap.
		assertTrue(MBPTestSupport.clickText(aMain, R.string.label_new_post));
		MBPNewPostActivity aNewPost = MBPTestSupport.follow(MBPNewPostActivity.class);
		assertTrue(MBPTestSupport.clickText(aNewPost, R.string.label_shop_window));
		assertStarted(MBPSLTypeOfPostActivity.class);
		assertTrue(MBPTestSupport.clickText(aNewPost, R.string.label_community_board));
		assertStarted(MBPCBTemplateActivity.class);
		assertTrue(MBPTestSupport.clickText(aNewPost, R.string.label_telegraph_pole));
		assertStarted(MBPTPTemplateActivity.class);
	}

	@Test
	public void exitAsksAndOkClearsTheDataSoTheNextStartAsksForSignIn() {
		MBPMainActivity aMain = MBPTestSupport.startSignedIn("5105");
		// The signed-in start has already created the database file that exit is expected to
		// remove.
		File aDatabase = aMain.getDatabasePath(MBPSplashScreenActivity.DATABASE_NAME);
		assertTrue(aDatabase.exists());

		// Cancel on the exit dialog only dismisses it and leaves the main screen running.
		aMain.onBackPressed();
		AlertDialog aDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(aMain.getString(R.string.alert_exit_msg), shadowOf(aDialog).getMessage().toString());
		aDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		MBPTestSupport.settle(() -> !aDialog.isShowing());
		assertFalse(aMain.isFinishing());

		// OK kills the app's process and deletes both the database file and the shared_prefs
		// folder, so nothing of the sign-in survives.
		aMain.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MBPTestSupport.settle(() -> ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(aDatabase.exists());
		assertFalse(new File(aMain.getDataDir(), "shared_prefs").exists());

		// A new start rebuilds the database but, with no stored sign-in, stops on the login
		// screen. After one settle no further screen has been started, and the sign-in button is
		// enabled.
		Robolectric.buildActivity(MBPSplashScreenActivity.class).setup();
		MBPLoginActivity aLogin = MBPTestSupport.follow(MBPLoginActivity.class);
		assertTrue(aDatabase.length() > 0);
		MBPTestSupport.settle(() -> true);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(aLogin.findViewById(R.id.activity_mbp_login_BTN_fb).isEnabled());
	}

	/** Settles as the host does, drawing a frame each step, which is what moves a sliding drawer. */
	private static void settleDrawn(Activity aActivity, BooleanSupplier aDone) {
		// A 320 by 480 bitmap is only a surface to draw the decor view into; its pixels are never
		// checked.
		Canvas aFrame = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		MBPTestSupport.settle(() -> {
			aActivity.getWindow().getDecorView().draw(aFrame);
			return aDone.getAsBoolean();
		});
	}

	private static String distanceLabel(Activity aMain) {
		return ((TextView) aMain.findViewById(R.id.activity_mbp_main_TV_distance)).getText().toString();
	}

	/** Waits for the next screen the app starts and checks it, without bringing it up. */
	private static void assertStarted(Class<?> aScreen) {
		Intent[] aNext = new Intent[1];
		// The one-element array lets the lambda hand out the intent it found, because a lambda may
		// only capture effectively final locals. getNextStartedActivity also consumes the intent,
		// so the same start is not seen twice.
		MBPTestSupport.settle(() -> (aNext[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(aScreen.getName(), aNext[0].getComponent().getClassName());
	}

	/** Fetches the page as a web view would (Robolectric's fetches nothing): answered 200, with its title. */
	private static void assertServed(String aUrl, String aTitle) throws IOException {
		// The URL itself is the assertion message, so a wrong status names the page.
		HttpURLConnection aConnection = (HttpURLConnection) new URL(aUrl).openConnection();
		assertEquals(aUrl, 200, aConnection.getResponseCode());
		String aPage = new String(aConnection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The whole page is read as UTF-8 and searched for the exact title element, and the page
		// text is the failure message.
		assertTrue(aPage, aPage.contains("<title>" + aTitle + "</title>"));
	}
}
