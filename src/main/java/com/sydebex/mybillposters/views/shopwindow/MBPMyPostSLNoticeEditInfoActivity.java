/*
 * Shows an existing shop-list notice for editing. The website, title and text extras fill three
 * text fields tinted with colors that are also passed as extras, and the template and selected
 * image names load two images. onCreate binds the views first, then reads the extras and calls
 * loadValues. Saving checks connectivity and runs MyTaskToEditPost, which sends the trimmed fields
 * to the web service off the UI thread and finishes the activity with the server response. The
 * back button finishes with RESULT_CANCELED.
 */
package com.sydebex.mybillposters.views.shopwindow;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.utils.MBPAlertDialogSingleButton;
import com.sydebex.mybillposters.utils.MBPHelper;
import com.sydebex.mybillposters.utils.MBPHideSoftKeyboard;
import com.sydebex.mybillposters.utils.MBPNetworkManager;
import com.sydebex.mybillposters.utils.MBPSharedPreference;
import com.sydebex.mybillposters.utils.MBPTransparentProgress;
import com.sydebex.mybillposters.utils.MBPWebServices;

public class MBPMyPostSLNoticeEditInfoActivity extends Activity
	implements MBPCommonValues {
	private MBPNetworkManager myNetworkManager;
	private MBPAlertDialogSingleButton myAlertDialogSingleButton;
	private EditText myTitle,myTitle1,myTitle2;
	private ImageView myTemplateIMG,mySelectedIMG;
	private MBPSharedPreference mySettings;
	/**
	 * Filled from intent extras; any missing extra leaves null here, since Bundle.getString
	 * returns null for an absent key, and the two color strings are turned into colors by
	 * MBPHelper.getColorCode.
	 */
	private String myTemplateImgStr = "",
			mySelectedImgStr = "", myBusinessSiteStr = "", myBusinessNameStr = "", myBusinessTermsStr = "",myTitleColor="",myTextColor="";
	/**
	 * Passed unchanged as the second argument of editShopListPost.
	 */
	private String mySLPostIdStr="";
	private MBPWebServices myWebServices;
	private ProgressBar myProgressBar;
	
	
	@Override
	protected void onCreate(Bundle aSavedInstanceState) {
		
		super.onCreate(aSavedInstanceState);
		setContentView(R.layout.activity_mbp_mypost_sl_notice_edit_info);
		// Any exception during setup is only printed, so the screen stays open with whatever had
		// been bound before the failure.
		try {
			// Permit network calls on the main thread
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {

				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			MBPHideSoftKeyboard.setupUI(this);
			classAndWidgetInitialize(aSavedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Views are bound before the extras are read, so a missing extras bundle still leaves the
	 * fields bound, though empty, while the throw from the first read skips loadValues.
	 */
	private void classAndWidgetInitialize(Bundle aSavedInstanceState) {
		try {
			
			myNetworkManager = new MBPNetworkManager(
					getApplicationContext());
			myWebServices = new MBPWebServices(
					getApplicationContext());
			myAlertDialogSingleButton = new MBPAlertDialogSingleButton();
			mySettings = new MBPSharedPreference(getApplicationContext());
			
			myTitle = (EditText) findViewById(R.id.activity_mbp_mypost_sl_notice_edit_info_TV_title);
			myTitle1 = (EditText) findViewById(R.id.activity_mbp_mypost_sl_notice_edit_info_TV_title1);
			myTitle2 = (EditText) findViewById(R.id.activity_mbp_mypost_sl_notice_edit_info_TV_title2);
			myTemplateIMG = (ImageView) findViewById(R.id.activity_mbp_mypost_sl_notice_edit_info_IMG_bg);
			mySelectedIMG = (ImageView) findViewById(R.id.activity_mbp_mypost_sl_notice_edit_info_IMG_selection);
			myProgressBar = (ProgressBar) findViewById(R.id.activity_mbp_mypost_sl_notice_edit_info_PB);
			
			myTemplateImgStr = getIntent().getExtras().getString(
					"SLNoticeTemplateBG");
			mySelectedImgStr=getIntent().getExtras().getString("SLNoticeSelectedIMG");
			myBusinessSiteStr=getIntent().getExtras().getString("SLNoticeWebsite");
			myBusinessNameStr=getIntent().getExtras().getString("SLNoticeTitle");
			myBusinessTermsStr=getIntent().getExtras().getString("SLNoticeText");
			myTitleColor=getIntent().getExtras().getString("SLNoticeTitleTextcolor");
			myTextColor=getIntent().getExtras().getString("SLNoticeTextcolor");
			mySLPostIdStr=getIntent().getExtras().getString("SLNoticePostId");
			
			Log.e("values", myTemplateImgStr+ mySelectedImgStr+myBusinessSiteStr+ myBusinessNameStr
					+ myBusinessTermsStr);

			loadValues();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadValues() {
		try {
			
			
			
			// Unlike the coupon screen, myTitle holds the website, myTitle1 the title and myTitle2
			// the text, and doInBackground reads them back in that arrangement.
			myTitle.setText(myBusinessSiteStr);
			myTitle1.setText(myBusinessNameStr);
			myTitle2.setText(myBusinessTermsStr);
			
			// The title color tints only myTitle, while the text color is shared by the other two
			// fields.
			myTitle.setTextColor(MBPHelper.getColorCode(myTitleColor));
			myTitle1.setTextColor(MBPHelper.getColorCode(myTextColor));
			myTitle2.setTextColor(MBPHelper.getColorCode(myTextColor));
			
			// Both images use the same media path prefix, and a null name yields a URL ending in
			// "null"; an exception from the first call skips the second.
			loadImage("http://images.example/app/webroot/media/" + myTemplateImgStr, myTemplateIMG);
			loadImage("http://images.example/app/webroot/media/" + mySelectedImgStr, mySelectedIMG);

			} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void loadImage(String aImageUrlStr, ImageView aImageView) {
		MBPHelper.loadImage(aImageUrlStr, aImageView, this);
	}
	

	/**
	 * Public with a View parameter so it can serve as a click handler; nothing is sent when
	 * offline, because checkInternet has already shown the alert.
	 */
	public void onSaveBtnClick(View aView) {
		if (checkInternet()) {
			editShopListPost();
		}
	}

	private void editShopListPost() {
		// A new task is created per click, since an AsyncTask instance can be executed only once.
		new MyTaskToEditPost().execute();
	}

	/*
	 * Method to get edit text value
	 */
	private String getEditTextValues(EditText aEditText) {
		// Trimming turns "  Sale  " into "Sale", so surrounding spaces never reach the server.
		return aEditText.getText().toString().trim();
	}

	/**
	 * Returns the connectivity flag from MBPNetworkManager and, when it is false, also shows the
	 * single-button network-failure alert, so callers only need to test the result.
	 */
	private boolean checkInternet() {
		/* Check the network status, boolean value */
		boolean isConnected = myNetworkManager.isInternetOn();

		/* If network connection is not found display error dialog */
		if (!isConnected) {

			myAlertDialogSingleButton.showAlert(this, // Current activity
													// context
					getResources().getString(R.string.alert_msg_networkfail), // Alert
																				// message
					getResources().getString(R.string.alert_ok_btn), // Button
																		// text
					0,
					false);
		}
		return isConnected;
	}

	/**
	 * Finishing with RESULT_CANCELED and an empty intent tells the caller that no edit was sent.
	 */
	public void onBackBtnClick(View v) {
		Intent returnIntent = new Intent();
		setResult(RESULT_CANCELED, returnIntent);
		finish();
	}

	
	/**
	 * onPreExecute and onPostExecute run on the UI thread around the web call in doInBackground,
	 * and the response passes between them through myResponse.
	 */
	private class MyTaskToEditPost extends AsyncTask<Void, Void, Void> {
		private MBPTransparentProgress myProgressDialog;
		/**
		 * Stays "-1" when the web call throws, so the caller still receives a value.
		 */
		private String myResponse = "-1";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = new MBPTransparentProgress(
					MBPMyPostSLNoticeEditInfoActivity.this);
			// Touching outside cannot dismiss the dialog, so the user waits for the call to
			// return.
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				
				// Sends the title from myTitle1, the text from myTitle2, an empty fifth argument,
				// the website from myTitle in the sixth slot and false, whereas the coupon screen
				// fills the fifth slot and passes true.
				myResponse = myWebServices.editShopListPost(
						mySettings.getFacebookId(),
						mySLPostIdStr,
						getEditTextValues(myTitle1),
						
						getEditTextValues(myTitle2),
						"",
						getEditTextValues(myTitle),
						false);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Unlike the coupon screen, this does not change myProgressBar, which keeps the
			// visibility the layout gives it.
			try {
				
				if (myProgressDialog.isShowing()) {
					myProgressDialog.dismiss();
				}
				// RESULT_OK is set whenever the task completes, including when myResponse is still
				// "-1", so the caller has to inspect the "result" extra.
				Intent returnIntent = new Intent();
				returnIntent.putExtra("result", myResponse);
				setResult(RESULT_OK, returnIntent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
