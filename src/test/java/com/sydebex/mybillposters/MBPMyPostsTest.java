/*
 * Robolectric tests for the signed-in user's own content: the My Posts pager with its delete, edit
 * and duplicate actions, the My Designs template pager with in-app purchase, and the Scrapbook of
 * locally saved posts with its map. Posts are created server-side through the same multipart
 * upload the create screens use, one of each kind per makePosts call, so every pager test starts
 * from a known set of four in a fixed order. Screens are reached by tapping labelled buttons and
 * are brought up with open. Edit screens' results are handed back by hand through returnTo with
 * receiveResult.
 */
package com.sydebex.mybillposters;

import static com.sydebex.mybillposters.MBPTestSupport.find;
import static com.sydebex.mybillposters.MBPTestSupport.follow;
import static com.sydebex.mybillposters.MBPTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.sydebex.mybillposters.inappbilling.util.IabHelper;
import com.sydebex.mybillposters.models.MBPMyDesignsReturnValues;
import com.sydebex.mybillposters.models.MBPScrapBookReturnValues;
import com.sydebex.mybillposters.models.MBPUserObject;
import com.sydebex.mybillposters.utils.MBPDBHelper;
import com.sydebex.mybillposters.utils.MBPMultipartUtility;
import com.sydebex.mybillposters.utils.MBPWebServices;
import com.sydebex.mybillposters.views.MBPMainActivity;
import com.sydebex.mybillposters.views.MBPMyDesignsActivity;
import com.sydebex.mybillposters.views.MBPMyPostsActivity;
import com.sydebex.mybillposters.views.MBPSavedActivity;
import com.sydebex.mybillposters.views.MBPScrapBookMapActivity;
import com.sydebex.mybillposters.views.MBPScrapbookActivity;
import com.sydebex.mybillposters.views.communityboard.MBPCBNoticeInputInfoActivity;
import com.sydebex.mybillposters.views.communityboard.MBPMyPostCBEditInfoActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPMyPostSLCouponEditInfoActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPMyPostSLNoticeEditInfoActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPSLCouponInputInfoActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPSLNoticeInputInfoActivity;
import com.sydebex.mybillposters.views.telegraphpole.MBPMypostTPEditInfoActivity;
import com.sydebex.mybillposters.views.telegraphpole.MBPTPInputInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

/** My Posts, My Designs, Saved and Scrapbook, each driven from the app's start. */
@SuppressWarnings("unchecked")
@RunWith(MBPTestRunner.class)
public class MBPMyPostsTest {

	@Test
	public void myPostsShowsTheUsersOwnPostsOfEveryKindOnTheirTemplates() throws IOException {
		// With no posts yet, the empty-state text must show and the footer holding the post
		// actions must stay hidden.
		MBPMainActivity aMain = MBPTestSupport.startSignedIn("mp-own");
		MBPMyPostsActivity aNone = open(aMain, R.string.label_my_posts, MBPMyPostsActivity.class);
		settle(() -> aNone.findViewById(R.id.activity_mbp_my_posts_TV_no_post).isShown());
		assertFalse(aNone.findViewById(R.id.activity_mbp_my_posts_LAY_footer).isShown());

		// makePosts adds four posts for this user at one place: a shop notice, a shop coupon, a
		// board post and a pole post, in that order.
		makePosts(-38.0, 144.0);
		// Another user's shop post is made at the same place, so My Posts has to choose by owner
		// and not by location.
		MBPUserObject aOther = new MBPUserObject();
		aOther.setMyFacebookId("mp-other");
		aOther.setMyEmail("mp-other@mail.example");
		new MBPWebServices(RuntimeEnvironment.getApplication()).authorizeUser(aOther);
		post("ShopPosts", "mp-other", "template_shop_list_id", "1", "type", "0", "title", "Other shop",
				"latitude", "-38.0", "longitude", "144.0", "date_duration", "0");

		// My Posts is opened again so it loads the new posts, and its pager must reach exactly
		// four pages.
		MBPMyPostsActivity aPosts = open(aMain, R.string.label_my_posts, MBPMyPostsActivity.class);
		ViewPager aPager = showPosts(aPosts, 4);
		// The page indicator must be bound to this same pager, read from the indicator's private
		// mViewPager field.
		assertEquals(aPager, getField(aPosts.findViewById(R.id.activity_mbp_my_posts_CI_indicator), "mViewPager"));
		assertTrue(aPosts.findViewById(R.id.activity_mbp_my_posts_LAY_footer).isShown());
		// Each page: a text in the colour its template gives it, over the template's picture.
		String[][] aPages = { { "Shop notice", "FFFFFF" }, { "Half price", "8B0000" }, { "Board text", "FFFFE0" },
				{ "Pole subtitle", "FFD700" } };
		assertTrue(shown(aPager, "$0.99"));
		for (int i = 0; i < aPages.length; i++) {
			// Switching without smooth scrolling makes the page current at once, before its views
			// are searched.
			aPager.setCurrentItem(i, false);
			TextView aText = (TextView) find(aPager, aPages[i][0]);
			// The template colour is given as six hex digits, but the view reports a full ARGB
			// int, so full alpha is OR-ed in; for example 8B0000 becomes 0xFF8B0000.
			assertEquals(aPages[i][0], 0xFF000000 | Integer.parseInt(aPages[i][1], 16), aText.getCurrentTextColor());
			// pageOf climbs to the page's root view. Its first child is taken as the template
			// picture, which gets its drawable later and is waited for.
			ImageView aBackground = (ImageView) ((ViewGroup) pageOf(aText)).getChildAt(0);
			settle(() -> aBackground.getDrawable() != null);
			// The other user's post must be absent on every page visited.
			assertNull(find(aPager, "Other shop"));
		}
	}

	@Test
	public void deleteAsksAndRemovesTheShownPostOrKeepsItOnNo() throws IOException {
		MBPMainActivity aMain = MBPTestSupport.startSignedIn("mp-delete");
		makePosts(-34.0, 150.0);
		MBPMyPostsActivity aPosts = open(aMain, R.string.label_my_posts, MBPMyPostsActivity.class);
		ViewPager aPager = showPosts(aPosts, 4);
		// Page 2 is the board post, the third one made by makePosts.
		aPager.setCurrentItem(2, false);

		find(aPosts.getWindow().getDecorView(), aPosts.getString(R.string.label_delete)).performClick();
		AlertDialog aAsk = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog's message is checked, not only its presence, so that the delete question is
		// the one being asked.
		assertEquals(aPosts.getString(R.string.alert_delete_post), message());
		aAsk.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle(() -> !aAsk.isShowing());
		// No leaves the server's list at four.
		assertEquals(4, new MBPWebServices(aPosts).getMyPosts("mp-delete").size());

		find(aPosts.getWindow().getDecorView(), aPosts.getString(R.string.label_delete)).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Yes removes the shown page: the adapter shrinks to three, the board title is gone, and
		// the server's list agrees.
		settle(() -> aPager.getAdapter().getCount() == 3);
		assertNull(find(aPager, "Board title"));
		assertEquals(3, new MBPWebServices(aPosts).getMyPosts("mp-delete").size());
	}

	@Test
	public void editAndDuplicateOpenTheKindsScreenWithItsValuesAndEditsComeBack() throws IOException {
		MBPMainActivity aMain = MBPTestSupport.startSignedIn("mp-edit");
		makePosts(-35.0, 149.0);
		MBPMyPostsActivity aPosts = open(aMain, R.string.label_my_posts, MBPMyPostsActivity.class);
		ViewPager aPager = showPosts(aPosts, 4);
		// Each row holds the title text that identifies the post, then its edit screen, then its
		// duplicate screen. The order matches the pager order from makePosts.
		Object[][] aKinds = { { "Shop notice", MBPMyPostSLNoticeEditInfoActivity.class, MBPSLNoticeInputInfoActivity.class },
				{ "Shop coupon", MBPMyPostSLCouponEditInfoActivity.class, MBPSLCouponInputInfoActivity.class },
				{ "Board title", MBPMyPostCBEditInfoActivity.class, MBPCBNoticeInputInfoActivity.class },
				{ "Pole title", MBPMypostTPEditInfoActivity.class, MBPTPInputInfoActivity.class } };
		for (int i = 0; i < aKinds.length; i++) {
			String aTitle = (String) aKinds[i][0];
			aPager.setCurrentItem(i, false);
			// Duplicate opens the kind's create input screen, already filled with the post's
			// title.
			Activity aCopy = open(aPosts, R.string.label_duplicate, (Class<? extends Activity>) aKinds[i][2]);
			assertNotNull(aTitle, find(aCopy.getWindow().getDecorView(), aTitle));

			// Edit opens the kind's edit screen, whose title field is found by its current text
			// and changed.
			Activity aEdit = open(aPosts, R.string.label_edit, (Class<? extends Activity>) aKinds[i][1]);
			((TextView) find(aEdit.getWindow().getDecorView(), aTitle)).setText(aTitle + " edited");
			returnTo(aPosts, aEdit);
			// Once the result is handed back, My Posts shows Post saved. and reloads, so the
			// edited title appears in the pager.
			assertEquals("Post saved.", message());
			settle(() -> find(aPager, aTitle + " edited") != null);
		}

		// The pager is still on the last page, the pole post, so Edit opens its edit screen. Index
		// 3 of the server list is that same post. It is deleted on the server before Save, and the
		// failed save must answer Error. Try again.
		Activity aEdit = open(aPosts, R.string.label_edit, MBPMypostTPEditInfoActivity.class);
		new MBPWebServices(aPosts).deleteMyPost("mp-edit", "2",
				new MBPWebServices(aPosts).getMyPosts("mp-edit").get(3).getMyTPPostId());
		returnTo(aPosts, aEdit);
		assertEquals("Error. Try again.", message());
	}

	@Test
	public void myDesignsShowsEveryTemplateAndBuysAPaidOneOnlyWhenBillingGrantsIt() {
		// Grants are cleared first, so the first Buy below has no purchase behind it.
		IabHelper.clearGrantsForTest();
		MBPMainActivity aMain = MBPTestSupport.startSignedIn("md-buyer");
		MBPMyDesignsActivity aDesigns = open(aMain, R.string.label_my_designs, MBPMyDesignsActivity.class);
		ViewPager aPager = (ViewPager) aDesigns.findViewById(R.id.activity_mbp_my_designs_VP_pager);
		View aBuy = aDesigns.findViewById(R.id.activity_mbp_my_designs_BTN_buy);
		settle(() -> aPager.getAdapter() != null);
		// There are nine templates in all, and the first page shows no Buy button.
		assertEquals(9, aPager.getAdapter().getCount());
		assertFalse(aBuy.isShown());

		// Page 1 is a paid template, so Buy and its price show. A Buy without a grant leaves the
		// template unbought both on screen and on the server.
		aPager.setCurrentItem(1, false);
		assertTrue(aBuy.isShown());
		assertTrue(shown(aPager, "$0.99"));
		aBuy.performClick();
		settle(() -> true);
		assertTrue(aBuy.isShown());
		assertFalse(isBought("md-buyer", 1));

		// With the grant for that product in place, Buy must mark the template purchased on the
		// server and hide both the price and the button.
		IabHelper.grantForTest("au.com.sydebex.mbp.templateshoplist");
		aBuy.performClick();
		settle(() -> isBought("md-buyer", 1) && !shown(aPager, "$0.99"));
		assertFalse(aBuy.isShown());

		// The board templates are free: no Buy and no price on their pages (4 to 6; at 5 the pager holds only those).
		List<MBPMyDesignsReturnValues> aTemplates = new MBPWebServices(aDesigns).getAllTemplates("md-buyer");
		// Each page's view type is read from the server list at the same index, so the pager and
		// the list must share one order.
		for (int i = 4; i <= 6; i++) {
			assertEquals("1", aTemplates.get(i).getMyViewTypeForDesignStr());
			aPager.setCurrentItem(i, false);
			assertFalse(aBuy.isShown());
		}
		aPager.setCurrentItem(5, false);
		assertFalse(shown(aPager, "$0.99"));
	}

	@Test
	public void scrapbookShowsSavedPostsDeletesOneAndMapsThemAroundTheFix() throws IOException {
		// The fix is -36, 148, and the posts are made 0.001 degrees away, about 111 m south and 90
		// m east, so the pins and the camera centre can be told apart.
		MBPTestSupport.setLocation(-36.0, 148.0);
		MBPMainActivity aMain = MBPTestSupport.startSignedIn("sb-saver");
		// Scrapbook is reached through Saved, and with nothing saved its empty text shows.
		MBPScrapbookActivity aEmpty = open(open(aMain, R.string.label_saved, MBPSavedActivity.class),
				R.string.label_scrapbook, MBPScrapbookActivity.class);
		assertTrue(aEmpty.findViewById(R.id.activity_mbp_scrapbook_TV_no_post).isShown());

		makePosts(-36.001, 148.001);
		MBPDBHelper aSaved = new MBPDBHelper(aMain);
		// Each post is saved locally under the id of its own kind: type 0 uses the shop id, 1 the
		// board id, and any other type the pole id.
		for (MBPScrapBookReturnValues aPost : new MBPWebServices(aMain).getMyPosts("sb-saver")) {
			String aType = aPost.getMyViewTypeForScrapBookStr();
			aSaved.savePost(aType.equals("0") ? aPost.getMySLPostId() : aType.equals("1") ? aPost.getMyCBPostId()
					: aPost.getMyTPPostId(), aType);
		}
		MBPScrapbookActivity aBook = open(open(aMain, R.string.label_saved, MBPSavedActivity.class),
				R.string.label_scrapbook, MBPScrapbookActivity.class);
		ViewPager aPager = (ViewPager) aBook.findViewById(R.id.activity_mbp_scrapbook_VP_pager);
		settle(() -> aPager.getAdapter() != null);
		// Reopened, the scrapbook shows all four saved posts and hides the empty text.
		assertEquals(4, aPager.getAdapter().getCount());
		assertFalse(aBook.findViewById(R.id.activity_mbp_scrapbook_TV_no_post).isShown());

		// Delete acts on the shown page, the first one, which is the shop notice. It leaves three
		// pages and three rows in the local list.
		aBook.findViewById(R.id.activity_mbp_scrapbook_BTN_delete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle(() -> aPager.getAdapter().getCount() == 3);
		assertNull(find(aPager, "Shop notice"));
		assertEquals(3, aSaved.getSavedPostList().size());

		// The map screen pins the three remaining posts. Each pin's title and icon are joined into
		// one string, with ? for any other icon, so one assertion checks order, titles and
		// colours. The camera must sit on the fix, not on the posts.
		aBook.findViewById(R.id.activity_mbp_scrapbook_BTN_map).performClick();
		MBPScrapBookMapActivity aMapScreen = follow(MBPScrapBookMapActivity.class);
		GoogleMap aMap = ((SupportMapFragment) aMapScreen.getSupportFragmentManager()
				.findFragmentById(R.id.activity_mbp_scrapbook_map_MAP)).getMap();
		StringBuilder aPins = new StringBuilder();
		for (Marker aPin : aMap.getMarkers()) {
			aPins.append(aPin.getTitle()).append(aPin.getIcon().getResourceId() == R.drawable.icon_blue_pin_down
					? " blue;" : aPin.getIcon().getResourceId() == R.drawable.icon_red_pin_down ? " red;" : " ?;");
			assertEquals(-36.001, aPin.getPosition().latitude, 1e-9);
		}
		assertEquals("Shop coupon red;Board title red;Pole title blue;", aPins.toString());
		assertEquals(-36.0, aMap.getCameraTarget().latitude, 1e-9);
		assertEquals(148.0, aMap.getCameraTarget().longitude, 1e-9);
	}

	/** Waits for My Posts to show the given number of posts and returns its pager. */
	private static ViewPager showPosts(MBPMyPostsActivity aPosts, int aCount) {
		ViewPager aPager = (ViewPager) aPosts.findViewById(R.id.activity_mbp_my_posts_VP_pager);
		// The null check comes first because the count is read from the adapter. Waiting for the
		// exact count means the posts have been loaded.
		settle(() -> aPager.getAdapter() != null && aPager.getAdapter().getCount() == aCount);
		return aPager;
	}

	/** Saves the edit screen as its Save button does and hands its result back to My Posts. */
	private static void returnTo(MBPMyPostsActivity aPosts, Activity aEdit) {
		find(aEdit.getWindow().getDecorView(), aEdit.getString(R.string.label_save)).performClick();
		// The edit screen finishes on Save. Only then are its request intent, result code and
		// result data handed to My Posts as an activity result.
		settle(aEdit::isFinishing);
		shadowOf(aPosts).receiveResult(aEdit.getIntent(), shadowOf(aEdit).getResultCode(), shadowOf(aEdit).getResultIntent());
	}

	private static String message() {
		// Reads the message of the newest dialog, which callers expect to be an AlertDialog.
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	private static boolean isBought(String aFacebookId, int aIndex) {
		MBPMyDesignsReturnValues aTemplate = new MBPWebServices(RuntimeEnvironment.getApplication())
				.getAllTemplates(aFacebookId).get(aIndex);
		return aTemplate.isMyPurchased();
	}

	private static View pageOf(View aView) {
		// Walks up parents until reaching the view directly under the ViewPager, so callers must
		// pass a view inside a pager.
		while (!(aView.getParent() instanceof ViewPager)) {
			aView = (View) aView.getParent();
		}
		return aView;
	}

	/** Makes one post of each kind the pager shows, for the signed-in user, at the given place. */
	private static void makePosts(double aLatitude, double aLongitude) throws IOException {
		// The poster id comes from the stub.facebook.id system property rather than from a
		// parameter.
		String aFacebookId = System.getProperty("stub.facebook.id");
		String aLat = String.valueOf(aLatitude), aLng = String.valueOf(aLongitude);
		// Shop posts use type 0 for a notice and 1 for a coupon, each with its own shop template
		// id.
		post("ShopPosts", aFacebookId, "template_shop_list_id", "2", "type", "0", "title", "Shop notice",
				"website", "shop.example", "text", "Notice terms", "latitude", aLat, "longitude", aLng, "date_duration", "0");
		post("ShopPosts", aFacebookId, "template_shop_list_id", "3", "type", "1", "title", "Shop coupon",
				"subtitle", "Half price", "text", "Coupon terms", "latitude", aLat, "longitude", aLng, "date_duration", "0");
		// The board post goes through the app's web service call instead, which answers 0 on
		// success.
		assertEquals("0", new MBPWebServices(RuntimeEnvironment.getApplication()).saveCommunityPost("5", "Board title",
				"0", "Board text", aLat, aLng, "2 weeks", "1000"));
		// The pole post carries its own template id field, plus the extra contact fields that kind
		// takes.
		post("TelegraphPole", aFacebookId, "template_telegraph_pole_id", "8", "title", "Pole title",
				"subtitle", "Pole subtitle", "text", "Pole text", "email", "pole@mail.example", "website", "pole.example",
				"jazzitup", "0", "latitude", aLat, "longitude", aLng, "date_duration", "0");
	}

	/** Saves a post as the create screens do, through the app's multipart upload. */
	private static void post(String aPath, String aFacebookId, String... aFields) throws IOException {
		MBPMultipartUtility aUpload = new MBPMultipartUtility(RuntimeEnvironment.getApplication(),
				"https://api.noticeboard.example/index.php/" + aPath + "/save", "UTF-8");
		// facebook_id is always sent first. aFields is read as name, value pairs, so an odd count
		// throws.
		aUpload.addFormField("facebook_id", aFacebookId);
		for (int i = 0; i < aFields.length; i += 2) {
			aUpload.addFormField(aFields[i], aFields[i + 1]);
		}
		// Finishing the upload with a null file part sends no photo and must yield 0.
		assertEquals("0", aUpload.addFilePart(null));
	}

	/** Presses the button showing the given text and brings up the screen it opens. */
	private static <T extends Activity> T open(Activity aFrom, int aText, Class<T> aScreen) {
		// The button is found by its visible text anywhere in the window, and a missing one fails
		// here with a plain assertion.
		View aButton = find(aFrom.getWindow().getDecorView(), aFrom.getString(aText));
		assertNotNull(aButton);
		aButton.performClick();
		return follow(aScreen);
	}

	private static Object getField(Object aObject, String aName) {
		try {
			// getDeclaredField looks only at the object's own class, not its superclasses. A
			// missing field fails the test as an AssertionError.
			Field aField = aObject.getClass().getDeclaredField(aName);
			aField.setAccessible(true);
			return aField.get(aObject);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static boolean shown(View aRoot, String aText) {
		// A view that exists but is hidden, for example on an offscreen page, counts as not shown.
		View aView = find(aRoot, aText);
		return aView != null && aView.isShown();
	}
}
