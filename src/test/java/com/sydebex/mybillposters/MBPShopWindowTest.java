/*
 * Robolectric tests of the shop window, from browsing to creating, each starting signed in and
 * mostly with a set device fix. Shop posts are seeded straight through the app's multipart upload
 * with seed. They are then read back from the shop window's grid adapter with post, so every
 * created or edited notice and coupon is checked as the server returns it. Creating a post runs
 * template, input, area of post, optionally duration, then preview. Billing grants set through
 * IabHelper decide whether paid templates, radii and durations are kept or fall back to 500 m and
 * the first duration. Activity results are handed back by hand with receiveResult, and settle
 * waits wherever a screen answers later.
 */
package com.sydebex.mybillposters;

import static com.sydebex.mybillposters.MBPTestSupport.clickText;
import static com.sydebex.mybillposters.MBPTestSupport.follow;
import static com.sydebex.mybillposters.MBPTestSupport.setLocation;
import static com.sydebex.mybillposters.MBPTestSupport.settle;
import static com.sydebex.mybillposters.MBPTestSupport.startSignedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.sydebex.mybillposters.inappbilling.util.IabHelper;
import com.sydebex.mybillposters.models.MBPReturnValues.MBPShopPostModel;
import com.sydebex.mybillposters.models.MBPScrapBookReturnValues;
import com.sydebex.mybillposters.utils.MBPDBHelper;
import com.sydebex.mybillposters.utils.MBPMultipartUtility;
import com.sydebex.mybillposters.utils.MBPTransparentProgress;
import com.sydebex.mybillposters.utils.MBPWebServices;
import com.sydebex.mybillposters.views.MBPImagesListActivity;
import com.sydebex.mybillposters.views.MBPMainActivity;
import com.sydebex.mybillposters.views.MBPMyPostsActivity;
import com.sydebex.mybillposters.views.MBPNewPostActivity;
import com.sydebex.mybillposters.views.MBPWebViewActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPMyPostSLCouponEditInfoActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPMyPostSLNoticeEditInfoActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPSLCouponAreaOfPostActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPSLCouponInputInfoActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPSLCouponPostDurationActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPSLCouponPreviewActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPSLCouponTemplateActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPSLNoticeAreaOfPostActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPSLNoticeInputInfoActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPSLNoticePostDurationActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPSLNoticePreviewActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPSLNoticeTemplateActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPSLTypeOfPostActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPShopWindowActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPShopWindowDetailActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPShopWindowMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

/** The shop window: browse, map, detail, create a notice or a coupon, edit and duplicate, each from the app's start. */
@RunWith(MBPTestRunner.class)
public class MBPShopWindowTest {

	@Test
	public void browseShowsTheShopPostsInTheViewAreaOrTheNoPostText() throws Exception {
		MBPMainActivity aMain = startSignedIn("sw-browse");
		setLocation(10.0, 20.0);
		MBPShopWindowActivity aShop = openShopWindow(aMain);
		// Without seeded posts, the empty text shows and the map button is gone.
		assertEquals(View.VISIBLE, aShop.findViewById(R.id.activity_mbp_shop_window_TV_no_post).getVisibility());
		assertEquals(View.GONE, aShop.findViewById(R.id.activity_mbp_scrapbook_BTN_map).getVisibility());

		// Two posts lie a few hundred metres from the fix at 10, 20: 0.002 degrees of latitude is
		// about 222 m, and 0.003 degrees of longitude is about 330 m there. The third is 0.01
		// degrees north, about 1.1 km away, and must be left out of the grid.
		seed("1", "Bakery", "", "Fresh bread", "bakery.example", 10.002, 20.0);
		seed("3", "Half price", "Tuesdays", "All cakes", "", 10.0, 20.003);
		seed("1", "Far shop", "", "Too far", "far.example", 10.01, 20.0);
		// The shop window is opened again so it loads the seeded posts. The grid keeps seeding
		// order, so the coupon is cell 1.
		aShop = openShopWindow(aMain);
		GridView aGrid = aShop.findViewById(R.id.screen_shop_window_GRDV);
		assertEquals(2, aGrid.getAdapter().getCount());
		// getView with a null convert view builds a fresh cell from the adapter without laying out
		// the grid.
		View aCell = aGrid.getAdapter().getView(1, null, aGrid);
		assertEquals("Half price", text(aCell, R.id.row_mbp_post_grid_TV_title));
		assertEquals("All cakes", text(aCell, R.id.row_mbp_post_grid_TV_text));
		// With posts present, the empty text hides and the map button appears.
		assertEquals(View.GONE, aShop.findViewById(R.id.activity_mbp_shop_window_TV_no_post).getVisibility());
		assertEquals(View.VISIBLE, aShop.findViewById(R.id.activity_mbp_scrapbook_BTN_map).getVisibility());
	}

	@Test
	public void mapPinsEachPostInTheViewAreaAndOpensItsDetail() throws Exception {
		MBPMainActivity aMain = startSignedIn("sw-map");
		setLocation(11.0, 20.0);
		// Both posts are about 220 m from the fix, one north and one east.
		seed("1", "Florist", "", "Roses", "florist.example", 11.002, 20.0);
		seed("3", "Two for one", "Fridays", "Tulips", "", 11.0, 20.002);
		clickText(openShopWindow(aMain), R.string.label_map);
		MBPShopWindowMapActivity aMapScreen = follow(MBPShopWindowMapActivity.class);
		GoogleMap aMap = map(aMapScreen, R.id.screen_shop_window_MAP);
		// Markers follow seeding order, so the coupon is the second pin, at the fix's latitude.
		assertEquals(2, aMap.getMarkers().size());
		Marker aPin = aMap.getMarkers().get(1);
		assertEquals("Two for one", aPin.getTitle());
		assertEquals(11.0, aPin.getPosition().latitude, 1e-9);
		// One circle marks the view area: 500 m around the fix, not around a post.
		assertEquals(1, aMap.getCircles().size());
		assertEquals(500, aMap.getCircles().get(0).getRadius(), 1e-9);
		assertEquals(11.0, aMap.getCircles().get(0).getCenter().latitude, 1e-9);

		// Tapping a pin's info window opens that post's detail. For a coupon, the subtitle sits in
		// the title1 field.
		aMap.getOnInfoWindowClickListener().onInfoWindowClick(aPin);
		MBPShopWindowDetailActivity aDetail = follow(MBPShopWindowDetailActivity.class);
		assertEquals("Fridays", text(aDetail, R.id.screen_shop_window_detail_coupon_TXT_title1));
		// List brings the shop window back up and finishes the map screen.
		clickText(aMapScreen, R.string.label_list);
		follow(MBPShopWindowActivity.class);
		assertTrue(aMapScreen.isFinishing());
	}

	@Test
	public void detailShowsANoticeOrACouponSavesSharesAndOpensTheWebsite() throws Exception {
		MBPMainActivity aMain = startSignedIn("sw-detail");
		setLocation(12.0, 20.0);
		seed("1", "Cafe", "", "Open late", "cafe.example", 12.001, 20.0);
		seed("3", "Free coffee", "Mondays", "With any cake", "", 12.0, 20.001);
		GridView aGrid = openShopWindow(aMain).findViewById(R.id.screen_shop_window_GRDV);

		// performItemClick with a null view and the position as its id runs the grid's click
		// listener directly; position 1 is the coupon.
		aGrid.performItemClick(null, 1, 1);
		MBPShopWindowDetailActivity aCoupon = follow(MBPShopWindowDetailActivity.class);
		// A coupon fills the coupon layout: title, subtitle and text go to title, title1 and
		// title2.
		assertEquals(View.VISIBLE, aCoupon.findViewById(R.id.screen_shop_window_detail_COUPON_LAY).getVisibility());
		assertEquals("Free coffee", text(aCoupon, R.id.screen_shop_window_detail_coupon_TXT_title));
		assertEquals("Mondays", text(aCoupon, R.id.screen_shop_window_detail_coupon_TXT_title1));
		assertEquals("With any cake", text(aCoupon, R.id.screen_shop_window_detail_coupon_TXT_title2));
		// Save on a coupon stores nothing and asks for a screenshot instead.
		aCoupon.findViewById(R.id.activity_mbp_shop_window_detail_BTN_save).performClick();
		assertEquals("Please take a screenshot to save the coupon.", alertMessage());

		aGrid.performItemClick(null, 0, 0);
		MBPShopWindowDetailActivity aNotice = follow(MBPShopWindowDetailActivity.class);
		// A notice hides the coupon layout and shows website, name and text in the notice fields,
		// in that order.
		assertEquals(View.GONE, aNotice.findViewById(R.id.screen_shop_window_detail_COUPON_LAY).getVisibility());
		assertEquals("cafe.example", text(aNotice, R.id.screen_shop_window_detail_notice_TV_title));
		assertEquals("Cafe", text(aNotice, R.id.screen_shop_window_detail_notice_TV_title1));
		assertEquals("Open late", text(aNotice, R.id.screen_shop_window_detail_notice_TV_title2));
		// Save toggles. The first tap stores the post locally as type 0 and relabels the button
		// Unsave; the second tap removes it and sets Save again.
		TextView aSave = aNotice.findViewById(R.id.activity_mbp_shop_window_detail_BTN_save);
		aSave.performClick();
		assertEquals("Item saved.", alertMessage());
		assertEquals("Unsave", aSave.getText().toString());
		MBPDBHelper aDb = new MBPDBHelper(RuntimeEnvironment.getApplication());
		assertEquals("0", aDb.getSavedPostList().get(0).getTypeStr());
		aSave.performClick();
		assertEquals("Item unsaved.", alertMessage());
		assertEquals("Save", aSave.getText().toString());

		// External storage is reported as mounted before sharing, and the shared image below must
		// exist as a non-empty file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		clickText(aNotice, R.string.label_share);
		// With no app installed for the first share option, the screen only shows a toast and
		// starts nothing.
		ShadowDialog.getLatestDialog().findViewById(R.id.layout_dlg_share_twitter).performClick();
		assertEquals("Twitter app not found", ShadowToast.getTextOfLatestToast());
		// A stub activity that accepts ACTION_SEND with any image type lets the second share
		// option resolve. The started intent must be addressed to that package and carry a written
		// image file.
		ComponentName aFacebook = new ComponentName("com.facebook.katana", "com.facebook.katana.ShareActivity");
		IntentFilter aFilter = new IntentFilter(Intent.ACTION_SEND);
		aFilter.addDataType("image/*");
		shadowOf(aNotice.getPackageManager()).addActivityIfNotPresent(aFacebook);
		shadowOf(aNotice.getPackageManager()).addIntentFilterForActivity(aFacebook, aFilter);
		clickText(aNotice, R.string.label_share);
		ShadowDialog.getLatestDialog().findViewById(R.id.layout_dlg_share_facebook).performClick();
		Intent aShared = shadowOf(aNotice).getNextStartedActivity();
		assertEquals("com.facebook.katana", aShared.getPackage());
		assertTrue(new File(((Uri) aShared.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

		// Website passes the stored address unchanged. The web view screen adds the scheme, as the
		// main screen test shows.
		clickText(aNotice, R.string.label_website);
		MBPWebViewActivity aWeb = follow(MBPWebViewActivity.class);
		assertEquals("cafe.example", aWeb.getIntent().getStringExtra("Url"));
	}

	@Test
	public void createNoticeAlertsEachMissingFieldSavesItAndItShowsNearItsPosition() throws Exception {
		MBPMainActivity aMain = startSignedIn("sw-notice");
		setLocation(13.0, 20.0);
		// Row 0 is a free template, so no purchase is needed to go on.
		pick(newPost(aMain, R.string.label_notice, MBPSLNoticeTemplateActivity.class), R.id.activity_mbp_sl_notice_template_LV, 0);
		MBPSLNoticeInputInfoActivity aInput = follow(MBPSLNoticeInputInfoActivity.class);
		int[] aFields = { R.id.row_mbp_sl_notice_template_TV_title, R.id.row_mbp_sl_notice_template_TV_title1,
				R.id.row_mbp_sl_notice_template_TV_title2 };
		int[] aAlerts = { R.string.alert_business_site, R.string.alert_business_name, R.string.alert_information };
		String[] aValues = { "shoes.example", "Shoe shop", "Boots half price" };
		// Each Next with a field still empty raises the alert for the first missing one, in the
		// order website, name, information. Filling one field per round moves the next Next on to
		// the next alert.
		for (int i = 0; i < aFields.length; i++) {
			clickText(aInput, R.string.label_next);
			assertEquals(aInput.getString(aAlerts[i]), alertMessage());
			((EditText) aInput.findViewById(aFields[i])).setText(aValues[i]);
		}
		// The photo comes from the app's own image list: the upload dialog opens it, row 1 is
		// chosen, and the list's result is handed back by hand.
		aInput.findViewById(R.id.screen_input_info_IMG_selection).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.layout_dlg_upload_file_explorer_LAY).performClick();
		MBPImagesListActivity aImages = follow(MBPImagesListActivity.class);
		pick(aImages, R.id.activity_mbp_image_list_LVW, 1);
		shadowOf(aInput).receiveResult(aImages.getIntent(), shadowOf(aImages).getResultCode(), shadowOf(aImages).getResultIntent());
		clickText(aInput, R.string.label_next);
		MBPSLNoticeAreaOfPostActivity aArea = follow(MBPSLNoticeAreaOfPostActivity.class);
		// The area screen starts with a 500 m circle.
		assertEquals(500, map(aArea, R.id.screen_area_of_post_MAP).getCircles().get(0).getRadius(), 1e-9);
		clickText(aArea, R.string.label_next);
		// Yes on the alert after the area goes straight to the preview and skips the duration
		// screen, so the defaults below apply.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MBPSLNoticePreviewActivity aPreview = follow(MBPSLNoticePreviewActivity.class);
		assertEquals("Shoe shop", text(aPreview, R.id.row_mbp_preview_template_TV_title1));

		// The first grid cell is read back: a free notice of type 0, the picked photo stored as a
		// .jpg, 0.5 km and duration 0.
		MBPShopPostModel aPost = post(saveAndOpen(aPreview), 0);
		assertEquals("Shoe shop", aPost.getMySLTitle());
		assertEquals("shoes.example", aPost.getMySLWebsite());
		assertEquals("Boots half price", aPost.getMySLText());
		assertEquals("0", aPost.getMySLType());
		assertTrue(aPost.getMySLImage().endsWith(".jpg"));
		assertEquals("0.5", aPost.getMySLDistance());
		assertEquals("0", aPost.getMySLDateDuration());
	}

	@Test
	public void paidNoticeTemplateRadiusAndDurationStayUnpaidWithoutAPurchase() throws Exception {
		IabHelper.clearGrantsForTest();
		MBPMainActivity aMain = startSignedIn("sw-unpaid");
		setLocation(14.0, 20.0);
		MBPSLNoticeTemplateActivity aTemplates = newPost(aMain, R.string.label_notice, MBPSLNoticeTemplateActivity.class);
		// Row 1 is a paid template. With no grant, nothing is started, even after two seconds of
		// main-looper time for billing to answer.
		pick(aTemplates, R.id.activity_mbp_sl_notice_template_LV, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		// The free row then goes through, and toPreview's 1 km and 3-week picks both fall back, to
		// 0.5 and 0, not sponsored.
		pick(aTemplates, R.id.activity_mbp_sl_notice_template_LV, 0);
		Intent aPreview = toPreview(follow(MBPSLNoticeInputInfoActivity.class), false);
		assertEquals("0.5", aPreview.getStringExtra("Radius"));
		assertEquals("0", aPreview.getStringExtra("SLNoticeDuration"));
		assertEquals("0", aPreview.getStringExtra("Sponsored"));
	}

	@Test
	public void paidNoticeTemplateRadiusAndDurationBoughtGoOnToTheSavedNotice() throws Exception {
		// Template, radius and duration are all granted, so every paid choice is kept.
		IabHelper.clearGrantsForTest();
		IabHelper.grantForTest("au.com.sydebex.mbp.templateshoplist");
		IabHelper.grantForTest("au.com.sydebex.mbp.radius1kmbusiness");
		IabHelper.grantForTest("au.com.sydebex.mbp.duration3weeksbusiness");
		MBPMainActivity aMain = startSignedIn("sw-paid");
		setLocation(15.0, 20.0);
		pick(newPost(aMain, R.string.label_notice, MBPSLNoticeTemplateActivity.class), R.id.activity_mbp_sl_notice_template_LV, 1);
		MBPSLNoticeInputInfoActivity aInput = follow(MBPSLNoticeInputInfoActivity.class);
		// The paid row passes template id 2, and the server now lists that template as bought for
		// this user.
		assertEquals("2", aInput.getIntent().getStringExtra("SLTemplateId"));
		assertTrue(new MBPWebServices(aInput).getShopListTemplateWithTypeTemplate("0", "sw-paid").get(1).isMyPurchased());
		Intent aIntent = toPreview(aInput, true);
		assertEquals("1", aIntent.getStringExtra("Radius"));

		// The saved notice carries template 2, distance 1 and duration 1, and it is marked
		// sponsored.
		MBPShopPostModel aPost = post(saveAndOpen(follow(MBPSLNoticePreviewActivity.class)), 0);
		assertEquals("2", aPost.getMySLTemplateId());
		assertEquals("1", aPost.getMySLDistance());
		assertEquals("1", aPost.getMySLDateDuration());
		assertTrue(aPost.isMySLSponsored());
	}

	@Test
	public void noticeSavedWhileItsGalleryPhotoFailsToDownloadStillUploads() throws Exception {
		MBPMainActivity aMain = startSignedIn("sw-gone");
		setLocation(16.0, 20.0);
		pick(newPost(aMain, R.string.label_notice, MBPSLNoticeTemplateActivity.class), R.id.activity_mbp_sl_notice_template_LV, 0);
		MBPSLNoticeInputInfoActivity aInput = follow(MBPSLNoticeInputInfoActivity.class);
		// The content URI resolves to a path with no file behind it, so the screen reports it with
		// a toast and keeps no image.
		pickFromGallery(aInput, "/sdcard/DCIM/gone.jpg");
		assertEquals("Selected file was not present in SD card", ShadowToast.getTextOfLatestToast());
		((EditText) aInput.findViewById(R.id.row_mbp_sl_notice_template_TV_title)).setText("toys.example");
		((EditText) aInput.findViewById(R.id.row_mbp_sl_notice_template_TV_title1)).setText("Toy shop");
		((EditText) aInput.findViewById(R.id.row_mbp_sl_notice_template_TV_title2)).setText("Kites");
		clickText(aInput, R.string.label_next);
		clickText(follow(MBPSLNoticeAreaOfPostActivity.class), R.string.label_next);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the steps that start the preview, whose intent is then taken without
		// bringing the preview up.
		shadowOf(Looper.getMainLooper()).idle();
		Intent aNext = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Save is tapped before the photo's download has answered on the main thread.
		MBPShopPostModel aPost = post(saveAndOpen(Robolectric.buildActivity(MBPSLNoticePreviewActivity.class, aNext).create().get()), 0);
		// The post is still saved, with an empty image field.
		assertEquals("Toy shop", aPost.getMySLTitle());
		assertEquals("", aPost.getMySLImage());
	}

	@Test
	public void aCameraSizedGalleryPhotoIsShownScaledDown() throws Exception {
		pick(newPost(startSignedIn("sw-photo"), R.string.label_notice, MBPSLNoticeTemplateActivity.class), R.id.activity_mbp_sl_notice_template_LV, 0);
		MBPSLNoticeInputInfoActivity aInput = follow(MBPSLNoticeInputInfoActivity.class);
		// A 4000 by 3000 PNG, sized like a camera shot, is written where the gallery path points.
		File aPhoto = new File(Environment.getExternalStorageDirectory(), "DCIM/big.png");
		aPhoto.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "png", aPhoto);
		pickFromGallery(aInput, aPhoto.getPath());
		ImageView aShown = aInput.findViewById(R.id.screen_input_info_IMG_selection);
		// The shown bitmap is 1000 pixels wide, a quarter of 4000, so the screen shows a
		// scaled-down copy rather than the full image.
		assertEquals(1000, ((BitmapDrawable) aShown.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void nextWithoutAFixAsksForTheLocationAgain() throws Exception {
		// No fix is set here, so the area screen has no location to use.
		pick(newPost(startSignedIn("sw-nofix"), R.string.label_notice, MBPSLNoticeTemplateActivity.class), R.id.activity_mbp_sl_notice_template_LV, 0);
		MBPSLNoticeAreaOfPostActivity aArea = toArea(follow(MBPSLNoticeInputInfoActivity.class));
		// The alert raised on reaching the area screen is dismissed with No, and Next then asks
		// again to open the location settings.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		clickText(aArea, R.string.label_next);
		assertEquals("Location is not enabled. Do you want to go to the settings menu?", alertMessage());
	}

	@Test
	public void createCouponThroughBoughtStepsShowsItInTheListAndItsDetail() throws Exception {
		IabHelper.clearGrantsForTest();
		// Template, 2 km and one-month grants make every paid coupon step stick.
		IabHelper.grantForTest("au.com.sydebex.mbp.templateshoplist");
		IabHelper.grantForTest("au.com.sydebex.mbp.radius2kmbusiness");
		IabHelper.grantForTest("au.com.sydebex.mbp.duration1monthbusiness");
		MBPMainActivity aMain = startSignedIn("sw-coupon");
		setLocation(17.0, 20.0);
		pick(newPost(aMain, R.string.label_coupon, MBPSLCouponTemplateActivity.class), R.id.activity_mbp_sl_notice_template_LV, 1);
		MBPSLCouponInputInfoActivity aInput = follow(MBPSLCouponInputInfoActivity.class);
		// The paid coupon row passes template id 4, and that template is listed as bought for this
		// user.
		assertEquals("4", aInput.getIntent().getStringExtra("SLCouponTemplateId"));
		assertTrue(new MBPWebServices(aInput).getShopListTemplateWithTypeTemplate("1", "sw-coupon").get(1).isMyPurchased());
		// An empty form stops at the title alert.
		clickText(aInput, R.string.label_next);
		assertEquals(aInput.getString(R.string.screen_sl_coupon_input_info_alert_title), alertMessage());
		((EditText) aInput.findViewById(R.id.activity_mbp_sl_coupon_input_info_EDT_title)).setText("10% off");
		((EditText) aInput.findViewById(R.id.activity_mbp_sl_coupon_input_info_EDT_subtitle)).setText("This week");
		((EditText) aInput.findViewById(R.id.activity_mbp_sl_coupon_input_info_EDT_terms)).setText("Show at the till");
		clickText(aInput, R.string.label_next);
		MBPSLCouponAreaOfPostActivity aArea = follow(MBPSLCouponAreaOfPostActivity.class);
		// 2 km is granted, so the tap ends with a 2000 m circle.
		chooseRadius(aArea, R.id.screen_coupon_area_of_post_MAP, R.string.screeen_area_of_post_radio_btn_2km, 2000);
		// After MBPTestSupport.comeBack the circle is still 2000 m, so the choice survives the
		// screen going away and coming back.
		MBPTestSupport.comeBack(aArea);
		assertEquals(2000, map(aArea, R.id.screen_coupon_area_of_post_MAP).getCircles().get(0).getRadius(), 1e-9);
		clickText(aArea, R.string.label_next);
		// No on the area alert leads to the duration screen, where position 2 is kept because it
		// is granted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		MBPSLCouponPostDurationActivity aDuration = follow(MBPSLCouponPostDurationActivity.class);
		chooseDuration(aDuration, 2, 2);
		clickText(aDuration, R.string.label_next);
		MBPShopWindowActivity aShop = saveAndOpen(follow(MBPSLCouponPreviewActivity.class));
		// The new coupon is the first grid cell: type 1, template 4, distance 2, duration 2,
		// sponsored.
		MBPShopPostModel aPost = post(aShop, 0);
		assertEquals("1", aPost.getMySLType());
		assertEquals("4", aPost.getMySLTemplateId());
		assertEquals("2", aPost.getMySLDistance());
		assertEquals("2", aPost.getMySLDateDuration());
		assertTrue(aPost.isMySLSponsored());

		((GridView) aShop.findViewById(R.id.screen_shop_window_GRDV)).performItemClick(null, 0, 0);
		// Its detail shows the three entered texts in the coupon fields.
		MBPShopWindowDetailActivity aDetail = follow(MBPShopWindowDetailActivity.class);
		assertEquals("10% off", text(aDetail, R.id.screen_shop_window_detail_coupon_TXT_title));
		assertEquals("This week", text(aDetail, R.id.screen_shop_window_detail_coupon_TXT_title1));
		assertEquals("Show at the till", text(aDetail, R.id.screen_shop_window_detail_coupon_TXT_title2));
	}

	@Test
	public void couponRadiusAndDurationStayUnpaidWithoutAPurchase() throws Exception {
		IabHelper.clearGrantsForTest();
		MBPMainActivity aMain = startSignedIn("sw-coupon-unpaid");
		setLocation(20.0, 20.0);
		// Free coupon row 0 with no grants, so paid steps must fall back.
		pick(newPost(aMain, R.string.label_coupon, MBPSLCouponTemplateActivity.class), R.id.activity_mbp_sl_notice_template_LV, 0);
		MBPSLCouponInputInfoActivity aInput = follow(MBPSLCouponInputInfoActivity.class);
		((EditText) aInput.findViewById(R.id.activity_mbp_sl_coupon_input_info_EDT_title)).setText("5% off");
		((EditText) aInput.findViewById(R.id.activity_mbp_sl_coupon_input_info_EDT_subtitle)).setText("Soon");
		((EditText) aInput.findViewById(R.id.activity_mbp_sl_coupon_input_info_EDT_terms)).setText("Once");
		clickText(aInput, R.string.label_next);
		MBPSLCouponAreaOfPostActivity aArea = follow(MBPSLCouponAreaOfPostActivity.class);
		// The 5 km tap falls back to a 500 m circle, and the first radio button is checked again.
		chooseRadius(aArea, R.id.screen_coupon_area_of_post_MAP, R.string.screeen_area_of_post_radio_btn_5km, 500);
		assertTrue(((RadioButton) aArea.findViewById(R.id.screen_coupon_area_of_post_RDBRTN_distance1)).isChecked());
		clickText(aArea, R.string.label_next);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		MBPSLCouponPostDurationActivity aDuration = follow(MBPSLCouponPostDurationActivity.class);
		// Duration position 2 falls back to 0.
		chooseDuration(aDuration, 2, 0);
		clickText(aDuration, R.string.label_next);
		// peekNextStartedActivity reads the preview's intent without consuming it. The extras show
		// 0.5 km, duration 0, not sponsored.
		Intent aPreview = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals("0.5", aPreview.getStringExtra("Radius"));
		assertEquals("0", aPreview.getStringExtra("SLCouponDuration"));
		assertEquals("0", aPreview.getStringExtra("Sponsored"));
	}

	@Test
	public void editANoticeAndACouponFromMyPosts() throws Exception {
		MBPMainActivity aMain = startSignedIn("sw-edit");
		// A notice and then a coupon are seeded, so My Posts opens on the notice and the coupon is
		// page 1.
		seed("1", "Barber", "", "Walk in", "barber.example", 18.0, 20.0);
		seed("3", "Free shave", "Today", "With a cut", "", 18.0, 20.0);
		MBPMyPostsActivity aMine = openMyPosts(aMain);
		clickText(aMine, R.string.label_edit);
		MBPMyPostSLNoticeEditInfoActivity aNotice = follow(MBPMyPostSLNoticeEditInfoActivity.class);
		// The edit screen shows the stored website in its title field, and the name in title1 is
		// changed.
		assertEquals("barber.example", text(aNotice, R.id.activity_mbp_mypost_sl_notice_edit_info_TV_title));
		((EditText) aNotice.findViewById(R.id.activity_mbp_mypost_sl_notice_edit_info_TV_title1)).setText("Barber shop");
		// Once the notice is saved and the reload has ended, page 1 holds the coupon, which is
		// edited through its subtitle field.
		saveEdit(aMine, aNotice);
		((ViewPager) aMine.findViewById(R.id.activity_mbp_my_posts_VP_pager)).setCurrentItem(1);
		clickText(aMine, R.string.label_edit);
		MBPMyPostSLCouponEditInfoActivity aCoupon = follow(MBPMyPostSLCouponEditInfoActivity.class);
		assertEquals("Today", text(aCoupon, R.id.activity_mbp_mypost_sl_coupon_edit_info_TV_title1));
		((EditText) aCoupon.findViewById(R.id.activity_mbp_mypost_sl_coupon_edit_info_TV_title1)).setText("Tomorrow");
		saveEdit(aMine, aCoupon);

		// The server keeps the fields that were not edited, such as the website, alongside the
		// changed name and subtitle.
		List<MBPScrapBookReturnValues> aPosts = new MBPWebServices(aMine).getMyPosts("sw-edit");
		assertEquals("Barber shop", aPosts.get(0).getMySLPostTitle());
		assertEquals("barber.example", aPosts.get(0).getMySLPostWebsite());
		assertEquals("Free shave", aPosts.get(1).getMySLPostTitle());
		assertEquals("Tomorrow", aPosts.get(1).getMySLPostSubTitle());
	}

	@Test
	public void duplicateANoticeAndACouponFromMyPostsGoesOnToNewPosts() throws Exception {
		MBPMainActivity aMain = startSignedIn("sw-copy");
		setLocation(19.0, 20.0);
		// The two originals take grid cells 0 and 1, so the copies land at 2 and 3.
		seed("1", "Tailor", "", "Alterations", "tailor.example", 19.0, 20.0);
		seed("3", "Free hem", "Weekdays", "On jeans", "", 19.0, 20.0);
		MBPMyPostsActivity aMine = openMyPosts(aMain);
		clickText(aMine, R.string.label_duplicate);
		// Duplicate opens the create input screen filled from the post, and only the name is
		// changed.
		MBPSLNoticeInputInfoActivity aNotice = follow(MBPSLNoticeInputInfoActivity.class);
		assertEquals("tailor.example", text(aNotice, R.id.row_mbp_sl_notice_template_TV_title));
		((EditText) aNotice.findViewById(R.id.row_mbp_sl_notice_template_TV_title1)).setText("Tailor two");
		clickText(aNotice, R.string.label_next);
		clickText(follow(MBPSLNoticeAreaOfPostActivity.class), R.string.label_next);
		// Yes skips the duration step, and the copy becomes the third cell.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Tailor two", post(saveAndOpen(follow(MBPSLNoticePreviewActivity.class)), 2).getMySLTitle());

		((ViewPager) aMine.findViewById(R.id.activity_mbp_my_posts_VP_pager)).setCurrentItem(1);
		// Page 1 duplicates the coupon, with its three fields carried over.
		clickText(aMine, R.string.label_duplicate);
		MBPSLCouponInputInfoActivity aCoupon = follow(MBPSLCouponInputInfoActivity.class);
		assertEquals("Free hem", text(aCoupon, R.id.activity_mbp_sl_coupon_input_info_EDT_title));
		assertEquals("Weekdays", text(aCoupon, R.id.activity_mbp_sl_coupon_input_info_EDT_subtitle));
		assertEquals("On jeans", text(aCoupon, R.id.activity_mbp_sl_coupon_input_info_EDT_terms));
		clickText(aCoupon, R.string.label_next);
		clickText(follow(MBPSLCouponAreaOfPostActivity.class), R.string.label_next);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MBPShopPostModel aCopy = post(saveAndOpen(follow(MBPSLCouponPreviewActivity.class)), 3);
		// The copy keeps the original coupon's template 3 and its subtitle.
		assertEquals("3", aCopy.getMySLTemplateId());
		assertEquals("Weekdays", aCopy.getMySLSubTitle());
	}

	/** Fills the notice's fields, picks 1 km and 3 weeks (each answered as bought or not), and returns the preview's intent. */
	private static Intent toPreview(MBPSLNoticeInputInfoActivity aInput, boolean isPaid) {
		// When isPaid is true, the 1 km tap must end at a 1000 m circle with the first radio
		// button off. Otherwise the tap falls back to 500 m with that button checked.
		MBPSLNoticeAreaOfPostActivity aArea = toArea(aInput);
		chooseRadius(aArea, R.id.screen_area_of_post_MAP, R.string.screeen_area_of_post_radio_btn_1km, isPaid ? 1000 : 500);
		assertEquals(!isPaid, ((RadioButton) aArea.findViewById(R.id.screen_area_of_post_RDBRTN_distance1)).isChecked());
		clickText(aArea, R.string.label_next);
		// No on the area alert leads to the duration screen instead of the preview.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		MBPSLNoticePostDurationActivity aDuration = follow(MBPSLNoticePostDurationActivity.class);
		// Position 1 is picked, and the spinner must end there when paid or back at 0 when not.
		chooseDuration(aDuration, 1, isPaid ? 1 : 0);
		clickText(aDuration, R.string.label_next);
		// Peeking leaves the intent queued, so a caller can still follow it to the preview.
		Intent aPreview = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals(isPaid ? "1" : "0", aPreview.getStringExtra("SLNoticeDuration"));
		assertEquals(isPaid ? "1" : "0", aPreview.getStringExtra("Sponsored"));
		return aPreview;
	}

	/** Picks the photo at the given path from the gallery, as its content provider names it. */
	private static void pickFromGallery(Activity aInput, String aPath) {
		// The URI is arbitrary. The stubbed cursor answers it with one row whose DATA column holds
		// the given path, and that is how the screen turns the pick into a file path.
		Uri aPhoto = Uri.parse("content://gallery.example/photos/7");
		RoboCursor aRow = new RoboCursor();
		aRow.setColumnNames(List.of(MediaStore.Images.Media.DATA));
		aRow.setResults(new Object[][] { { aPath } });
		shadowOf(aInput.getContentResolver()).setCursor(aPhoto, aRow);
		aInput.findViewById(R.id.screen_input_info_IMG_selection).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.layout_dlg_upload_gallery_LAY).performClick();
		// getNextStartedActivity consumes the pick intent, which must be ACTION_PICK. The result
		// then comes back as RESULT_OK with the URI as its data.
		Intent aPick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, aPick.getAction());
		shadowOf(aInput).receiveResult(aPick, Activity.RESULT_OK, new Intent().setData(aPhoto));
	}

	/** Fills the notice's fields and goes on to its area screen. */
	private static MBPSLNoticeAreaOfPostActivity toArea(MBPSLNoticeInputInfoActivity aInput) {
		((EditText) aInput.findViewById(R.id.row_mbp_sl_notice_template_TV_title)).setText("deli.example");
		((EditText) aInput.findViewById(R.id.row_mbp_sl_notice_template_TV_title1)).setText("Deli");
		((EditText) aInput.findViewById(R.id.row_mbp_sl_notice_template_TV_title2)).setText("Cheese");
		clickText(aInput, R.string.label_next);
		return follow(MBPSLNoticeAreaOfPostActivity.class);
	}

	/** Taps a radius and waits for the circle it ends with. */
	private static void chooseRadius(Activity aArea, int aMapId, int aLabel, double aMetres) {
		clickText(aArea, aLabel);
		GoogleMap aMap = map((FragmentActivity) aArea, aMapId);
		// The wait needs exactly one circle at the final radius. The old circle must be replaced
		// rather than joined by a second, and a fallback after billing answers is the value seen.
		settle(() -> aMap.getCircles().size() == 1 && aMap.getCircles().get(0).getRadius() == aMetres);
	}

	/** Picks a duration and checks the one it ends with, once billing has answered. */
	private static void chooseDuration(Activity aDuration, int aPosition, int aEnd) {
		Spinner aSpinner = aDuration.findViewById(R.id.activity_mbo_sl_notice_postduration_SPN);
		System.setProperty("robolectric.useRealSpinnerSelection", "true"); // one selection event, as on a device
		try {
			// The spinner may land on the requested position first and be reset once billing
			// answers.
			aSpinner.setSelection(aPosition);
			settle(() -> aSpinner.getSelectedItemPosition() == aEnd);
			// One more second of main-looper time lets a late reset happen before the final check.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		} finally {
			// The property is cleared in finally, so later spinners get the default behaviour even
			// when the wait fails.
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
		assertEquals(aEnd, aSpinner.getSelectedItemPosition());
	}

	/** Saves from the preview, answers the saved alert, and opens the shop window from the main screen it returns to. */
	private static MBPShopWindowActivity saveAndOpen(Activity aPreview) {
		clickText(aPreview, R.string.label_save);
		String aSaved = aPreview.getString(R.string.screeen_preview_post_saved);
		// An alert must exist, be showing and carry the saved message. The flow's earlier,
		// dismissed alerts stay the latest until the save answers.
		settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& aSaved.equals(alertMessage()));
		// The neutral button returns to the main screen, which is brought up and used to open the
		// shop window.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		return openShopWindow(follow(MBPMainActivity.class));
	}

	private static MBPShopPostModel post(Activity aShop, int aPosition) {
		// The grid adapter's items are the shop post models its cells show.
		return (MBPShopPostModel) ((GridView) aShop.findViewById(R.id.screen_shop_window_GRDV)).getAdapter().getItem(aPosition);
	}

	private static MBPMyPostsActivity openMyPosts(MBPMainActivity aMain) {
		clickText(aMain, R.string.label_my_posts);
		MBPMyPostsActivity aMine = follow(MBPMyPostsActivity.class);
		ViewPager aPager = aMine.findViewById(R.id.activity_mbp_my_posts_VP_pager);
		// Callers seed exactly two posts, so the wait is for both pages.
		settle(() -> aPager.getAdapter() != null && aPager.getAdapter().getCount() == 2);
		return aMine;
	}

	/** Saves an edit screen and hands its answer back to My Posts, which tells it was saved and reloads its posts. */
	private static void saveEdit(MBPMyPostsActivity aMine, Activity aEdit) {
		clickText(aEdit, R.string.label_save);
		settle(aEdit::isFinishing);
		shadowOf(aMine).receiveResult(aEdit.getIntent(), shadowOf(aEdit).getResultCode(), shadowOf(aEdit).getResultIntent());
		assertEquals("Post saved.", alertMessage());
		// Waits until no MBPTransparentProgress dialog is showing, so the reload started by the
		// result has ended before the next step.
		settle(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof MBPTransparentProgress && d.isShowing()));
	}

	/** New Post, then shop, then the given kind: its template screen. */
	private static <T extends Activity> T newPost(MBPMainActivity aMain, int aKind, Class<T> aScreen) {
		clickText(aMain, R.string.label_new_post);
		clickText(follow(MBPNewPostActivity.class), R.string.label_shop_window);
		clickText(follow(MBPSLTypeOfPostActivity.class), aKind);
		return follow(aScreen);
	}

	/** Waits for a list's rows and taps one. */
	private static void pick(Activity aActivity, int aListId, int aPosition) {
		AdapterView<?> aList = aActivity.findViewById(aListId);
		// Waits until an adapter holds more rows than the position, then taps that row with a null
		// view and the position as its id.
		settle(() -> aList.getAdapter() != null && aList.getAdapter().getCount() > aPosition);
		aList.performItemClick(null, aPosition, aPosition);
	}

	/** A shop post of the signed-in user, saved as the preview saves it. */
	private static void seed(String aTemplateId, String aTitle, String aSubtitle, String aText, String aWebsite,
			double aLat, double aLng) throws Exception {
		MBPMultipartUtility aPost = new MBPMultipartUtility(RuntimeEnvironment.getApplication(), "https://api.noticeboard.example/index.php/ShopPosts/save", "UTF-8");
		// The type follows the template id: 3 and 4 make type 1, others type 0; for example 1
		// gives 0 and 3 gives 1. Every seeded post is unsponsored, lasts duration 0 and reaches
		// 0.5 km.
		String[] aFields = { "facebook_id", System.getProperty("stub.facebook.id"), "template_shop_list_id", aTemplateId,
				"title", aTitle, "subtitle", aSubtitle, "text", aText, "website", aWebsite, "type", "34".contains(aTemplateId) ? "1" : "0", "sponsored", "0",
				"date_duration", "0", "distance", "0.5", "latitude", String.valueOf(aLat), "longitude", String.valueOf(aLng) };
		for (int i = 0; i < aFields.length; i += 2) {
			aPost.addFormField(aFields[i], aFields[i + 1]);
		}
		// Finishing with a null file part uploads without a photo, and 0 is the expected answer.
		assertEquals("0", aPost.addFilePart(null));
	}

	/** Opens the shop window from the main screen's button and waits for its list. */
	private static MBPShopWindowActivity openShopWindow(MBPMainActivity aMain) {
		clickText(aMain, R.string.label_shop_window);
		MBPShopWindowActivity aShop = follow(MBPShopWindowActivity.class);
		// Waiting until the newest dialog is no longer showing lets the shop window finish loading
		// before its grid is read.
		settle(() -> !ShadowDialog.getLatestDialog().isShowing());
		return aShop;
	}

	private static GoogleMap map(FragmentActivity aActivity, int aId) {
		// The id must name a SupportMapFragment in the activity, and its map is returned.
		return ((SupportMapFragment) aActivity.getSupportFragmentManager().findFragmentById(aId)).getMap();
	}

	private static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static String text(Activity aActivity, int aId) {
		return ((TextView) aActivity.findViewById(aId)).getText().toString();
	}

	/**
	 * The same lookup as above, but within a view such as a grid cell.
	 */
	private static String text(View aParent, int aId) {
		return ((TextView) aParent.findViewById(aId)).getText().toString();
	}
}
