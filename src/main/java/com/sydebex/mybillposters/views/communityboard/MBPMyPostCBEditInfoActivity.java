/*
 * Lets the user edit one of their own community posts, with every value arriving as a string
 * extra: background name, template type, both texts, both colours and the post id. The background
 * is loaded through the helper, and the texts go into editable fields chosen by the type, the same
 * way the detail screen picks its layout. Save checks connectivity, then runs an AsyncTask that
 * sends the edited text with the stored user id and hands the server response back to the caller.
 * Back returns RESULT_CANCELED with no data.
 */
package com.sydebex.mybillposters.views.communityboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class MBPMyPostCBEditInfoActivity extends Activity implements MBPCommonValues {

	private EditText myNoticeTV, myNoticeAloneTV, myCommunityTV;
	/**
	 * The empty defaults are replaced in classAndWidgetInit, and getStringExtra gives null for any
	 * extra that is missing.
	 */
	private String myTemplateNameBGStr = "", myTemplateTypeStr = "", myCommunityTextStr = "", myNoticeTextStr = "",
			myTitleColorStr = "", myTextColorStr = "", myPostIdStr = "";
	private MBPWebServices myWebServices;
	private ProgressBar myProgressBar;
	private MBPAlertDialogSingleButton myAlertDialogSingleButton;
	private MBPNetworkManager myNetworkManager;
	private ImageView myBackgroundIMG;
	private DisplayImageOptions myOptions;
	private MBPSharedPreference mySettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbp_cb_mypost_edit_info);
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
				// Allows network access on the main thread
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			// Keyboard-hiding handling is set up before the widgets are looked up.
			MBPHideSoftKeyboard.setupUI(this);
			classAndWidgetInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void classAndWidgetInit() {
		try {
			myNetworkManager = new MBPNetworkManager(getApplicationContext());
			myWebServices = new MBPWebServices(getApplicationContext());
			myAlertDialogSingleButton = new MBPAlertDialogSingleButton();
			mySettings = new MBPSharedPreference(getApplicationContext());
			myTemplateNameBGStr = getIntent().getStringExtra("CBTemplateBg");
			myTemplateTypeStr = getIntent().getStringExtra("CBTemplateType");
			myCommunityTextStr = getIntent().getStringExtra("CommunityBoard");
			myNoticeTextStr = getIntent().getStringExtra("NoticeInformation");
			myTitleColorStr = getIntent().getStringExtra("CBTemplateTitleColor");
			myTextColorStr = getIntent().getStringExtra("CBTemplateTextColor");
			myPostIdStr = getIntent().getStringExtra("CBPostId");
			myOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
					.cacheInMemory(true).build();
			myBackgroundIMG = (ImageView) findViewById(R.id.activity_mbp_cb_mypost_edit_info_IV);
			myCommunityTV = (EditText) findViewById(R.id.activity_mbp_cb_mypost_edit_info_TV_community_board);
			myNoticeTV = (EditText) findViewById(R.id.activity_mbp_cb_mypost_edit_info_TV_notice_info);
			myNoticeAloneTV = (EditText) findViewById(R.id.activity_mbp_cb_mypost_edit_info_TV_notice_alone_info);
			myProgressBar = (ProgressBar) findViewById(R.id.activity_mbp_cb_mypost_edit_info_PB);
			loadImage("http://media-host.example/app/webroot/media/" + myTemplateNameBGStr, myBackgroundIMG);
			loadTextvalues();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadImage(String aImageUrlStr, ImageView aImageView) {
		MBPHelper.loadImage(aImageUrlStr, aImageView, this);
	}

	private void loadTextvalues() {
		try {
			// If the font asset cannot be loaded, the catch skips every step below, so no colours
			// or text are set either.
			Typeface aFace = Typeface.createFromAsset(getApplicationContext().getAssets(), "Fonts/ImpressBT.ttf");
			myCommunityTV.setTextColor(MBPHelper.getColorCode(myTitleColorStr));
			myNoticeTV.setTextColor(MBPHelper.getColorCode(myTextColorStr));
			myNoticeAloneTV.setTextColor(MBPHelper.getColorCode(myTextColorStr));
			// Type "0" edits the title and notice pair. Any other type shows only the notice-alone
			// field, though the hidden notice field is also filled.
			if (myTemplateTypeStr.equals("0")) {
				myCommunityTV.setVisibility(View.VISIBLE);
				myNoticeTV.setVisibility(View.VISIBLE);
				myNoticeAloneTV.setVisibility(View.GONE);
				myCommunityTV.setTypeface(aFace);
				myNoticeTV.setTypeface(aFace);
				myCommunityTV.setText(myCommunityTextStr);
				myNoticeTV.setText(myNoticeTextStr);
				myNoticeAloneTV.setText(myNoticeTextStr);
			} else {
				myCommunityTV.setVisibility(View.GONE);
				myNoticeTV.setVisibility(View.GONE);
				myNoticeAloneTV.setVisibility(View.VISIBLE);
				myNoticeAloneTV.setTypeface(aFace);
				myNoticeTV.setText(myNoticeTextStr);
				myNoticeAloneTV.setText(myNoticeTextStr);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * edit info button
	 * 
	 * @param aView
	 */
	public void onSaveBtnClick(View aView) {
		// When offline, an alert is shown and nothing is sent.
		if (checkInternet()) {
			editCommunityPost();
		}
	}

	private void editCommunityPost() {
		new MyTaskToEditPost().execute();
	}

	private String getEditTextValues(EditText aEditText) {
		// Surrounding whitespace is trimmed, so a field of only spaces is sent as an empty string.
		return aEditText.getText().toString().trim();
	}

	private boolean checkInternet() {
		if (myNetworkManager.isInternetOn()) {
			return true;
		} else {
			myAlertDialogSingleButton.showAlert(this, getResources().getString(R.string.alert_msg_networkfail),
					getResources().getString(R.string.alert_ok_btn), 0, false);
		}
		return false;
	}

	public void onBackBtnClick(View v) {
		Intent returnIntent = new Intent();
		setResult(RESULT_CANCELED, returnIntent);
		finish();
	}

	/**
	 * Shows a modal progress dialog, sends the edit in the background, then returns the response
	 * to the caller.
	 */
	private class MyTaskToEditPost extends AsyncTask<Void, Void, Void> {

		private MBPTransparentProgress myProgressDialog;
		/**
		 * Stays "-1" if the web service call throws, so the caller receives "-1" in that case.
		 */
		private String myResponse = "-1";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = new MBPTransparentProgress(MBPMyPostCBEditInfoActivity.this);
			// Touching outside the dialog cannot dismiss it while the request is running.
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Branches on the type read at creation: type "0" sends both fields, any other
				// sends an empty title with the notice-alone text.
				if (myTemplateTypeStr.equals("0")) {
					myResponse = myWebServices.editMyCommunityPost(mySettings.getFacebookId(), myPostIdStr,
							getEditTextValues(myCommunityTV), getEditTextValues(myNoticeTV));
				} else {
					myResponse = myWebServices.editMyCommunityPost(mySettings.getFacebookId(), myPostIdStr, "",
							getEditTextValues(myNoticeAloneTV));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Dismisses the dialog only if it is still showing, before finishing the activity.
				if (myProgressDialog.isShowing()) {
					myProgressDialog.dismiss();
				}
				/**
				 * Adding return result to intent
				 * */
				Intent returnIntent = new Intent();
				returnIntent.putExtra("result", myResponse);
				// RESULT_OK is set even when the response is "-1", so the caller has to read the
				// "result" extra to tell success from failure.
				setResult(RESULT_OK, returnIntent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
