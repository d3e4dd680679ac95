package com.sydebex.mybillposters;

import static com.sydebex.mybillposters.MBPTestSupport.follow;
import static com.sydebex.mybillposters.MBPTestSupport.setLocation;
import static com.sydebex.mybillposters.MBPTestSupport.settle;
import static com.sydebex.mybillposters.MBPTestSupport.startSignedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.sydebex.mybillposters.utils.MBPDBHelper;
import com.sydebex.mybillposters.utils.MBPMultipartUtility;
import com.sydebex.mybillposters.views.MBPMainActivity;
import com.sydebex.mybillposters.views.MBPWebViewActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPShopWindowActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPShopWindowDetailActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPShopWindowMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The shop window: browse, map, detail, create a notice or a coupon, edit and duplicate, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MBPShopWindowTest {

	@Test
	public void browseShowsTheShopPostsInTheViewAreaOrTheNoPostText() throws Exception {
		MBPMainActivity aMain = startSignedIn("sw-browse");
		setLocation(10.0, 20.0);
		MBPShopWindowActivity aShop = openShopWindow(aMain);
		assertEquals(View.VISIBLE, aShop.findViewById(R.id.activity_mbp_shop_window_TV_no_post).getVisibility());
		assertEquals(View.GONE, aShop.findViewById(R.id.activity_mbp_scrapbook_BTN_map).getVisibility());

		seed("1", "Bakery", "", "Fresh bread", "bakery.example", 10.002, 20.0);
		seed("3", "Half price", "Tuesdays", "All cakes", "", 10.0, 20.003);
		seed("1", "Far shop", "", "Too far", "far.example", 10.01, 20.0);
		aShop = openShopWindow(aMain);
		GridView aGrid = aShop.findViewById(R.id.screen_shop_window_GRDV);
		assertEquals(2, aGrid.getAdapter().getCount());
		View aCell = aGrid.getAdapter().getView(1, null, aGrid);
		assertEquals("Half price", text(aCell, R.id.row_mbp_shop_post_grid_TV_title));
		assertEquals("All cakes", text(aCell, R.id.row_mbp_shop_post_grid_TV_text));
		assertEquals(View.GONE, aShop.findViewById(R.id.activity_mbp_shop_window_TV_no_post).getVisibility());
		assertEquals(View.VISIBLE, aShop.findViewById(R.id.activity_mbp_scrapbook_BTN_map).getVisibility());
	}

	@Test
	public void mapPinsEachPostInTheViewAreaAndOpensItsDetail() throws Exception {
		MBPMainActivity aMain = startSignedIn("sw-map");
		setLocation(11.0, 20.0);
		seed("1", "Florist", "", "Roses", "florist.example", 11.002, 20.0);
		seed("3", "Two for one", "Fridays", "Tulips", "", 11.0, 20.002);
		clickText(openShopWindow(aMain), R.string.label_map);
		MBPShopWindowMapActivity aMapScreen = follow(MBPShopWindowMapActivity.class);
		GoogleMap aMap = map(aMapScreen, R.id.screen_shop_window_MAP);
		assertEquals(2, aMap.getMarkers().size());
		Marker aPin = aMap.getMarkers().get(1);
		assertEquals("Two for one", aPin.getTitle());
		assertEquals(11.0, aPin.getPosition().latitude, 1e-9);
		assertEquals(1, aMap.getCircles().size());
		assertEquals(500, aMap.getCircles().get(0).getRadius(), 1e-9);
		assertEquals(11.0, aMap.getCircles().get(0).getCenter().latitude, 1e-9);

		aMap.getOnInfoWindowClickListener().onInfoWindowClick(aPin);
		MBPShopWindowDetailActivity aDetail = follow(MBPShopWindowDetailActivity.class);
		assertEquals("Fridays", text(aDetail, R.id.screen_shop_window_detail_coupon_TXT_title1));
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

		aGrid.performItemClick(null, 1, 1);
		MBPShopWindowDetailActivity aCoupon = follow(MBPShopWindowDetailActivity.class);
		assertEquals(View.VISIBLE, aCoupon.findViewById(R.id.screen_shop_window_detail_COUPON_LAY).getVisibility());
		assertEquals("Free coffee", text(aCoupon, R.id.screen_shop_window_detail_coupon_TXT_title));
		assertEquals("Mondays", text(aCoupon, R.id.screen_shop_window_detail_coupon_TXT_title1));
		assertEquals("With any cake", text(aCoupon, R.id.screen_shop_window_detail_coupon_TXT_title2));
		aCoupon.findViewById(R.id.activity_mbp_shop_window_detail_BTN_save).performClick();
		assertEquals("Please take a screenshot to save the coupon.", alertMessage());

		aGrid.performItemClick(null, 0, 0);
		MBPShopWindowDetailActivity aNotice = follow(MBPShopWindowDetailActivity.class);
		assertEquals(View.GONE, aNotice.findViewById(R.id.screen_shop_window_detail_COUPON_LAY).getVisibility());
		assertEquals("cafe.example", text(aNotice, R.id.screen_shop_window_detail_notice_TV_title));
		assertEquals("Cafe", text(aNotice, R.id.screen_shop_window_detail_notice_TV_title1));
		assertEquals("Open late", text(aNotice, R.id.screen_shop_window_detail_notice_TV_title2));
		TextView aSave = aNotice.findViewById(R.id.activity_mbp_shop_window_detail_BTN_save);
		aSave.performClick();
		assertEquals("Item saved.", alertMessage());
		assertEquals("Unsave", aSave.getText().toString());
		MBPDBHelper aDb = new MBPDBHelper(RuntimeEnvironment.getApplication());
		assertEquals("0", aDb.getSavedPostList().get(0).getTypeStr());
		aSave.performClick();
		assertEquals("Item unsaved.", alertMessage());
		assertEquals("Save", aSave.getText().toString());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		clickText(aNotice, R.string.label_share);
		ShadowDialog.getLatestDialog().findViewById(R.id.layout_dlg_share_twitter).performClick();
		assertEquals("Twitter app not found", ShadowToast.getTextOfLatestToast());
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

		clickText(aNotice, R.string.label_website);
		MBPWebViewActivity aWeb = follow(MBPWebViewActivity.class);
		assertEquals("cafe.example", aWeb.getIntent().getStringExtra("Url"));
	}

	/** A shop post of the signed-in user, saved as the preview saves it. */
	private static void seed(String aTemplateId, String aTitle, String aSubtitle, String aText, String aWebsite,
			double aLat, double aLng) throws Exception {
		MBPMultipartUtility aPost = new MBPMultipartUtility("http://api.noticeboard.example/index.php/ShopPosts/save", "UTF-8");
		String[] aFields = { "facebook_id", System.getProperty("stub.facebook.id"), "template_shop_list_id", aTemplateId,
				"title", aTitle, "subtitle", aSubtitle, "text", aText, "website", aWebsite, "type", "34".contains(aTemplateId) ? "1" : "0", "sponsored", "0",
				"date_duration", "0", "distance", "0.5", "latitude", String.valueOf(aLat), "longitude", String.valueOf(aLng) };
		for (int i = 0; i < aFields.length; i += 2) {
			aPost.addFormField(aFields[i], aFields[i + 1]);
		}
		assertEquals("0", aPost.addFilePart(null));
	}

	/** Opens the shop window from the main screen's button and waits for its list. */
	private static MBPShopWindowActivity openShopWindow(MBPMainActivity aMain) {
		clickText(aMain, R.string.label_shop_window);
		MBPShopWindowActivity aShop = follow(MBPShopWindowActivity.class);
		settle(() -> !ShadowDialog.getLatestDialog().isShowing());
		return aShop;
	}

	private static GoogleMap map(android.support.v4.app.FragmentActivity aActivity, int aId) {
		return ((SupportMapFragment) aActivity.getSupportFragmentManager().findFragmentById(aId)).getMap();
	}

	private static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static String text(Activity aActivity, int aId) {
		return ((TextView) aActivity.findViewById(aId)).getText().toString();
	}

	private static String text(View aParent, int aId) {
		return ((TextView) aParent.findViewById(aId)).getText().toString();
	}

	private static void clickText(Activity aActivity, int aLabel) {
		View aView = find(aActivity.getWindow().getDecorView(), aActivity.getString(aLabel));
		assertNotNull(aView);
		assertTrue(aView.performClick());
	}

	private static View find(View aView, String aText) {
		if (aView instanceof TextView && aView.isShown() && aText.contentEquals(((TextView) aView).getText())) {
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
}
