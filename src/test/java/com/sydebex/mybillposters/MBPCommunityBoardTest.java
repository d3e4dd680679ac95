/*
 * Drives the community-board screens end to end under Robolectric. Each test starts from a
 * signed-in main screen with its own user key, so posts don't mix between tests. Posts are seeded
 * through MBPWebServices, and the device location through setLocation, before the screens read
 * them. Navigation uses the MBPTestSupport helpers: clickText presses a labelled control, follow
 * reaches the given screen, and settle waits on a condition for asynchronous results. The private
 * helpers open the board and wait for its progress bar, seed posts, and read alert and view text.
 */
package com.sydebex.mybillposters;

import static com.sydebex.mybillposters.MBPTestSupport.clickText;
import static com.sydebex.mybillposters.MBPTestSupport.follow;
import static com.sydebex.mybillposters.MBPTestSupport.setLocation;
import static com.sydebex.mybillposters.MBPTestSupport.settle;
import static com.sydebex.mybillposters.MBPTestSupport.startSignedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.sydebex.mybillposters.models.MBPReturnValues;
import com.sydebex.mybillposters.utils.MBPDBHelper;
import com.sydebex.mybillposters.utils.MBPTransparentProgress;
import com.sydebex.mybillposters.utils.MBPWebServices;
import com.sydebex.mybillposters.views.MBPMainActivity;
import com.sydebex.mybillposters.views.MBPMyPostsActivity;
import com.sydebex.mybillposters.views.MBPNewPostActivity;
import com.sydebex.mybillposters.views.communityboard.MBPCBAreaOfPostActivity;
import com.sydebex.mybillposters.views.communityboard.MBPCBNoticeInputInfoActivity;
import com.sydebex.mybillposters.views.communityboard.MBPCBPostDurationActivity;
import com.sydebex.mybillposters.views.communityboard.MBPCBPreviewActivity;
import com.sydebex.mybillposters.views.communityboard.MBPCBTemplateActivity;
import com.sydebex.mybillposters.views.communityboard.MBPCommunityBoardActivity;
import com.sydebex.mybillposters.views.communityboard.MBPCommunityBoardMapActivity;
import com.sydebex.mybillposters.views.communityboard.MBPCommunityDetailActivity;
import com.sydebex.mybillposters.views.communityboard.MBPMyPostCBEditInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The community board: browse, map, detail, create, edit and duplicate, each from the app's start. */
@RunWith(MBPTestRunner.class)
public class MBPCommunityBoardTest {

	@Test
	public void browseShowsThePostsInTheViewAreaOrTheNoPostText() {
		MBPMainActivity aMain = startSignedIn("cb-browse");
		setLocation(-33.0, 151.0);
		GridView aGrid = openBoard(aMain).findViewById(R.id.screen_community_board_GRDV);
		// Before any post exists, the board shows its no-post text and never sets a grid adapter.
		assertEquals(View.VISIBLE, ((Activity) aGrid.getContext()).findViewById(R.id.activity_mbp_community_board_TV_no_post).getVisibility());
		assertEquals(null, aGrid.getAdapter());

		// 0.002 degrees of latitude is about 222 m from the device, while 0.1 degrees is about 11
		// km, so only the first post falls inside the view area.
		post("5", "Garage sale", "Saturday 9am", -33.002, 151.0);
		post("5", "Far away", "Out of range", -33.1, 151.0);
		// Reopened so that the new screen fetches again and sees both seeded posts.
		MBPCommunityBoardActivity aBoard = openBoard(aMain);
		aGrid = aBoard.findViewById(R.id.screen_community_board_GRDV);
		assertEquals(1, aGrid.getAdapter().getCount());
		View aCell = aGrid.getAdapter().getView(0, null, aGrid);
		assertEquals("Garage sale", text(aCell, R.id.row_mbp_post_grid_TV_title));
		assertEquals("Saturday 9am", text(aCell, R.id.row_mbp_post_grid_TV_text));
		// When there is a hit, the no-post text is hidden entirely (GONE) and the map button is
		// shown.
		assertEquals(View.GONE, aBoard.findViewById(R.id.activity_mbp_community_board_TV_no_post).getVisibility());
		assertEquals(View.VISIBLE, aBoard.findViewById(R.id.activity_mbp_scrapbook_BTN_map).getVisibility());
		// No dialog is left open: the last one shown has been dismissed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void mapPinsEachPostInTheViewAreaAndOpensItsDetail() {
		MBPMainActivity aMain = startSignedIn("cb-map");
		setLocation(-20.0, 130.0);
		post("5", "Lost cat", "Grey tabby", -20.001, 130.0);
		// This post has an empty title, so post() saves it with type "2"; the map then titles its
		// marker with the text and uses the green pin.
		post("7", "", "Free firewood", -20.0, 130.002);
		openBoard(aMain).findViewById(R.id.activity_mbp_scrapbook_BTN_map).performClick();
		MBPCommunityBoardMapActivity aMapScreen = follow(MBPCommunityBoardMapActivity.class);
		GoogleMap aMap = ((SupportMapFragment) aMapScreen.getSupportFragmentManager()
				.findFragmentById(R.id.screen_community_board_MAP)).getMap();

		assertEquals(2, aMap.getMarkers().size());
		// Markers follow the post order, with index 0 the titled post and index 1 the text-only
		// one.
		Marker aTextOnly = aMap.getMarkers().get(1);
		assertEquals("Lost cat", aMap.getMarkers().get(0).getTitle());
		assertEquals("Free firewood", aTextOnly.getTitle());
		assertEquals(130.002, aTextOnly.getPosition().longitude, 1e-9);
		assertEquals(R.drawable.icon_green_pin_down, aTextOnly.getIcon().getResourceId());
		// One circle marks the view area, centred on the device location with a 500 m radius.
		Circle aArea = aMap.getCircles().get(0);
		assertEquals(1, aMap.getCircles().size());
		assertEquals(-20.0, aArea.getCenter().latitude, 1e-9);
		assertEquals(500.0, aArea.getRadius(), 1e-9);
		// The info window shows the text-only post's notice in the snippet layout.
		aTextOnly.showInfoWindow();
		assertEquals("Free firewood", text(aTextOnly.getInfoWindowView(), R.id.layout_map_snippet_TXT));

		// Tapping the info window opens the detail, which hides the title view and shows the
		// notice in the alone field.
		aMap.getOnInfoWindowClickListener().onInfoWindowClick(aTextOnly);
		MBPCommunityDetailActivity aDetail = follow(MBPCommunityDetailActivity.class);
		assertEquals(View.GONE, aDetail.findViewById(R.id.activity_mbp_cb_detail_TV_community_board).getVisibility());
		assertEquals("Free firewood", text(aDetail, R.id.activity_mbp_cb_detail_TV_notice_alone_info));

		// The list button starts the board again and finishes the map screen.
		clickText(aMapScreen, R.string.label_list);
		follow(MBPCommunityBoardActivity.class);
		assertTrue(aMapScreen.isFinishing());
	}

	@Test
	public void detailShowsThePostKeepsItInTheScrapbookAndSharesIt() {
		MBPMainActivity aMain = startSignedIn("cb-detail");
		setLocation(-40.0, 170.0);
		post("5", "Choir practice", "Tuesdays 7pm", -40.0, 170.0);
		GridView aGrid = openBoard(aMain).findViewById(R.id.screen_community_board_GRDV);
		// Clicks the first cell using the adapter's own view, as a tap on the grid would.
		aGrid.performItemClick(aGrid.getAdapter().getView(0, null, aGrid), 0, 0);
		MBPCommunityDetailActivity aDetail = follow(MBPCommunityDetailActivity.class);
		assertEquals("Choir practice", text(aDetail, R.id.activity_mbp_cb_detail_TV_community_board));
		assertEquals("Tuesdays 7pm", text(aDetail, R.id.activity_mbp_cb_detail_TV_notice_info));
		assertEquals(View.GONE, aDetail.findViewById(R.id.activity_mbp_cb_detail_TV_notice_alone_info).getVisibility());
		// Template "5" colours its notice 0xFFFFFFE0, the opaque form of the "FFFFE0" CBColorText
		// that the duplicate test reads for the same template.
		assertEquals(0xFFFFFFE0, ((TextView) aDetail.findViewById(R.id.activity_mbp_cb_detail_TV_notice_info)).getCurrentTextColor());

		View aSave = aDetail.findViewById(R.id.activity_mbp_cb_detail_BTN_save);
		assertEquals("Save", ((TextView) aSave).getText().toString());
		// Save toggles: the first click stores the post locally and relabels the button Unsave,
		// and the second click removes the post again.
		aSave.performClick();
		assertEquals("Item saved.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("Unsave", ((TextView) aSave).getText().toString());
		MBPDBHelper aSaved = new MBPDBHelper(aDetail);
		assertEquals("1", aSaved.getSavedPostList().get(0).getTypeStr());
		aSave.performClick();
		assertEquals("Item unsaved.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(aSaved.getSavedPostList().isEmpty());
		aSaved.close();

		// Mounted storage and a jpg MIME mapping let the share path write the picture it attaches.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
		// Facebook and a mail app are installed but Twitter is not, so the Twitter choice only
		// shows a toast.
		installSharer("com.facebook.katana", "com.facebook.composer.ShareActivity");
		installSharer("com.example.mailer", "com.example.mailer.ComposeMailActivity");
		Intent aFacebook = share(aDetail, R.id.layout_dlg_share_facebook);
		assertEquals("com.facebook.katana", aFacebook.getPackage());
		// Facebook receives the title followed by " - " and more text, plus a picture file that is
		// not empty.
		assertTrue(aFacebook.getStringExtra(Intent.EXTRA_TEXT).startsWith("Choir practice - "));
		assertTrue(new File(((Uri) aFacebook.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
		share(aDetail, R.id.layout_dlg_share_twitter);
		assertEquals("Twitter app not found", ShadowToast.getTextOfLatestToast());
		Intent aMail = share(aDetail, R.id.layout_dlg_share_email);
		// The mail choice resolves to the installed mailer's activity and puts the title in the
		// subject.
		assertEquals("com.example.mailer.ComposeMailActivity", aMail.getComponent().getClassName());
		assertEquals("Choir practice", aMail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	/** Shares through the share dialog's given choice; the app it starts, if any. */
	private static Intent share(Activity aDetail, int aChoice) {
		// Any choice must close the dialog, and the started app is read with
		// getNextStartedActivityForResult, so the choices start their apps for a result.
		clickText(aDetail, R.string.label_share);
		Dialog aShare = ShadowDialog.getLatestDialog();
		aShare.findViewById(aChoice).performClick();
		assertFalse(aShare.isShowing());
		return shadowOf(aDetail).getNextStartedActivityForResult().intent;
	}

	/** An installed app that takes shared pictures. */
	private static void installSharer(String aPackage, String aActivity) {
		// Registers the component with an ACTION_SEND filter for any image type, so the app's
		// intent resolution can find it.
		ComponentName aComponent = new ComponentName(aPackage, aActivity);
		ShadowPackageManager aManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		aManager.addActivityIfNotPresent(aComponent);
		IntentFilter aFilter = new IntentFilter(Intent.ACTION_SEND);
		aFilter.addCategory(Intent.CATEGORY_DEFAULT);
		try {
			// addDataType declares a checked exception; this literal type can't trigger it, so any
			// such exception surfaces as a test failure.
			aFilter.addDataType("image/*");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new AssertionError(e);
		}
		aManager.addIntentFilterForActivity(aComponent, aFilter);
	}

	@Test
	public void createWalksFromTemplateToSavedPostShownNearItsPlace() {
		MBPMainActivity aMain = startSignedIn("cb-create");
		setLocation(-10.0, 120.0);
		clickText(aMain, R.string.label_new_post);
		clickText(follow(MBPNewPostActivity.class), R.string.label_community_board);
		MBPCBTemplateActivity aTemplates = follow(MBPCBTemplateActivity.class);
		ListView aList = aTemplates.findViewById(R.id.activity_mbp_community_template_LV);
		// The template list fills asynchronously.
		settle(() -> aList.getAdapter() != null);
		assertEquals(3, aList.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			// None of the three templates shows a price.
			assertEquals(View.GONE, aList.getAdapter().getView(i, null, aList).findViewById(R.id.row_mbp_template_TV_price).getVisibility());
		}
		// Picks the first template, which has both a community title field and a notice field.
		aList.performItemClick(null, 0, 0);

		MBPCBNoticeInputInfoActivity aInput = follow(MBPCBNoticeInputInfoActivity.class);
		EditText aCommunity = aInput.findViewById(R.id.row_mbp_cb_notice_template_ET_community);
		assertEquals(0xFFFFFFFF, aCommunity.getCurrentTextColor());
		// Next validates in order: the community title first, then the notice.
		clickText(aInput, R.string.label_next);
		assertEquals(aInput.getString(R.string.screen_community_alert_community), alertMessage());
		aCommunity.setText("Book club");
		clickText(aInput, R.string.label_next);
		assertEquals(aInput.getString(R.string.screen_community_alert_notice_info), alertMessage());
		((EditText) aInput.findViewById(R.id.row_mbp_cb_notice_template_ET_notice)).setText("First Monday");
		clickText(aInput, R.string.label_next);

		MBPCBAreaOfPostActivity aArea = follow(MBPCBAreaOfPostActivity.class);
		// The 2 km choice sets the area circle to 2000 m.
		clickText(aArea, R.string.screeen_area_of_post_radio_btn_2km);
		GoogleMap aMap = ((SupportMapFragment) aArea.getSupportFragmentManager().findFragmentById(R.id.screen_area_of_post_MAP)).getMap();
		assertEquals(2000.0, aMap.getCircles().get(0).getRadius(), 1e-9);
		Marker aPin = aMap.getMarkers().get(0);
		// Moves the pin 0.002 degrees south; the drag-end listener is called directly because the
		// move is made in code.
		aPin.setPosition(new LatLng(-10.002, 120.0));
		aMap.getOnMarkerDragListener().onMarkerDragEnd(aPin);
		// After comeBack, the circle keeps both the dragged centre and the 2 km radius.
		MBPTestSupport.comeBack(aArea);
		assertEquals(-10.002, aMap.getCircles().get(0).getCenter().latitude, 1e-9);
		assertEquals(2000.0, aMap.getCircles().get(0).getRadius(), 1e-9);
		clickText(aArea, R.string.label_next);
		MBPCBPostDurationActivity aDuration = follow(MBPCBPostDurationActivity.class);
		((Spinner) aDuration.findViewById(R.id.activity_mbp_community_post_duration_SPN)).setSelection(1);
		// Spinner index 1 is "2 Weeks"; idling the main looper delivers the selection before Next
		// is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		clickText(aDuration, R.string.label_next);

		MBPCBPreviewActivity aPreview = follow(MBPCBPreviewActivity.class);
		TextView aTitle = aPreview.findViewById(R.id.activity_mbp_community_preview_TV_community_board);
		assertEquals("Book club", aTitle.getText().toString());
		assertEquals(0xFFFFFFFF, aTitle.getCurrentTextColor());
		assertEquals(0xFFFFFFE0, ((TextView) aPreview.findViewById(R.id.activity_mbp_community_preview_TV_notice_info)).getCurrentTextColor());
		// Cancel returns to the new-post screen, yet the preview is still driven afterwards to
		// save.
		clickText(aPreview, R.string.label_cancel);
		follow(MBPNewPostActivity.class);
		clickText(aPreview, R.string.label_save);
		// Saving is asynchronous, so the test waits for the saved alert and then closes it with
		// its neutral button, which leads back to the main screen.
		settle(() -> aPreview.getString(R.string.screeen_preview_post_saved).equals(alertMessage()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

		// The new post shows first on the board, with the dragged latitude stored as the string
		// "-10.002".
		GridView aGrid = openBoard(follow(MBPMainActivity.class)).findViewById(R.id.screen_community_board_GRDV);
		MBPReturnValues.MBPCommunityPostModel aPost = (MBPReturnValues.MBPCommunityPostModel) aGrid.getAdapter().getItem(0);
		assertEquals("Book club", aPost.getMyCBTitle());
		assertEquals("First Monday", aPost.getMyCBText());
		assertEquals("2 Weeks", aPost.getMyCBDateDuration());
		assertEquals("-10.002", aPost.getMyCBLatitude());
	}

	@Test
	public void myPostsEditsThePostAndDuplicatesItIntoTheCreatePath() {
		MBPMainActivity aMain = startSignedIn("cb-edit");
		setLocation(-50.0, 60.0);
		post("5", "Swap meet", "Sunday", -50.0, 60.0);
		clickText(aMain, R.string.label_my_posts);
		MBPMyPostsActivity aMyPosts = follow(MBPMyPostsActivity.class);
		// The footer becomes visible once the user's posts have loaded.
		settle(() -> aMyPosts.findViewById(R.id.activity_mbp_my_posts_LAY_footer).getVisibility() == View.VISIBLE);

		clickText(aMyPosts, R.string.label_edit);
		MBPMyPostCBEditInfoActivity aEdit = follow(MBPMyPostCBEditInfoActivity.class);
		EditText aTitle = aEdit.findViewById(R.id.activity_mbp_cb_mypost_edit_info_TV_community_board);
		assertEquals("Swap meet", aTitle.getText().toString());
		assertEquals(0xFFFFFFFF, aTitle.getCurrentTextColor());
		aTitle.setText("Swap meet moved");
		clickText(aEdit, R.string.label_save);
		settle(aEdit::isFinishing);
		// The edit screen's result isn't fed back to My Posts here on its own, so the test
		// delivers it by hand.
		shadowOf(aMyPosts).receiveResult(aEdit.getIntent(), Activity.RESULT_OK, shadowOf(aEdit).getResultIntent());
		assertEquals("Post saved.", alertMessage());
		// Waits until no progress dialog is showing before checking the server's copy of the post.
		settle(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof MBPTransparentProgress && d.isShowing()));
		assertEquals("Swap meet moved", new MBPWebServices(aMyPosts).getMyPosts("cb-edit").get(0).getMyCBPostTitle());

		// Duplicate opens the create path at the input step, with the edited title and the notice
		// filled in.
		clickText(aMyPosts, R.string.label_duplicate);
		MBPCBNoticeInputInfoActivity aInput = follow(MBPCBNoticeInputInfoActivity.class);
		EditText aCommunity = aInput.findViewById(R.id.row_mbp_cb_notice_template_ET_community);
		assertEquals("Swap meet moved", aCommunity.getText().toString());
		assertEquals(0xFFFFFFFF, aCommunity.getCurrentTextColor());
		assertEquals("Sunday", text(aInput, R.id.row_mbp_cb_notice_template_ET_notice));
		clickText(aInput, R.string.label_next);
		Intent aArea = follow(MBPCBAreaOfPostActivity.class).getIntent();
		// The area screen's intent carries the template id, title and text colour forward.
		assertEquals("5", aArea.getStringExtra("CBTemplateId"));
		assertEquals("Swap meet moved", aArea.getStringExtra("CommunityBoard"));
		assertEquals("FFFFE0", aArea.getStringExtra("CBColorText"));
	}

	@Test
	public void singleFieldTemplateAsksForTheNoticeAloneAndPreviewsItAlone() {
		MBPMainActivity aMain = startSignedIn("cb-single");
		setLocation(-60.0, 10.0);
		clickText(aMain, R.string.label_new_post);
		clickText(follow(MBPNewPostActivity.class), R.string.label_community_board);
		ListView aList = follow(MBPCBTemplateActivity.class).findViewById(R.id.activity_mbp_community_template_LV);
		settle(() -> aList.getAdapter() != null);
		// Position 2, the third template, has a single notice field.
		aList.performItemClick(null, 2, 2);
		MBPCBNoticeInputInfoActivity aInput = follow(MBPCBNoticeInputInfoActivity.class);
		// The community field is hidden, so Next only asks for the notice.
		assertEquals(View.GONE, aInput.findViewById(R.id.row_mbp_cb_notice_template_ET_community).getVisibility());
		clickText(aInput, R.string.label_next);
		assertEquals(aInput.getString(R.string.screen_community_alert_notice_info), alertMessage());
		((EditText) aInput.findViewById(R.id.row_mbp_cb_notice_template_ET_notice_alone)).setText("Bins out Thursday");
		clickText(aInput, R.string.label_next);
		clickText(follow(MBPCBAreaOfPostActivity.class), R.string.label_next);
		// Area and duration are left at their defaults.
		clickText(follow(MBPCBPostDurationActivity.class), R.string.label_next);

		MBPCBPreviewActivity aPreview = follow(MBPCBPreviewActivity.class);
		assertEquals(View.GONE, aPreview.findViewById(R.id.activity_mbp_community_preview_TV_community_board).getVisibility());
		TextView aNotice = aPreview.findViewById(R.id.activity_mbp_community_preview_TV_notice_alone_info);
		assertEquals("Bins out Thursday", aNotice.getText().toString());
		// The lone notice is drawn in 0xFF202020, not the pale notice colour used by two-field
		// templates.
		assertEquals(0xFF202020, aNotice.getCurrentTextColor());
		// The untouched spinner yields "1 Week".
		assertEquals("1 Week", aPreview.getIntent().getStringExtra("CBDuration"));
	}

	@Test
	public void editOfAPostThatIsGoneReportsTheError() {
		// No location is set, since only the edit path is exercised.
		MBPMainActivity aMain = startSignedIn("cb-gone");
		post("7", "", "Piano for free", -70.0, 0.0);
		clickText(aMain, R.string.label_my_posts);
		MBPMyPostsActivity aMyPosts = follow(MBPMyPostsActivity.class);
		settle(() -> aMyPosts.findViewById(R.id.activity_mbp_my_posts_LAY_footer).getVisibility() == View.VISIBLE);
		clickText(aMyPosts, R.string.label_edit);
		MBPMyPostCBEditInfoActivity aEdit = follow(MBPMyPostCBEditInfoActivity.class);
		MBPWebServices aService = new MBPWebServices(aEdit);
		// The post is deleted after the edit screen has loaded it, so the save finds nothing to
		// update.
		assertTrue(aService.deleteMyPost("cb-gone", "1", aService.getMyPosts("cb-gone").get(0).getMyCBPostId()));
		clickText(aEdit, R.string.label_save);
		settle(aEdit::isFinishing);
		// The edit screen returns "-1" in its result, which My Posts turns into its error alert.
		assertEquals("-1", shadowOf(aEdit).getResultIntent().getStringExtra("result"));
		shadowOf(aMyPosts).receiveResult(aEdit.getIntent(), Activity.RESULT_OK, shadowOf(aEdit).getResultIntent());
		assertEquals("Error. Try again.", alertMessage());
	}

	/** Opens the board from the main screen's button and waits for its list. */
	private static MBPCommunityBoardActivity openBoard(MBPMainActivity aMain) {
		clickText(aMain, R.string.label_community_board);
		MBPCommunityBoardActivity aBoard = follow(MBPCommunityBoardActivity.class);
		// The board's progress bar stops being visible once the fetch is done.
		settle(() -> aBoard.findViewById(R.id.activity_mbp_info_PB).getVisibility() != View.VISIBLE);
		return aBoard;
	}

	/** A post of the signed-in user, saved through the app's own web service client. */
	private static void post(String aTemplateId, String aTitle, String aText, double aLat, double aLng) {
		// The service must answer "0". An empty title picks type "2" and any other title picks
		// type "3", and every seeded post lasts "1 Week".
		assertEquals("0", new MBPWebServices(RuntimeEnvironment.getApplication()).saveCommunityPost(aTemplateId,
				aTitle, aTitle.isEmpty() ? "2" : "3", aText, String.valueOf(aLat), String.valueOf(aLng), "1 Week", "1"));
	}

	private static String alertMessage() {
		AlertDialog aAlert = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no alert has been shown yet.
		return aAlert == null ? null : shadowOf(aAlert).getMessage().toString();
	}

	private static String text(Activity aActivity, int aId) {
		// Looks the view up from the activity's decor view.
		return text(aActivity.getWindow().getDecorView(), aId);
	}

	private static String text(View aParent, int aId) {
		return ((TextView) aParent.findViewById(aId)).getText().toString();
	}
}
