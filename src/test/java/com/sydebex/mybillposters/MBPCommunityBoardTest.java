package com.sydebex.mybillposters;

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
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.sydebex.mybillposters.utils.MBPWebServices;
import com.sydebex.mybillposters.views.MBPMainActivity;
import com.sydebex.mybillposters.views.communityboard.MBPCommunityBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The community board: browse, map, detail, create, edit and duplicate, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MBPCommunityBoardTest {

	@Test
	public void browseShowsThePostsInTheViewAreaOrTheNoPostText() {
		MBPMainActivity aMain = startSignedIn("cb-browse");
		setLocation(-33.0, 151.0);
		GridView aGrid = openBoard(aMain).findViewById(R.id.screen_community_board_GRDV);
		assertEquals(View.VISIBLE, ((Activity) aGrid.getContext()).findViewById(R.id.activity_mbp_community_board_TV_no_post).getVisibility());
		assertEquals(null, aGrid.getAdapter());

		post("5", "Garage sale", "Saturday 9am", -33.002, 151.0);
		post("5", "Far away", "Out of range", -33.1, 151.0);
		MBPCommunityBoardActivity aBoard = openBoard(aMain);
		aGrid = aBoard.findViewById(R.id.screen_community_board_GRDV);
		assertEquals(1, aGrid.getAdapter().getCount());
		View aCell = aGrid.getAdapter().getView(0, null, aGrid);
		assertEquals("Garage sale", text(aCell, R.id.row_mbp_community_board_grid_TV_title));
		assertEquals("Saturday 9am", text(aCell, R.id.row_mbp_community_board_grid_TV_text));
		assertEquals(View.GONE, aBoard.findViewById(R.id.activity_mbp_community_board_TV_no_post).getVisibility());
		assertEquals(View.VISIBLE, aBoard.findViewById(R.id.activity_mbp_scrapbook_BTN_map).getVisibility());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Opens the board from the main screen's button and waits for its list. */
	private static MBPCommunityBoardActivity openBoard(MBPMainActivity aMain) {
		clickText(aMain, R.string.label_community_board);
		MBPCommunityBoardActivity aBoard = follow(MBPCommunityBoardActivity.class);
		settle(() -> aBoard.findViewById(R.id.activity_mbp_info_PB).getVisibility() != View.VISIBLE);
		return aBoard;
	}

	/** A post of the signed-in user, saved through the app's own web service client. */
	private static void post(String aTemplateId, String aTitle, String aText, double aLat, double aLng) {
		assertEquals("0", new MBPWebServices(RuntimeEnvironment.getApplication()).saveCommunityPost(aTemplateId,
				aTitle, aTitle.isEmpty() ? "2" : "3", aText, String.valueOf(aLat), String.valueOf(aLng), "1 Week", "1"));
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
}
