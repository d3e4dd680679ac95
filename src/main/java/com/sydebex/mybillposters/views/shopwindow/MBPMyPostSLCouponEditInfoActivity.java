/*
 * Shows an existing shop-list coupon for editing. The coupon's title, website, text, template
 * image name and post id arrive as intent extras; they fill three text fields and a background
 * image, and on save they are sent to the web service. onCreate binds everything through
 * classAndWidgetInitialize and loadValues. The save button checks connectivity and then runs
 * MyTaskToEditPost, which makes the call off the UI thread and finishes the activity with the
 * server response as its result, while the back button finishes with RESULT_CANCELED.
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

public class MBPMyPostSLCouponEditInfoActivity extends Activity implements
		MBPCommonValues {
	private MBPNetworkManager myNetworkManager;
	private MBPAlertDialogSingleButton myAlertDialogSingleButton;
	private EditText myTitle, myTitle1, myTitle2;
	private ImageView myTemplateIMG, mySelectedIMG;
	private MBPSharedPreference mySettings;
	/**
	 * Filled from intent extras in classAndWidgetInitialize; each starts as "" but becomes null
	 * when its extra is absent, since Bundle.getString returns null for a missing key.
	 */
	private String myTemplateImgStr = "", mySelectedImgStr = "",
			myTitleStr = "", mySubTitleStr = "", myTextStr = "";
	/**
	 * Passed unchanged as the second argument of editShopListPost.
	 */
	private String mySLCouponIdStr = "";
	private MBPWebServices myWebServices;
	private ProgressBar myProgressBar;

	@Override
	protected void onCreate(Bundle aSavedInstanceState) {

		super.onCreate(aSavedInstanceState);
		setContentView(R.layout.activity_mbp_mypost_sl_coupon_edit_info);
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
	 * Reads all extras before binding views, so if getIntent().getExtras() is null the first read
	 * throws, the catch swallows it, the views stay unbound and loadValues is never reached.
	 */
	private void classAndWidgetInitialize(Bundle aSavedInstanceState) {
		try {

			myNetworkManager = new MBPNetworkManager(getApplicationContext());
			myWebServices = new MBPWebServices(getApplicationContext());
			myAlertDialogSingleButton = new MBPAlertDialogSingleButton();
			mySettings = new MBPSharedPreference(getApplicationContext());
			myTemplateImgStr = getIntent().getExtras().getString(
					"SLCouponTemplateBG");
		
			mySubTitleStr = getIntent().getExtras().getString("SLCouponWebsite");
			myTitleStr = getIntent().getExtras().getString("SLCouponTitle");
			myTextStr = getIntent().getExtras().getString("SLCouponText");
			mySLCouponIdStr = getIntent().getExtras().getString(
					"SLCouponPostId");

			
			myTitle = (EditText) findViewById(R.id.activity_mbp_mypost_sl_coupon_edit_info_TV_title);
			myTitle1 = (EditText) findViewById(R.id.activity_mbp_mypost_sl_coupon_edit_info_TV_title1);
			myTitle2 = (EditText) findViewById(R.id.activity_mbp_mypost_sl_coupon_edit_info_TV_title2);
			myTemplateIMG = (ImageView) findViewById(R.id.activity_mbp_mypost_sl_coupon_edit_info_IMG_bg);
			myProgressBar = (ProgressBar) findViewById(R.id.activity_mbp_mypost_sl_coupon_edit_info_PB);

			Log.e("values", myTemplateImgStr + myTitleStr + mySubTitleStr
					+ myTextStr);

			loadValues();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadValues() {
		try {

			
			
			// myTitle holds the title, myTitle1 the website and myTitle2 the text; doInBackground
			// must read them back into the matching argument slots.
			myTitle.setText(myTitleStr);
			myTitle1.setText(mySubTitleStr);
			myTitle2.setText(myTextStr);

			// The template name is appended to a fixed media path, so a null name yields a URL
			// ending in "null".
			loadImage("http://images.example/app/webroot/media/" + myTemplateImgStr, myTemplateIMG);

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
					MBPMyPostSLCouponEditInfoActivity.this);
			// Touching outside cannot dismiss the dialog, so the user waits for the call to
			// return.
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Arguments are the title from myTitle, the text from myTitle2, the website from
				// myTitle1, an empty string and true; the notice screen puts the website in the
				// sixth slot and passes false instead.
				myResponse = myWebServices.editShopListPost(
						mySettings.getFacebookId(),
						mySLCouponIdStr,
						
					   getEditTextValues(myTitle),
					   getEditTextValues(myTitle2),
					   getEditTextValues(myTitle1),
					   "",
				
						true);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Hides the layout's progress bar along with the dialog.
			myProgressBar.setVisibility(View.INVISIBLE);

			try {
				// Dismissed here, on the UI thread, once the web call has returned.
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
