package com.sydebex.mybillposters;

import static com.sydebex.mybillposters.MBPTestSupport.follow;
import static com.sydebex.mybillposters.MBPTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.sydebex.mybillposters.inappbilling.util.IabHelper;
import com.sydebex.mybillposters.models.MBPReturnValues;
import com.sydebex.mybillposters.views.MBPImagesListActivity;
import com.sydebex.mybillposters.views.MBPMainActivity;
import com.sydebex.mybillposters.views.MBPNewPostActivity;
import com.sydebex.mybillposters.views.telegraphpole.MBPTPAreaOfPostActivity;
import com.sydebex.mybillposters.views.telegraphpole.MBPTPDurationOfPostActivity;
import com.sydebex.mybillposters.views.telegraphpole.MBPTPInputInfoActivity;
import com.sydebex.mybillposters.views.telegraphpole.MBPTPJazzItUpActivity;
import com.sydebex.mybillposters.views.telegraphpole.MBPTPPreviewActivity;
import com.sydebex.mybillposters.views.telegraphpole.MBPTPTemplateActivity;
import com.sydebex.mybillposters.views.telegraphpole.MBPTelegraphPoleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The telegraph pole: browse, map, detail, create, edit and duplicate, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MBPTelegraphPoleTest {

	@Before
	public void clearGrants() {
		IabHelper.clearGrantsForTest();
	}

	@Test
	public void createBuysPaidStepsOnlyWhenGrantedAndUploadsThePostWithItsStockPhoto() {
		MBPMainActivity aMain = MBPTestSupport.startSignedIn("tp-create");
		MBPTestSupport.setLocation(-33.80, 151.20);
		click(aMain, R.string.label_new_post);
		click(follow(MBPNewPostActivity.class), R.string.label_telegraph_pole);
		MBPTPTemplateActivity aTemplates = follow(MBPTPTemplateActivity.class);
		AdapterView<?> aList = aTemplates.findViewById(R.id.activity_mbp_tp_template_LV);
		settle(() -> aList.getAdapter() != null && aList.getCount() == 2);
		pick(aList, 1);
		assertNoNewScreen();
		IabHelper.grantForTest("au.com.sydebex.mbp.templatetelegraphpole");
		pick(aList, 1);
		MBPTPInputInfoActivity aInput = follow(MBPTPInputInfoActivity.class);

		aInput.findViewById(R.id.activity_mbp_telegraph_input_info_IMG_selection).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.layout_dlg_upload_file_explorer_LAY).performClick();
		MBPImagesListActivity aImages = follow(MBPImagesListActivity.class);
		AdapterView<?> aImageList = aImages.findViewById(R.id.activity_mbp_image_list_LVW);
		settle(() -> aImageList.getAdapter() != null && aImageList.getCount() > 0);
		pick(aImageList, 0);
		shadowOf(aInput).receiveResult(shadowOf(aInput).getNextStartedActivityForResult().intent,
				shadowOf(aImages).getResultCode(), shadowOf(aImages).getResultIntent());
		setText(aInput, R.id.activity_mbp_telegraph_input_info_EDT_tilte, "Lost cat");
		click(aInput, R.string.label_next);
		assertEquals(aInput.getString(R.string.screen_telegraph_pole_input_info_alert_text), alertMessage());
		setText(aInput, R.id.activity_mbp_telegraph_input_info_EDT_text, "Grey, answers to Tom");
		setText(aInput, R.id.activity_mbp_telegraph_input_info_EDT_sub_title, "Reward");
		click(aInput, R.string.label_next);

		MBPTPAreaOfPostActivity aArea = follow(MBPTPAreaOfPostActivity.class);
		GoogleMap aMap = ((SupportMapFragment) aArea.getSupportFragmentManager()
				.findFragmentById(R.id.activity_mbp_tp_area_of_post_MAP)).getMap();
		click(aArea, R.string.screeen_area_of_post_radio_btn_2km);
		settle(() -> aArea.<android.widget.RadioButton>findViewById(
				R.id.activity_mbp_tp_area_of_post_RDBRTN_distance1).isChecked());
		IabHelper.grantForTest("au.com.sydebex.mbp.radius2kmresident");
		click(aArea, R.string.screeen_area_of_post_radio_btn_2km);
		settle(() -> aMap.getCircles().size() == 1 && aMap.getCircles().get(0).getRadius() == 2000.0);
		click(aArea, R.string.label_next);

		MBPTPDurationOfPostActivity aDuration = follow(MBPTPDurationOfPostActivity.class);
		click(aDuration, R.string.label_two_weeks);
		assertNoNewScreen();
		IabHelper.grantForTest("au.com.sydebex.mbp.duration2weeksresidents");
		click(aDuration, R.string.label_two_weeks);
		click(follow(MBPTPJazzItUpActivity.class), R.string.screen_tp_jazz_it_up_btn_yes);
		save(follow(MBPTPPreviewActivity.class));

		MBPReturnValues.MBPTelegraphPostModel aPost = (MBPReturnValues.MBPTelegraphPostModel) openList(aMain)
				.<AdapterView<?>>findViewById(R.id.screen_telegraph_pole_GRDV).getItemAtPosition(0);
		assertEquals("Lost cat", aPost.getMyTPTitle());
		assertEquals("9", aPost.getMyTPTemplateId());
		assertEquals("2", aPost.getMyTPDistance());
		assertEquals("1", aPost.getMyTPDateDuration());
		assertTrue(aPost.isMyTPSponsored() && aPost.isMyTPJazzitup());
		assertTrue(aPost.getMyTPImage(), aPost.getMyTPImage().startsWith("upload"));
	}

	/** Saves the preview, confirms the saved alert and lands on the main screen. */
	private static MBPMainActivity save(MBPTPPreviewActivity aPreview) {
		click(aPreview, R.string.label_save);
		settle(() -> aPreview.getString(R.string.screeen_preview_post_saved).equals(alertMessage()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		return follow(MBPMainActivity.class);
	}

	/** The main screen's telegraph-pole button, waiting for the list to load. */
	private static MBPTelegraphPoleActivity openList(MBPMainActivity aMain) {
		click(aMain, R.string.label_telegraph_pole);
		MBPTelegraphPoleActivity aList = follow(MBPTelegraphPoleActivity.class);
		AdapterView<?> aGrid = aList.findViewById(R.id.screen_telegraph_pole_GRDV);
		settle(() -> aGrid.getAdapter() != null
				|| aList.findViewById(R.id.activity_mbp_telegraph_pole_TV_no_post).getVisibility() == View.VISIBLE);
		return aList;
	}

	private static void pick(AdapterView<?> aList, int aPosition) {
		aList.performItemClick(null, aPosition, aPosition);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void setText(Activity aActivity, int aId, String aText) {
		((EditText) aActivity.findViewById(aId)).setText(aText);
	}

	/** Clicks the view that shows the given text. */
	private static void click(Activity aActivity, int aTextId) {
		View aView = find(aActivity.getWindow().getDecorView(), aActivity.getString(aTextId));
		if (aView == null) {
			throw new AssertionError("no view shows " + aActivity.getString(aTextId));
		}
		aView.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View aView, String aText) {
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

	private static String alertMessage() {
		AlertDialog aDialog = ShadowAlertDialog.getLatestAlertDialog();
		return aDialog == null ? null : String.valueOf(shadowOf(aDialog).getMessage());
	}

	/** Lets posted work and background tasks run, and checks that no screen was started. */
	private static void assertNoNewScreen() {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
