/*
 * Shows a preview of a shop notice built from the intent extras and uploads it as a multipart post
 * when Save is pressed. onCreate fills the text views and starts image loading; when the selected
 * image is a remote media name or URL, AsyncTaskToSaveImage downloads it into myFilePathStr in the
 * background. onSaveClick either starts MyTaskToSavePost at once or sets isSaveClicked so that the
 * download task starts the upload when it ends. MyTaskToSavePost calls uploadDataAndFile off the
 * main thread and shows a saved or not-saved alert from the response string.
 */
package com.sydebex.mybillposters.views.shopwindow;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.listener.MBPAlertSingleButton;
import com.sydebex.mybillposters.utils.MBPAlertDialogSingleButton;
import com.sydebex.mybillposters.utils.MBPDownloadImage;
import com.sydebex.mybillposters.utils.MBPHelper;
import com.sydebex.mybillposters.utils.MBPMultipartUtility;
import com.sydebex.mybillposters.utils.MBPNetworkManager;
import com.sydebex.mybillposters.utils.MBPSharedPreference;
import com.sydebex.mybillposters.utils.MBPTransparentProgress;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MBPSLNoticePreviewActivity extends Activity implements
		MBPCommonValues {
	/**
	 * Despite the Edt names these are TextViews, holding the website (or coupon subtitle), the
	 * business name and the terms.
	 */
	private TextView myTitleEdt, myTitleEdt1, myTitleEdt2;
	private ImageView myTemplateIMG, mySelectedIMG;
	/**
	 * Every field starts as "" (duration "0") and is overwritten from the intent extras in
	 * classAndWidgetInitialize, so missing extras become null.
	 */
	private String myRadiusStr = "", myLatitudeStr = "", myLongitudeStr = "",
			myTemplateImgStr = "", myFilePathStr = "", mySelectedImgStr = "",
			myBusinessSiteStr = "", myBusinessNameStr = "",
			myTemplateIdStr = "", myBusinessTermsStr = "",
			myTitleColorStr = "", myTextColorStr = "", mySubTitleColorStr = "",
			myDurationStr = "0", myFaceBookIdStr = "", mySponsoredStr = "";

	private MBPNetworkManager myNetworkManager;
	private MBPAlertDialogSingleButton myAlertDialog;

	private MBPTransparentProgress myProgressDialog;
	private MBPSharedPreference mySettings;

	/**
	 * Set only when Save is pressed while the image download is still running;
	 * AsyncTaskToSaveImage.onPostExecute reads it to start the upload itself.
	 */
	private boolean isSaveClicked = false;

	/**
	 * Stays null when no download was needed (no image, or a local file), which lets onSaveClick
	 * upload at once.
	 */
	private AsyncTaskToSaveImage mySaveImgAsyncTask = null;

	@Override
	protected void onCreate(Bundle aBundle) {
		super.onCreate(aBundle);
		setContentView(R.layout.activity_mbp_notice_preview);

		try {
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll()
						.build();
				StrictMode.setThreadPolicy(policy);
			}

			classAndWidgetInitialize(aBundle);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void classAndWidgetInitialize(Bundle aBundle) {
		try {
			myNetworkManager = new MBPNetworkManager(getApplicationContext());
			myAlertDialog = new MBPAlertDialogSingleButton();
			mySettings = new MBPSharedPreference(getApplicationContext());

			myTitleEdt = (TextView) findViewById(R.id.row_mbp_preview_template_TV_title);
			myTitleEdt1 = (TextView) findViewById(R.id.row_mbp_preview_template_TV_title1);
			myTitleEdt2 = (TextView) findViewById(R.id.row_mbp_preview_template_TV_title2);
			myTemplateIMG = (ImageView) findViewById(R.id.screen_preview_IMG_bg);
			mySelectedIMG = (ImageView) findViewById(R.id.screen_preview_IMG_selection);

			myTitleEdt.setMovementMethod(new ScrollingMovementMethod());
			myTitleEdt1.setMovementMethod(new ScrollingMovementMethod());
			myTitleEdt2.setMovementMethod(new ScrollingMovementMethod());

			// The Facebook id comes from shared preferences, not the intent, and is sent as
			// facebook_id on upload.
			myFaceBookIdStr = mySettings.getFacebookId();
			myRadiusStr = getIntent().getExtras().getString("Radius");
			myLatitudeStr = getIntent().getExtras().getString("Latitude");
			myLongitudeStr = getIntent().getExtras().getString("Longitude");
			myTemplateImgStr = getIntent().getExtras().getString(
					"TemplateName");
			myTemplateIdStr = getIntent().getExtras().getString("TemplateId");
			mySelectedImgStr = getIntent().getExtras().getString(
					"SelectedImage");
			myBusinessSiteStr = getIntent().getExtras().getString(
					"BusinessSite");
			myBusinessNameStr = getIntent().getExtras().getString(
					"BusinessName");
			myBusinessTermsStr = getIntent().getExtras().getString(
					"BusinessTerms");
			// getStringExtra is used here where the others use getExtras(), and the key depends on
			// isCoupon, e.g. "SLNoticeDuration" for this class.
			myDurationStr = getIntent().getStringExtra(isCoupon() ? "SLCouponDuration" : "SLNoticeDuration");
			mySponsoredStr = getIntent().getExtras().getString(
					"Sponsored");
			myTitleColorStr = getIntent().getExtras().getString(
					"SLNoticeTitleTextcolor");
			mySubTitleColorStr = getIntent().getExtras()
					.getString("SLNoticeSubTitleTextcolor");
			myTextColorStr = getIntent().getExtras().getString(
					"SLNoticeTextcolor");

			myTitleEdt.setText(myBusinessSiteStr);
			myTitleEdt1.setText(myBusinessNameStr);
			myTitleEdt2.setText(myBusinessTermsStr);
			// The site text keeps its layout colour; mySubTitleColorStr is read but not applied
			// here.
			myTitleEdt1.setTextColor(MBPHelper.getColorCode(myTitleColorStr));
			myTitleEdt2.setTextColor(MBPHelper.getColorCode(myTextColorStr));

			// With no connection an alert is shown and no image loads, so the preview keeps only
			// its text.
			if (checkInternet()) {
				try {
					loadImage("http://api.noticeboard.example/app/webroot/media/" + myTemplateImgStr,
							myTemplateIMG);

					// Both an empty string and the literal text "null" mean no image was selected;
					// a null extra throws here and is caught by the outer handler.
					if (mySelectedImgStr.length() > 0
							&& !mySelectedImgStr.equals("null")) {
						// A full media URL is shown directly and also downloaded to a local file
						// so it can be uploaded.
						if (mySelectedImgStr.contains("http://api.noticeboard.example/app/webroot/media/")) {

							loadImage(mySelectedImgStr, mySelectedIMG);

							mySaveImgAsyncTask = new AsyncTaskToSaveImage(
									mySelectedImgStr);
							mySaveImgAsyncTask.execute();
						} else if (new File(mySelectedImgStr).exists()) {
							// A local path is shown as a sampled bitmap and used for upload as is,
							// with no download task.
							setImageFromFilePath(mySelectedImgStr);
							
							myFilePathStr = mySelectedImgStr;
						} else {
							// Anything else is treated as a bare media file name and prefixed with
							// the media base URL, e.g. "abc.jpg" becomes that URL plus "abc.jpg".
							loadImage("http://api.noticeboard.example/app/webroot/media/" + mySelectedImgStr,
									mySelectedIMG);

							mySaveImgAsyncTask = new AsyncTaskToSaveImage(
									"http://api.noticeboard.example/app/webroot/media/" + mySelectedImgStr);
							mySaveImgAsyncTask.execute();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The coupon preview reuses this screen: a coupon is saved as type "1", with its subtitle
	 * where a notice has its website.
	 */
	protected boolean isCoupon() {
		// Returning false picks the SLNoticeDuration key, type "0" and the website form field.
		return false;
	}

	private void loadImage(String aImageUrlStr, ImageView aImageView) {
		MBPHelper.loadImage(aImageUrlStr, aImageView, this);
	}

	private void setImageFromFilePath(String aFilePathStr) {
		try {
			File imgFile = new File(aFilePathStr);

			if (imgFile.exists()) {

				Bitmap myBitmap = MBPHelper.decodeSampledFile(imgFile
						.getAbsolutePath());
				mySelectedIMG.setImageBitmap(myBitmap);
				
				// The path is recorded only when the file exists, so a missing file leaves
				// myFilePathStr unchanged.
				myFilePathStr = aFilePathStr;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onBackBtnClick(View aView) {
		onBackPressed();
	}

	/**
	 * The progress dialog shown here is dismissed only in MyTaskToSavePost.onPostExecute, so every
	 * path past checkInternet must lead to that task.
	 */
	public void onSaveClick(View aView) {
		try {
			if (checkInternet()) {
				try {
					myProgressDialog = new MBPTransparentProgress(this);
					myProgressDialog.setCanceledOnTouchOutside(false);
					myProgressDialog.show();

					// While the selected image is still downloading, the upload starts once it finishes
					if (mySaveImgAsyncTask == null) {
						new MyTaskToSavePost().execute();
					} else if (mySaveImgAsyncTask.getStatus() != AsyncTask.Status.RUNNING) {
						new MyTaskToSavePost().execute();
					} else {
						isSaveClicked = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	public void onCancelClick(View aView) {
		MBPHelper.goToMainScreen(this);
	}

	/**
	 * Returns false and shows the network-failure alert itself, so callers simply stop.
	 */
	private boolean checkInternet() {
		boolean isConnected = false;

		if (myNetworkManager.isInternetOn()) {
			isConnected = true;
		} else {
			myAlertDialog.showAlert(this,
					getResources().getString(R.string.alert_msg_networkfail),
					getResources().getString(R.string.alert_ok_btn), 0, false);
		}

		return isConnected;
	}

	/**
	 * Runs on the background thread of MyTaskToSavePost and returns the response from addFilePart,
	 * or "-1" when an IOException occurs.
	 */
	public String uploadDataAndFile(boolean isFileAvailable) {
		String response = "";
		String requestURL = "https://api.noticeboard.example/index.php/ShopPosts/save";
		try {
			String charset = "UTF-8";
			MBPMultipartUtility multipart = new MBPMultipartUtility(this,
					requestURL, charset);
			multipart.addHeaderField("Connection", "Keep-Alive");
			multipart.addHeaderField("Content-Type", "text/html");
			// Locale.US keeps day and month names in English whatever the device language.
			DateFormat dateFormat = new SimpleDateFormat(
					"EEE, dd MMM yyyy HH:mm:ss", Locale.US);
			multipart.addHeaderField("Date",
					dateFormat.format(Calendar.getInstance().getTime()));
			multipart.addHeaderField("Keep-Alive", "timeout=1, max=100");
			multipart.addHeaderField("Server", "Apache");
			multipart.addHeaderField("Transfer-Encoding", "Identity");

			multipart.addFormField("title", this.myBusinessNameStr);
			multipart.addFormField("text", this.myBusinessTermsStr);
			multipart.addFormField("type", isCoupon() ? "1" : "0");
			// A coupon sends the same text under "subtitle" where a notice sends "website".
			multipart.addFormField(isCoupon() ? "subtitle" : "website", this.myBusinessSiteStr);
			multipart.addFormField("sponsored", this.mySponsoredStr);
			multipart.addFormField("date_duration", this.myDurationStr);
			multipart.addFormField("distance", this.myRadiusStr);
			multipart.addFormField("latitude", this.myLatitudeStr);
			multipart.addFormField("longitude", this.myLongitudeStr);
			multipart.addFormField("facebook_id", this.myFaceBookIdStr);
			multipart.addFormField("template_shop_list_id",
					this.myTemplateIdStr);

			// When isFileAvailable is false, null is passed to addFilePart.
			File uploadFile = null;
			if (isFileAvailable) {
				uploadFile = new File(this.myFilePathStr);
			}

			response = multipart.addFilePart(uploadFile);

		} catch (IOException e) {
			e.printStackTrace();
			response = "-1";
		}
		return response;
	}

	private class AsyncTaskToSaveImage extends AsyncTask<Void, Void, Void> {
		/**
		 * Holds the URL to download, which may be a full media URL or the base URL plus a bare
		 * file name.
		 */
		String myImageUrl = "";

		public AsyncTaskToSaveImage(String aImageUrlStr) {
			this.myImageUrl = aImageUrlStr;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... aParams) {
			try {
				MBPDownloadImage aDownloadImage = new MBPDownloadImage();
				// Writes the shared activity field from the background thread; MyTaskToSavePost
				// later reads it to decide whether a file is attached.
				myFilePathStr = aDownloadImage.downloadImage(this.myImageUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {

				// Only a returned path equal to TEMP_FILE_PATH is kept; any other result,
				// including null from a failed download, would fail here or clear the path, so the
				// post is sent without a file.
				if (!myFilePathStr
						.equals(MBPCommonValues.TEMP_FILE_PATH)) {
					myFilePathStr = "";
				}
				// This is the deferred upload for a Save pressed during the download.
				if (isSaveClicked) {
					new MyTaskToSavePost().execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class MyTaskToSavePost extends AsyncTask<Void, Void, Void> {
		/**
		 * Stays "-1" unless an upload runs, e.g. when myFilePathStr names a file that no longer
		 * exists, so that case ends in the not-saved alert.
		 */
		private String myResponseStr = "-1";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// A non-empty path uploads with the file only if it still exists; an empty path
				// uploads the form fields alone.
				if (myFilePathStr.length() > 0) {
					File file = new File(myFilePathStr);
					if (file.exists()) {
						myResponseStr = uploadDataAndFile(true);
					}
				} else {
					myResponseStr = uploadDataAndFile(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				// Only the exact response "0" counts as success.
				if (myResponseStr.equals("0")) {
					if (myProgressDialog.isShowing()) {
						myProgressDialog.dismiss();
					}

					myAlertDialog.showAlertWithListener(
							MBPSLNoticePreviewActivity.this,
							getResources().getString(
									R.string.screeen_preview_post_saved),
							getResources().getString(R.string.alert_ok_btn), 0,
							new MBPAlertSingleButton() {
								@Override
								public void onCenterButtonClick() {
									try {
										// Temporary image files are removed only after the user
										// confirms the saved alert, just before returning to the
										// main screen.
										MBPHelper.deleteFilesFromSdCard();
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
									MBPHelper
											.goToMainScreen(MBPSLNoticePreviewActivity.this);
								}
							});
				} else {
					// "-1" or any other answer: the post was not saved.
					if (myProgressDialog.isShowing()) {
						myProgressDialog.dismiss();
					}

					myAlertDialog.showAlert(
							MBPSLNoticePreviewActivity.this,
							getResources().getString(
									R.string.screeen_preview_post_not_saved),
							getResources().getString(R.string.alert_ok_btn), 0,
							false);
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}

		}
	}
}
