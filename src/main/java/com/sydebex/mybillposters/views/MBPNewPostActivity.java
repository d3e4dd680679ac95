package com.sydebex.mybillposters.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.views.communityboard.MBPCBTemplateActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPSLTypeOfPostActivity;
import com.sydebex.mybillposters.views.telegraphpole.MBPTPTemplateActivity;

/**
 * 
 * <p>
 * This class lets the user choose the kind of new post to create: Shop
 * Window, Community Board or Telegraph Pole.
 * </p>
 * 
 */
public class MBPNewPostActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbp_new_post);
	}

	/**
	 * On Click method for back button
	 * 
	 * @param aView
	 */
	public void onBackBtnClick(View aView) {
		// Behaves the same as the back key.
		super.onBackPressed();
	}

	/**
	 * This method is used for view transition, when Shop Window button is
	 * clicked
	 */
	public void onShopClick(View aView) {
		// Intent is used for view transition from MBPNewPostActivity to
		// MBPSLTypeOfPostActivity.
		Intent aTypeofPostScreen = new Intent(MBPNewPostActivity.this
				.getApplicationContext(), MBPSLTypeOfPostActivity.class);
		// If this screen is already in the task, CLEAR_TOP closes the activities above it instead
		// of stacking another copy on top.
		aTypeofPostScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The intent is started from the application context, and a non-activity context needs
		// NEW_TASK to start an activity.
		aTypeofPostScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(aTypeofPostScreen);
	}

	/**
	 * This method is used for view transition, when Community button is clicked
	 */
	public void onCommunityClick(View aView) {
		// Intent is used for view transition from MBPNewPostActivity
		// to MBPCBTemplateActivity.
		Intent aCommunityScreen = new Intent(MBPNewPostActivity.this
				.getApplicationContext(), MBPCBTemplateActivity.class);
		// Same flags as onShopClick, for the same reasons, since this intent also starts from the
		// application context.
		aCommunityScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		aCommunityScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(aCommunityScreen);
	}

	/**
	 * This method is used for view transition, when Telegraph button is clicked
	 */
	public void onTelegraphClick(View aView) {
		// Intent is used for view transition from
		// MBPNewPostActivity to
		// MBPTPTemplateActivity.
		Intent aTelegraphScreen = new Intent(MBPNewPostActivity.this
				.getApplicationContext(), MBPTPTemplateActivity.class);
		// Same flags as onShopClick, for the same reasons, since this intent also starts from the
		// application context.
		aTelegraphScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		aTelegraphScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(aTelegraphScreen);
	}
}
