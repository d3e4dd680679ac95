/*
 * End-to-end Robolectric tests of the telegraph-pole feature. They drive the real screens by
 * clicking the views that show given labels, picking list rows and typing into fields. Each screen
 * the app starts is taken up with MBPTestSupport.follow, and settle waits out the asynchronous
 * loads. Each test signs in under its own id and sets a fix in a different city, and its posts go
 * to the one stub server shared by the whole run. The private helpers chain: post walks New Post
 * through the free template and the input info, then fromInputInfo takes the free area and
 * duration, the jazz choice and the save, and returns the main screen that openList and
 * openMyPosts start from. Results between screens are handed over by hand with receiveResult,
 * because follow builds each screen with no link to the one that started it.
 */
package com.sydebex.mybillposters;

import static com.sydebex.mybillposters.MBPTestSupport.follow;
import static com.sydebex.mybillposters.MBPTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.inappbilling.util.IabHelper;
import com.sydebex.mybillposters.models.MBPReturnValues;
import com.sydebex.mybillposters.utils.MBPDBHelper;
import com.sydebex.mybillposters.utils.MBPWebServices;
import com.sydebex.mybillposters.views.MBPImagesListActivity;
import com.sydebex.mybillposters.views.MBPMainActivity;
import com.sydebex.mybillposters.views.MBPMyPostsActivity;
import com.sydebex.mybillposters.views.MBPNewPostActivity;
import com.sydebex.mybillposters.views.MBPWebViewActivity;
import com.sydebex.mybillposters.views.telegraphpole.MBPMypostTPEditInfoActivity;
import com.sydebex.mybillposters.views.telegraphpole.MBPTPAreaOfPostActivity;
import com.sydebex.mybillposters.views.telegraphpole.MBPTPDurationOfPostActivity;
import com.sydebex.mybillposters.views.telegraphpole.MBPTPInputInfoActivity;
import com.sydebex.mybillposters.views.telegraphpole.MBPTPJazzItUpActivity;
import com.sydebex.mybillposters.views.telegraphpole.MBPTPPreviewActivity;
import com.sydebex.mybillposters.views.telegraphpole.MBPTPTemplateActivity;
import com.sydebex.mybillposters.views.telegraphpole.MBPTelegraphPoleActivity;
import com.sydebex.mybillposters.views.telegraphpole.MBPTelegraphPoleDetailActivity;
import com.sydebex.mybillposters.views.telegraphpole.MBPTelegraphPoleMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

/** The telegraph pole: browse, map, detail, create, edit and duplicate, each from the app's start. */
@RunWith(MBPTestRunner.class)
public class MBPTelegraphPoleTest {

	/**
	 * Runs before every test, so each starts without the grants that grantForTest adds, and paid
	 * choices are refused until the test grants them.
	 */
	@Before
	public void clearGrants() {
		IabHelper.clearGrantsForTest();
	}

	/**
	 * Each paid step (the template at position 1, the 2 km radius, two weeks) is first tried
	 * without its grant and must be refused, then granted and taken; the saved post is then read
	 * back from the list.
	 */
	@Test
	public void createBuysPaidStepsOnlyWhenGrantedAndUploadsThePostWithItsStockPhoto() {
		MBPMainActivity aMain = MBPTestSupport.startSignedIn("tp-create");
		// Set before New Post, so the whole create path and the list opened at the end work from
		// one known fix.
		MBPTestSupport.setLocation(-33.80, 151.20);
		click(aMain, R.string.label_new_post);
		click(follow(MBPNewPostActivity.class), R.string.label_telegraph_pole);
		MBPTPTemplateActivity aTemplates = follow(MBPTPTemplateActivity.class);
		AdapterView<?> aList = aTemplates.findViewById(R.id.activity_mbp_tp_template_LV);
		// The template list fills in asynchronously. Exactly two rows are required: position 0 is
		// the free template that post() uses, and position 1 is the paid one, which is saved as
		// template 9.
		settle(() -> aList.getAdapter() != null && aList.getCount() == 2);
		// Without the template grant the pick must start nothing; assertNoNewScreen runs a second
		// of looper time before it checks.
		pick(aList, 1);
		assertNoNewScreen();
		// With the product granted, the same pick now opens the input screen.
		IabHelper.grantForTest("au.com.sydebex.mbp.templatetelegraphpole");
		pick(aList, 1);
		MBPTPInputInfoActivity aInput = follow(MBPTPInputInfoActivity.class);

		// The image button opens a source dialog, and its file-explorer entry starts the image
		// list.
		aInput.findViewById(R.id.activity_mbp_telegraph_input_info_IMG_selection).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.layout_dlg_upload_file_explorer_LAY).performClick();
		MBPImagesListActivity aImages = follow(MBPImagesListActivity.class);
		AdapterView<?> aImageList = aImages.findViewById(R.id.activity_mbp_image_list_LVW);
		// The image list loads asynchronously; picking row 0 sets that screen's result.
		settle(() -> aImageList.getAdapter() != null && aImageList.getCount() > 0);
		pick(aImageList, 0);
		// follow gave the image list no link back to the input screen, so its result code and
		// intent are delivered by hand, as a started-for-result screen would deliver them.
		shadowOf(aInput).receiveResult(aImages.getIntent(),
				shadowOf(aImages).getResultCode(), shadowOf(aImages).getResultIntent());
		int[] aFields = { R.id.activity_mbp_telegraph_input_info_EDT_tilte, R.id.activity_mbp_telegraph_input_info_EDT_text,
				R.id.activity_mbp_telegraph_input_info_EDT_sub_title };
		int[] aAlerts = { R.string.screen_telegraph_pole_input_info_alert_title,
				R.string.screen_telegraph_pole_input_info_alert_text, R.string.screen_telegraph_pole_input_info_alert_subtitle };
		String[] aValues = { "Lost cat", "Grey, answers to Tom", "Reward" };
		// Each pass blanks one field to a single space, clicks Next and expects that field's
		// alert, then fills the field in so the next pass reaches the next check. On pass 0 the
		// text and subtitle are still empty, yet the title's alert shows, so a space counts as
		// empty and the order is title, then text, then subtitle.
		for (int i = 0; i < 3; i++) {
			setText(aInput, aFields[i], " ");
			click(aInput, R.string.label_next);
			assertEquals(aInput.getString(aAlerts[i]), alertMessage());
			setText(aInput, aFields[i], aValues[i]);
		}
		// None of the three alerts may have started a screen; only the Next after the loop, with
		// all fields set, moves on.
		assertNoNewScreen();
		click(aInput, R.string.label_next);

		MBPTPAreaOfPostActivity aArea = follow(MBPTPAreaOfPostActivity.class);
		GoogleMap aMap = ((SupportMapFragment) aArea.getSupportFragmentManager()
				.findFragmentById(R.id.activity_mbp_tp_area_of_post_MAP)).getMap();
		// Without its grant, 2 km is refused and the check goes back to the 1 km button; that may
		// happen only after posted work, hence the settle.
		click(aArea, R.string.screeen_area_of_post_radio_btn_2km);
		settle(() -> aArea.<android.widget.RadioButton>findViewById(
				R.id.activity_mbp_tp_area_of_post_RDBRTN_distance1).isChecked());
		assertEquals(1000.0, aMap.getCircles().get(0).getRadius(), 0); // back to the free 1 km
		// After the grant, 2 km must leave exactly one circle of 2000 m; waiting on the count as
		// well checks that the 1 km circle was replaced and not kept beside the new one.
		IabHelper.grantForTest("au.com.sydebex.mbp.radius2kmresident");
		click(aArea, R.string.screeen_area_of_post_radio_btn_2km);
		settle(() -> aMap.getCircles().size() == 1 && aMap.getCircles().get(0).getRadius() == 2000.0);
		// Pausing and resuming, as coming back from the next screen does, must keep the 2 km
		// choice and not redraw the free radius.
		MBPTestSupport.comeBack(aArea);
		assertEquals(2000.0, aMap.getCircles().get(0).getRadius(), 0);
		click(aArea, R.string.label_next);

		MBPTPDurationOfPostActivity aDuration = follow(MBPTPDurationOfPostActivity.class);
		// Two weeks is refused without its grant; once granted, the click alone leads to the jazz
		// screen, with no Next.
		click(aDuration, R.string.label_two_weeks);
		assertNoNewScreen();
		IabHelper.grantForTest("au.com.sydebex.mbp.duration2weeksresidents");
		click(aDuration, R.string.label_two_weeks);
		// Yes on the jazz screen leads to the preview, whose save lands on the main screen.
		click(follow(MBPTPJazzItUpActivity.class), R.string.screen_tp_jazz_it_up_btn_yes);
		save(follow(MBPTPPreviewActivity.class));

		// The post is the grid's first item, read as the model object the adapter holds and not
		// from a drawn cell.
		MBPReturnValues.MBPTelegraphPostModel aPost = (MBPReturnValues.MBPTelegraphPostModel) openList(aMain)
				.<AdapterView<?>>findViewById(R.id.screen_telegraph_pole_GRDV).getItemAtPosition(0);
		assertEquals("Lost cat", aPost.getMyTPTitle());
		// The paid choices come back as codes: template 9, distance 2 for the 2 km radius and
		// duration 1 for two weeks.
		assertEquals("9", aPost.getMyTPTemplateId());
		assertEquals("2", aPost.getMyTPDistance());
		assertEquals("1", aPost.getMyTPDateDuration());
		assertTrue(aPost.isMyTPSponsored() && aPost.isMyTPJazzitup());
		// Only the prefix of the stored image path is checked, with the whole path as the failure
		// message.
		assertTrue(aPost.getMyTPImage(), aPost.getMyTPImage().startsWith("upload"));
	}

	@Test
	public void browseShowsThePostsWithinTheViewAreaOfTheFixOrTheNoPostText() {
		MBPMainActivity aMain = MBPTestSupport.startSignedIn("tp-browse");
		MBPTestSupport.setLocation(-31.95, 115.86);
		MBPTelegraphPoleActivity aList = openList(aMain);
		// The other tests' posts all lie in other cities, so before anything is posted here the
		// list is empty: the no-post text shows and the map button is INVISIBLE, not GONE.
		assertEquals(View.VISIBLE, aList.findViewById(R.id.activity_mbp_telegraph_pole_TV_no_post).getVisibility());
		assertEquals(View.INVISIBLE, aList.findViewById(R.id.activity_mbp_scrapbook_BTN_map).getVisibility());

		aList = openList(post(aMain, "Garage sale", false, false));
		AdapterView<?> aGrid = aList.findViewById(R.id.screen_telegraph_pole_GRDV);
		assertEquals(1, aGrid.getCount());
		// getView with no view to reuse builds a fresh cell, so the title is read from a cell made
		// on demand, whatever the grid has drawn.
		View aCell = aGrid.getAdapter().getView(0, null, aGrid);
		assertEquals("Garage sale", this.<TextView>view(aCell, R.id.row_mbp_post_grid_TV_title).getText().toString());
		assertEquals(View.VISIBLE, aList.findViewById(R.id.activity_mbp_scrapbook_BTN_map).getVisibility());

		MBPTestSupport.setLocation(-31.95, 115.87); // about 950 m east, outside the 500 m view area
		// The list is opened afresh from the main screen, so it loads against the moved fix.
		assertEquals(View.VISIBLE, openList(aMain).findViewById(R.id.activity_mbp_telegraph_pole_TV_no_post).getVisibility());
	}

	@Test
	public void mapPinsEachPostInsideTheViewAreaCircleAndOpensItsDetail() {
		MBPMainActivity aMain = MBPTestSupport.startSignedIn("tp-map");
		MBPTestSupport.setLocation(-27.47, 153.02);
		// A post is made at this fix, then the list's Map button opens the map screen.
		click(openList(post(aMain, "Choir practice", false, false)), R.string.label_map);
		MBPTelegraphPoleMapActivity aMapScreen = follow(MBPTelegraphPoleMapActivity.class);
		GoogleMap aMap = ((SupportMapFragment) aMapScreen.getSupportFragmentManager()
				.findFragmentById(R.id.screen_telegraph_pole_MAP)).getMap();
		// The map shows exactly the one post: its pin carries the title, the blue pin icon and the
		// post's latitude, which equals the fix because the post was made there.
		assertEquals(1, aMap.getMarkers().size());
		Marker aPin = aMap.getMarkers().get(0);
		assertEquals("Choir practice", aPin.getTitle());
		assertEquals(R.drawable.icon_blue_pin_down, aPin.getIcon().getResourceId());
		assertEquals(-27.47, aPin.getPosition().latitude, 1e-9);
		// The view area is a single 500 m circle centred exactly on the fix, the same radius the
		// browse test relies on.
		assertEquals(1, aMap.getCircles().size());
		assertEquals(500.0, aMap.getCircles().get(0).getRadius(), 0);
		assertEquals(new LatLng(-27.47, 153.02), aMap.getCircles().get(0).getCenter());

		// The map's info-window listener is called directly with the pin, as a tap on its info
		// window would call it, and must open the detail screen.
		aMap.getOnInfoWindowClickListener().onInfoWindowClick(aPin);
		MBPTelegraphPoleDetailActivity aDetail = follow(MBPTelegraphPoleDetailActivity.class);
		assertEquals("Choir practice", this.<TextView>view(aDetail.getWindow().getDecorView(),
				R.id.activity_mbp_telegraph_pole_detail_TXT_tilte).getText().toString());
		// The map screen's List label leads back to the list screen.
		click(aMapScreen, R.string.label_list);
		follow(MBPTelegraphPoleActivity.class);
	}

	/**
	 * The post is made with jazz and with an email and a website, so the detail screen has its
	 * styled text and every contact button.
	 */
	@Test
	public void detailShowsTheJazzedPostAndSavesSharesAndContactsIt() throws Exception {
		MBPMainActivity aMain = MBPTestSupport.startSignedIn("tp-detail");
		MBPTestSupport.setLocation(-12.46, 130.84);
		MBPTelegraphPoleActivity aList = openList(post(aMain, "Band night", true, true));
		pick(aList.findViewById(R.id.screen_telegraph_pole_GRDV), 0);
		MBPTelegraphPoleDetailActivity aDetail = follow(MBPTelegraphPoleDetailActivity.class);
		TextView aText = aDetail.findViewById(R.id.activity_mbp_telegraph_pole_detail_TXT_text);
		assertEquals("Live music", aText.getText().toString());
		assertEquals(0xFFFFFF00, aText.getCurrentTextColor()); // template 8's jazz-it-up text colour
		// getTextSize is in pixels, and dividing by scaledDensity gives sp: at a scaledDensity of
		// 2, 32 px reads 16, within 0.01.
		assertEquals(16f, aText.getTextSize() / aText.getResources().getDisplayMetrics().scaledDensity, 0.01);
		// The typeface must be set and must differ from the default one.
		assertTrue(aText.getTypeface() != null && aText.getTypeface() != android.graphics.Typeface.DEFAULT);

		// Save toggles: the first click stores the post in the local database and relabels the
		// button Unsave, and the second click removes it and restores Save.
		TextView aSave = aDetail.findViewById(R.id.activity_mbp_telegraph_pole_detail_BTN_save);
		aSave.performClick();
		assertEquals("Unsave", aSave.getText().toString());
		// A second helper on the detail screen's context reads the database that the screen wrote.
		MBPDBHelper aDb = new MBPDBHelper(aDetail);
		assertEquals(1, aDb.getSavedPostList().size());
		// The saved row's type is 2, the same type the edit helper passes to deleteMyPost for a
		// telegraph post.
		assertEquals("2", aDb.getSavedPostList().get(0).getTypeStr());
		aSave.performClick();
		assertEquals("Save", aSave.getText().toString());
		assertEquals(0, aDb.getSavedPostList().size());

		// Two apps are registered as handling ACTION_SEND of images, one under the Facebook
		// package, so the share dialog's Facebook entry and the email button each find a target to
		// start.
		IntentFilter aFilter = new IntentFilter(Intent.ACTION_SEND, "image/*");
		aFilter.addCategory(Intent.CATEGORY_DEFAULT);
		for (ComponentName aApp : new ComponentName[] { new ComponentName("com.facebook.katana", "com.facebook.katana.Share"),
				new ComponentName("com.example.mail", "com.example.mail.Compose") }) {
			shadowOf(aDetail.getPackageManager()).addActivityIfNotPresent(aApp);
			shadowOf(aDetail.getPackageManager()).addIntentFilterForActivity(aApp, aFilter);
		}
		// External storage is reported as mounted, so sharing can write the image to
		// TEMP_FILE_PATH, which must end up non-empty.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(aDetail, R.string.label_share);
		ShadowDialog.getLatestDialog().findViewById(R.id.layout_dlg_share_facebook).performClick();
		// nextStarted is used and not follow, because these are other apps' screens, which the
		// test does not build.
		assertEquals("com.facebook.katana", nextStarted().getPackage());
		assertTrue(new File(MBPCommonValues.TEMP_FILE_PATH).length() > 0);
		click(aDetail, R.string.label_email);
		Intent aMail = nextStarted();
		// Email goes to the other registered app, with the address entered through post() as the
		// first recipient.
		assertEquals("com.example.mail.Compose", aMail.getComponent().getClassName());
		assertEquals("band@mail.example", aMail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		click(aDetail, R.string.label_website);
		// Website opens the in-app web view, with the entered address in its Url extra.
		assertEquals("band.example", follow(MBPWebViewActivity.class).getIntent().getStringExtra("Url"));
	}

	@Test
	public void editSavesTheNewTextBackOnMyPostsAndAFailedEditIsNotShownAsSaved() {
		MBPMainActivity aMain = MBPTestSupport.startSignedIn("tp-edit");
		MBPTestSupport.setLocation(-42.88, 147.33);
		// The post is made, then My Posts is opened and waited on until it has loaded.
		MBPMyPostsActivity aPosts = openMyPosts(post(aMain, "Yard sale", false, false));
		assertEquals("Post saved.", edit(aPosts, "Moved to Sunday", false));
		// My Posts shows the new text only once its list reloads, hence the wait.
		settle(() -> MBPTestSupport.describe(aPosts).contains("Moved to Sunday"));
		// This edit deletes the post on the server before saving, so the save fails and My Posts
		// must report the error instead of showing the text as saved.
		assertEquals("Error. Try again.", edit(aPosts, "Cancelled", true));
	}

	@Test
	public void duplicatePrefillsTheInputInfoInTheJazzColoursAndSavesASecondPost() {
		MBPMainActivity aMain = MBPTestSupport.startSignedIn("tp-duplicate");
		MBPTestSupport.setLocation(-35.28, 149.13);
		// Quiz night is posted with jazz but no contact, then Duplicate on My Posts opens the
		// input screen.
		click(openMyPosts(post(aMain, "Quiz night", true, false)), R.string.label_duplicate);
		MBPTPInputInfoActivity aInput = follow(MBPTPInputInfoActivity.class);
		EditText aTitle = aInput.findViewById(R.id.activity_mbp_telegraph_input_info_EDT_tilte);
		EditText aText = aInput.findViewById(R.id.activity_mbp_telegraph_input_info_EDT_text);
		// The copy is prefilled with the title and with the text that post() always enters, and
		// that text keeps the jazz colour.
		assertEquals("Quiz night", aTitle.getText().toString());
		assertEquals("Live music", aText.getText().toString());
		assertEquals(0xFFFFFF00, aText.getCurrentTextColor()); // template 8's jazz-it-up text colour
		// Only the title changes; the copy then goes through the free area and duration, without
		// jazz, and is saved.
		aTitle.setText("Quiz night II");
		AdapterView<?> aGrid = openList(fromInputInfo(aInput, false)).findViewById(R.id.screen_telegraph_pole_GRDV);
		// The list at this fix now holds both posts, the original first and the renamed copy
		// second.
		assertEquals(2, aGrid.getCount());
		assertEquals("Quiz night II", ((MBPReturnValues.MBPTelegraphPostModel) aGrid.getItemAtPosition(1)).getMyTPTitle());
	}

	/** Edits the shown post's text, first removing it from the server if asked; returns My Posts' alert. */
	private static String edit(MBPMyPostsActivity aPosts, String aText, boolean aGone) {
		click(aPosts, R.string.label_edit);
		MBPMypostTPEditInfoActivity aEdit = follow(MBPMypostTPEditInfoActivity.class);
		// The delete runs under the tp-edit account with type 2, so this branch works only for a
		// post that the tp-edit sign-in made; the save that follows then has no post to update.
		if (aGone) {
			assertTrue(new MBPWebServices(aEdit).deleteMyPost("tp-edit", "2", aEdit.getIntent().getStringExtra("TPPostId")));
		}
		setText(aEdit, R.id.activity_mbp_tp_mypost_edit_info_TXT_text, aText);
		click(aEdit, R.string.label_save);
		// The edit screen finishes whether or not the save worked. Its result is then handed to My
		// Posts by hand, since follow gave the two screens no link, and My Posts answers it with
		// an alert.
		settle(aEdit::isFinishing);
		shadowOf(aPosts).receiveResult(aEdit.getIntent(), shadowOf(aEdit).getResultCode(), shadowOf(aEdit).getResultIntent());
		return alertMessage();
	}

	private static MBPMyPostsActivity openMyPosts(MBPMainActivity aMain) {
		click(aMain, R.string.label_my_posts);
		MBPMyPostsActivity aPosts = follow(MBPMyPostsActivity.class);
		// The footer becoming visible is what marks My Posts as loaded.
		settle(() -> aPosts.findViewById(R.id.activity_mbp_my_posts_LAY_footer).getVisibility() == View.VISIBLE);
		return aPosts;
	}

	/** Saves the preview, confirms the saved alert and lands on the main screen. */
	private static MBPMainActivity save(MBPTPPreviewActivity aPreview) {
		// The save reaches the server in the background, so the wait is for the saved alert.
		// alertMessage gives null until an alert exists, and equals on the expected string copes
		// with that.
		click(aPreview, R.string.label_save);
		settle(() -> aPreview.getString(R.string.screeen_preview_post_saved).equals(alertMessage()));
		// The alert's neutral button dismisses it and must start the main screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		return follow(MBPMainActivity.class);
	}

	/** A free-template post from New Post through the create path, with or without jazz and contact. */
	private static MBPMainActivity post(MBPMainActivity aMain, String aTitle, boolean aJazz, boolean aContact) {
		click(aMain, R.string.label_new_post);
		click(follow(MBPNewPostActivity.class), R.string.label_telegraph_pole);
		AdapterView<?> aList = follow(MBPTPTemplateActivity.class).findViewById(R.id.activity_mbp_tp_template_LV);
		// Position 0 is the free template, so no grant is needed; the create test shows that
		// position 1 is paid.
		settle(() -> aList.getAdapter() != null && aList.getCount() > 0);
		pick(aList, 0);
		MBPTPInputInfoActivity aInput = follow(MBPTPInputInfoActivity.class);
		setText(aInput, R.id.activity_mbp_telegraph_input_info_EDT_tilte, aTitle);
		setText(aInput, R.id.activity_mbp_telegraph_input_info_EDT_text, "Live music");
		setText(aInput, R.id.activity_mbp_telegraph_input_info_EDT_sub_title, "Free entry");
		if (aContact) {
			// Email and website each open an alert whose view is the input field. The value is
			// confirmed with the positive button, and the looper is idled so the handler runs
			// before the next click.
			for (int aButton : new int[] { R.string.label_email, R.string.label_website }) {
				click(aInput, aButton);
				AlertDialog aDialog = ShadowAlertDialog.getLatestAlertDialog();
				((EditText) shadowOf(aDialog).getView()).setText(aButton == R.string.label_email ? "band@mail.example" : "band.example");
				aDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		return fromInputInfo(aInput, aJazz);
	}

	/** Next on the input screen, the free area and duration, jazz or not, and Save. */
	private static MBPMainActivity fromInputInfo(MBPTPInputInfoActivity aInput, boolean aJazz) {
		click(aInput, R.string.label_next);
		// Next on the area screen with no choice keeps the free default radius.
		click(follow(MBPTPAreaOfPostActivity.class), R.string.label_next);
		MBPTPDurationOfPostActivity aDuration = follow(MBPTPDurationOfPostActivity.class);
		click(aDuration, R.string.label_one_week);
		click(aDuration, R.string.label_next);
		click(follow(MBPTPJazzItUpActivity.class),
				aJazz ? R.string.screen_tp_jazz_it_up_btn_yes : R.string.screen_tp_jazz_it_up_btn_no);
		return save(follow(MBPTPPreviewActivity.class));
	}

	/** The main screen's telegraph-pole button, waiting for the list to load. */
	private static MBPTelegraphPoleActivity openList(MBPMainActivity aMain) {
		click(aMain, R.string.label_telegraph_pole);
		MBPTelegraphPoleActivity aList = follow(MBPTelegraphPoleActivity.class);
		AdapterView<?> aGrid = aList.findViewById(R.id.screen_telegraph_pole_GRDV);
		// The load ends either with an adapter on the grid or with the no-post text showing, so
		// the wait accepts either.
		settle(() -> aGrid.getAdapter() != null
				|| aList.findViewById(R.id.activity_mbp_telegraph_pole_TV_no_post).getVisibility() == View.VISIBLE);
		return aList;
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T view(View aRoot, int aId) {
		return (T) aRoot.findViewById(aId);
	}

	private static void pick(AdapterView<?> aList, int aPosition) {
		// The click is delivered with no row view and with the position as the id, so the listener
		// must not need the view; idling afterwards runs the work it posted.
		aList.performItemClick(null, aPosition, aPosition);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void setText(Activity aActivity, int aId, String aText) {
		((EditText) aActivity.findViewById(aId)).setText(aText);
	}

	/** Clicks the view that shows the given text. */
	private static void click(Activity aActivity, int aTextId) {
		// clickText fails the test when no view shows the label; idling afterwards lets the
		// handler's posted work run before the next step.
		MBPTestSupport.clickText(aActivity, aTextId);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String alertMessage() {
		// This is the latest alert that Robolectric recorded, not necessarily one still showing.
		// It is null before any alert, and String.valueOf turns a missing message into "null".
		AlertDialog aDialog = ShadowAlertDialog.getLatestAlertDialog();
		return aDialog == null ? null : String.valueOf(shadowOf(aDialog).getMessage());
	}

	private static Intent nextStarted() {
		// Takes the next recorded start off the application's queue, so each started screen is
		// seen once; it returns null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Lets posted work and background tasks run, and checks that no screen was started. */
	private static void assertNoNewScreen() {
		// Ten steps of 100 ms give delayed work a second of looper time to start a screen; any
		// earlier start not yet taken also fails the check.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertNull(nextStarted());
	}
}
