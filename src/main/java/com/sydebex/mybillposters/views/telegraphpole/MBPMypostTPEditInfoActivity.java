/*
 * Lets the user edit the title, subtitle and text of an existing telegraph pole post. It reads the
 * post's template and current values from the launching intent. It then styles three edit fields
 * with the template's font sizes, typefaces and colors, and, when online, loads the background and
 * selected photo. Saving runs an AsyncTask that sends the trimmed field values with the stored
 * Facebook id, post id, website and email. The server response comes back in the "result" extra
 * with RESULT_OK, while the back button returns RESULT_CANCELED with no extras.
 */
package com.sydebex.mybillposters.views.telegraphpole;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.models.MBPReturnValues;
import com.sydebex.mybillposters.utils.MBPAlertDialogSingleButton;
import com.sydebex.mybillposters.utils.MBPHelper;
import com.sydebex.mybillposters.utils.MBPHideSoftKeyboard;
import com.sydebex.mybillposters.utils.MBPNetworkManager;
import com.sydebex.mybillposters.utils.MBPSharedPreference;
import com.sydebex.mybillposters.utils.MBPTransparentProgress;
import com.sydebex.mybillposters.utils.MBPWebServices;

public class MBPMypostTPEditInfoActivity extends Activity implements
		MBPCommonValues {

	private MBPNetworkManager myNetworkManager;
	private MBPAlertDialogSingleButton myAlertDialogSingleButton;
	private MBPSharedPreference mySettings;
	private MBPWebServices myWebServices;

	private ImageView myBackgroundIMG;
	private ImageView myPhotoIMG;
	private EditText myTitleTXT;
	private EditText mySubTitleTXT;
	private EditText myTextTXT;
	private ProgressBar myProgressBar;
	/**
	 * These defaults hold only until getIntentValues overwrites them with whatever the launching
	 * intent carries under each key.
	 */
	private String mySelectedIMGStr = "";
	private String myTitleStr = "";
	private String mySubTitleStr = "";
	private String myTextStr = "";
	private MBPReturnValues.MBPTPTemplateModel myTPTemplateModels;
	private String myTitleTypeface = "";
	private String mySubTitleTypeface = "";
	private String myTextTypeface = "";
	private String myTitleFontSize = "";
	private String mySubTitleFontSize = "";
	private String myTextFontSize = "";
	private String myTelegraphPoleWebsiteStr = "";
	private String myTelegraphPoleEmailStr = "";
	private String myTelegraphPoleIdStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbp_tp_mypost_edit_info);

		try {

			// Above Gingerbread, installs a thread policy that permits every operation, so disk or
			// network work on the main thread raises no StrictMode violation.
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			MBPHideSoftKeyboard.setupUI(this);

			// Must run after setContentView, because findViewById only finds widgets once the
			// layout is inflated.
			classAndWidgetInitialize();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * Class and widget initialize
	 */
	private void classAndWidgetInitialize() {
		try {
			myNetworkManager = new MBPNetworkManager(getApplicationContext());
			myWebServices = new MBPWebServices(getApplicationContext());
			myAlertDialogSingleButton = new MBPAlertDialogSingleButton();
			mySettings = new MBPSharedPreference(getApplicationContext());

			myBackgroundIMG = (ImageView) findViewById(R.id.activity_mbp_tp_mypost_edit_info_IMG_bg);
			myPhotoIMG = (ImageView) findViewById(R.id.activity_mbp_tp_mypost_edit_info_IMG_selection);
			myTitleTXT = (EditText) findViewById(R.id.activity_mbp_tp_mypost_edit_info_TXT_tilte);
			myTextTXT = (EditText) findViewById(R.id.activity_mbp_tp_mypost_edit_info_TXT_text);
			mySubTitleTXT = (EditText) findViewById(R.id.activity_mbp_tp_mypost_edit_info_TXT_sub_title);

			myProgressBar = (ProgressBar) findViewById(R.id.activity_mbp_tp_mypost_edit_info_PB);

			// Must run before loadValues, which reads the template model and the strings this call
			// fills in.
			getIntentValues();

			// A NullPointerException from a missing template escapes loadValues' narrower catches
			// and lands in the catch below.
			loadValues();

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	private void getIntentValues() {
		try {
			// These extra keys must match the ones the launching activity puts on its intent.
			myTPTemplateModels = (MBPReturnValues.MBPTPTemplateModel) getIntent()
					.getSerializableExtra("TPTemplateModels");
			mySelectedIMGStr = getIntent().getStringExtra("TPSelectedImage");
			myTitleStr = getIntent().getStringExtra("TPTitle");
			mySubTitleStr = getIntent().getStringExtra("TPSubTitle");
			myTextStr = getIntent().getStringExtra("TPText");
			myTelegraphPoleWebsiteStr = getIntent()
					.getStringExtra("TPWebsite");
			myTelegraphPoleEmailStr = getIntent().getStringExtra("TPEmail");
			myTelegraphPoleIdStr = getIntent().getStringExtra("TPPostId");

			// If no template model was passed, this line throws, and the catch keeps the intent
			// strings already read above.
			myTitleTypeface = myTPTemplateModels.getMyFontTitle();
			mySubTitleTypeface = myTPTemplateModels.getMyFontSubtitle();
			myTextTypeface = myTPTemplateModels.getMyFontText();

			myTitleFontSize = myTPTemplateModels.getMyFontSizeTitle();
			mySubTitleFontSize = myTPTemplateModels.getMyFontSizeSubtitle();
			myTextFontSize = myTPTemplateModels.getMyFontSizeTitle();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadValues() {
		try {
			myTitleTXT.setText(myTitleStr);
			myTextTXT.setText(myTextStr);
			mySubTitleTXT.setText(mySubTitleStr);

			// /////////////////////////////////////////////////////////////////////////////////////////
			// Set Text Size
			// //////////////////////////////////////////////////////////////////////////////////////////////

			myTitleTXT
					.setTextSize(getTextSize(myTPTemplateModels
							.getMyFontSizeTitle()));
			// Font sizes arrive as strings from the template; a non-numeric one throws
			// NumberFormatException, caught at the end of this method, which skips the remaining
			// styling, colors and image loading.
			myTextTXT.setTextSize(getTextSize(myTPTemplateModels
					.getMyFontSizeText()));
			mySubTitleTXT.setTextSize(getTextSize(myTPTemplateModels
					.getMyFontSizeSubtitle()));
			// ///////////////////////////////////////////////////////////////////////////////////////////
			// Set Type Face
			// ///////////////////////////////////////////////////////////////////////////////////////////////////
			myTitleTXT
					.setTypeface(getTypeFace(myTPTemplateModels.getMyFontTitle()));
			myTextTXT.setTypeface(getTypeFace(myTPTemplateModels.getMyFontText()));
			mySubTitleTXT
					.setTypeface(getTypeFace(myTPTemplateModels.getMyFontSubtitle()));
			String myTitleColorStr, myTextColorStr, mySubTitleColorStr, aBackGroundstr;
			// ///////////////////////////////////////////////////////////////////////////////////////////
			// Set Color Code
			// ///////////////////////////////////////////////////////////////////////////////////////////////////
			if (myTPTemplateModels.isjazzitup()) {
				myTitleColorStr = myTPTemplateModels.getMyColorTitleJazzitup();
				myTextColorStr = myTPTemplateModels.getMyColorTextJazzitup();
				mySubTitleColorStr = myTPTemplateModels
						.getMyColorSubtitleJazzitup();

				aBackGroundstr = myTPTemplateModels.getMyBackgroundJazzitup();
			} else {
				myTitleColorStr = myTPTemplateModels.getMyColorTitle();
				myTextColorStr = myTPTemplateModels.getMyColorText();
				mySubTitleColorStr = myTPTemplateModels.getMyColorSubtitle();

				aBackGroundstr = myTPTemplateModels.getMyBackground();

			}
			myTitleTXT.setTextColor(MBPHelper.getColorCode(myTitleColorStr));
			myTextTXT.setTextColor(MBPHelper.getColorCode(myTextColorStr));
			mySubTitleTXT.setTextColor(MBPHelper
					.getColorCode(mySubTitleColorStr));
			// /////////////////////////////////////////////////////////////////////////////////////////////
			// Loading Image
			// ////////////////////////////////////////////////////////////////////////////////////////////////
			if (checkInternet()) {
				try {
					// The URL is the fixed media path with the template's background file name
					// appended.
					loadImage("http://media.example/app/webroot/media/" + aBackGroundstr, myBackgroundIMG);
					// The photo view is filled only when a selected image name was passed and is
					// non-empty.
					if (mySelectedIMGStr.length() > 0) {
						loadImage("http://media.example/app/webroot/media/" + mySelectedIMGStr,
								myPhotoIMG);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/*
	 * Loading Image
	 */
	private void loadImage(String aImageUrlStr, ImageView aImageView) {
		MBPHelper
				.loadImage(aImageUrlStr, aImageView, MBPMypostTPEditInfoActivity.this);
	}

	/*
	 * String to Float
	 */
	private float getTextSize(String aFontSize) {
		// Parses the template's size string, so "18" gives 18.0f, which setTextSize(float) applies
		// in scaled pixels.
		return Float.parseFloat(aFontSize);
	}

	/*
	 * Returning Typeface font
	 */
	private Typeface getTypeFace(String aFont) {
		return MBPHelper.getTypeFace(aFont, getApplicationContext());
	}

	/**
	 * Sends the edit only when online; offline, the alert from checkInternet is the only effect
	 * and the screen stays open.
	 */
	public void onSaveBtnClick(View aView) {

		if (checkInternet()) {
			editTelegraphPolePost();
		}

	}

	/*
	 * Editing telegraph pole post
	 */
	private void editTelegraphPolePost() {
		new MyTaskToEditPost().execute();
	}

	/*
	 * Getting edittext values
	 */
	private String getEditTextValues(EditText aEditText) {
		// Trims leading and trailing whitespace, so "  Sale " is sent as "Sale", and a blank field
		// as an empty string.
		return aEditText.getText().toString().trim();
	}

	/*
	 * Check internet is active or not
	 */
	private boolean checkInternet() {
		// When offline, shows a one-button alert with the network failure message and an OK label
		// before returning false.
		if (myNetworkManager.isInternetOn()) {
			return true;
		} else {
			myAlertDialogSingleButton.showAlert(
					MBPMypostTPEditInfoActivity.this, getResources().getString(
							R.string.alert_msg_networkfail), getResources()
							.getString(R.string.alert_ok_btn), 0, false);
			return false;
		}
	}

	/**
	 * Shows a progress dialog on the UI thread, calls the edit web service on a background thread,
	 * then closes this screen with the response.
	 */
	private class MyTaskToEditPost extends AsyncTask<Void, Void, Void> {
		private MBPTransparentProgress myProgressDialog;
		/**
		 * Stays "-1" when the web service call throws, so the caller then receives "-1" as its
		 * result.
		 */
		private String myResponse = "-1";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = new MBPTransparentProgress(
					MBPMypostTPEditInfoActivity.this);
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				// Argument order is Facebook id, post id, title, text, subtitle, website, email;
				// text comes before subtitle here.
				myResponse = myWebServices
						.editTelegraphPolePost(
								mySettings.getFacebookId(),
								myTelegraphPoleIdStr,
								getEditTextValues(myTitleTXT),
								getEditTextValues(myTextTXT),
								getEditTextValues(mySubTitleTXT),
								myTelegraphPoleWebsiteStr,
								myTelegraphPoleEmailStr);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {

				// Dismisses only a dialog that is still showing.
				if (myProgressDialog.isShowing())
					myProgressDialog.dismiss();

				Intent returnIntent = new Intent();
				returnIntent.putExtra("result", myResponse);
				// RESULT_OK is set even when the response is "-1", so the caller must read the
				// "result" extra to tell success from failure.
				setResult(RESULT_OK, returnIntent);
				finish();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void onBackBtnClick(View v) {
		// The returned intent carries no extras, so a canceled caller finds no "result" key.
		Intent returnIntent = new Intent();
		setResult(RESULT_CANCELED, returnIntent);
		finish();
	}
}
