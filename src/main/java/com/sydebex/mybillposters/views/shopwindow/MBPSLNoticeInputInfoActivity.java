/*
 * Collects the text and photo for a shop-window notice laid over a chosen template background,
 * then hands everything to the area-of-post screen. onCreate finds the widgets and reads the
 * intent in one of two modes: a fresh template, or an existing notice being duplicated, which
 * pre-fills the fields and the photo. It then loads the background from the server media folder.
 * Tapping the photo opens a bottom dialog offering the gallery, the camera or the server image
 * list, each started for a result; onActivityResult turns the answer into a path in myFilePathStr
 * and shows it. The Next button checks the three fields and then connectivity before sending the
 * template, photo path, texts and colours onward.
 */
package com.sydebex.mybillposters.views.shopwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.utils.MBPAlertDialogSingleButton;
import com.sydebex.mybillposters.utils.MBPHelper;
import com.sydebex.mybillposters.utils.MBPHideSoftKeyboard;
import com.sydebex.mybillposters.utils.MBPNetworkManager;
import com.sydebex.mybillposters.views.MBPImagesListActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class MBPSLNoticeInputInfoActivity extends Activity implements OnClickListener, MBPCommonValues {

	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to tell
	 * which picker answered, so each must be distinct.
	 */
	private static final int GALLERY_SELECT_IMAGE_REQUEST_CODE = 100;
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 200;
	private static final int SERVER_IMAGE_SELECT_REQUEST_CODE = 300;

	private ImageView myBackgroundIMG;
	private ImageView myPhotoIMG;
	private EditText myTitleEdt, myTitleEdt1, myTitleEdt2;

	/**
	 * Path of the chosen photo: a local file path after a gallery or camera pick, the string
	 * returned by the server image list, or the media-relative name from a duplicated notice; it
	 * stays empty if no photo was chosen and is sent as SelectedImage either way.
	 */
	private String myFilePathStr = "";
	private String myFileNameStr = "";
	private String myTemplateNameStr = "";
	private String myTemplateIdStr = "";
	/**
	 * These colour strings are only read from the incoming intent and forwarded unchanged by
	 * onNextBtnClick.
	 */
	private String mySubTitleColorStr = "";
	private String myTitleColorStr = "";
	private String myTextColorStr = "";
	/**
	 * True when the screen was opened without the SLTemplateBg extra, that is, to duplicate an
	 * existing notice; it is forwarded so the next screen knows the mode.
	 */
	private boolean isDuplicate = false;

	private MBPAlertDialogSingleButton myAlertDialog;
	private MBPNetworkManager myNetworkManager;
	private MBPHelper myMBPHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbp_sl_notice_input_info);
		
		try {
			// On versions after Gingerbread the thread policy is replaced with one that permits
			// everything, so disk or network work done on the main thread is not flagged by
			// StrictMode.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
				android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}

			MBPHideSoftKeyboard.setupUI(MBPSLNoticeInputInfoActivity.this);

			// Any exception during set-up, including one from reading the intent, is caught here
			// and only logged, leaving the screen partly initialised.
			classAndWidgetInit();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Method to initialize the class and widget
	 */
	private void classAndWidgetInit() {

		myAlertDialog = new MBPAlertDialogSingleButton();
		myNetworkManager = new MBPNetworkManager(getApplicationContext());
		myMBPHelper = new MBPHelper();
		myBackgroundIMG = (ImageView) findViewById(R.id.screen_input_info_IMG_bg);
		myPhotoIMG = (ImageView) findViewById(R.id.screen_input_info_IMG_selection);

		myTitleEdt = (EditText) findViewById(R.id.row_mbp_sl_notice_template_TV_title);
		myTitleEdt1 = (EditText) findViewById(R.id.row_mbp_sl_notice_template_TV_title1);
		myTitleEdt2 = (EditText) findViewById(R.id.row_mbp_sl_notice_template_TV_title2);

		// Order matters: the EditTexts must be found before getIntentValues, because the duplicate
		// branch writes into them, and the background can only be loaded afterwards, once
		// myTemplateNameStr has been read.
		clickListener();
		getIntentValues();

		// Show selected background image in shop window screen
		loadImage("http://api.noticeboard.example/app/webroot/media/" + myTemplateNameStr,myBackgroundIMG);		
	}

	/**
	 * Method to initialize the intent values
	 */
	private void getIntentValues() {
		// Get values from shop-window page
		if (getIntent().getExtras().containsKey("SLTemplateBg")) {
			try {
				// The SLTemplateBg key selects fresh-template mode, whose colours come from
				// SLTemplate* keys, while the duplicate branch reads SLNotice* keys; if the intent
				// carries no extras, getExtras returns null before either try block and the
				// exception reaches onCreate's catch.
				isDuplicate = false;
				myTemplateNameStr = getIntent().getStringExtra("SLTemplateBg");
				myTemplateIdStr = getIntent().getStringExtra("SLTemplateId");
				myTitleColorStr = getIntent().getStringExtra(
						"SLTemplateTitleColor");
				mySubTitleColorStr = getIntent().getStringExtra(
						"SLTemplateSubTitleColor");
				myTextColorStr = getIntent().getStringExtra(
						"SLTemplateTextColor");

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {
			try {
				// Duplicate mode: the fields and photo are pre-filled from the notice being
				// copied, and the photo path is a name relative to the server media folder, so it
				// is appended to the same base as the background.
				isDuplicate = true;
				myTemplateNameStr = getIntent().getExtras().getString(
						"SLNoticeTemplateBG");
				myTemplateIdStr = getIntent().getExtras().getString(
						"SLNoticeTemplateID");
				myFilePathStr = getIntent()
						.getExtras()
						.getString("SLNoticeSelectedIMG");

				myTitleEdt.setText(getIntent().getExtras().getString(
						"SLNoticeWebsite"));
				myTitleEdt1.setText(getIntent().getExtras().getString(
						"SLNoticeTitle"));
				myTitleEdt2.setText(getIntent().getExtras().getString(
						"SLNoticeText"));
				myTitleColorStr = getIntent().getExtras().getString(
						"SLNoticeTitleTextcolor");
				mySubTitleColorStr = getIntent().getExtras().getString(
						"SLNoticeSubTitleTextcolor");
				myTextColorStr = getIntent().getExtras().getString(
						"SLNoticeTextcolor");
						

				// Show the previously selected image
				loadImage("http://api.noticeboard.example/app/webroot/media/" + myFilePathStr, myPhotoIMG);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Both the background and the photo load through the shared helper, with this activity as
	 * context.
	 */
	private void loadImage(String aImageUrlStr, ImageView aImageView) {
		MBPHelper.loadImage(aImageUrlStr, aImageView, this);
	}

	/**
	 * Method to attach click listener
	 */
	private void clickListener() {
		// Only the photo view is registered here, so onClick only needs to handle that one id.
		myPhotoIMG.setOnClickListener(this);
	}

	/**
	 * Method for back button click
	 * 
	 * @param v
	 */
	public void onBackBtnClick(View v) {
		super.onBackPressed();
	}

	/**
	 * 
	 * Action button click method
	 * 
	 * @param aView
	 */
	public void onNextBtnClick(View aView) {
		// validateFields runs first and && short-circuits, so with an empty field the user sees
		// only the field alert, and no network check or network alert happens.
		if (validateFields() && checkInternet()) {

			Intent aIntent = new Intent();
			aIntent.putExtra("TemplateName", myTemplateNameStr);
			aIntent.putExtra("TemplateId", myTemplateIdStr);
			// In fresh-template mode with no photo picked, this sends the initial empty string.
			aIntent.putExtra("SelectedImage", myFilePathStr);
			aIntent.putExtra("isDuplicate", isDuplicate);

			// Values are trimmed by getEditTextValue, so leading and trailing spaces never reach
			// the next screen.
			aIntent.putExtra("BusinessSite", getEditTextValue(myTitleEdt));
			aIntent.putExtra("BusinessName", getEditTextValue(myTitleEdt1));
			aIntent.putExtra("BusinessTerms", getEditTextValue(myTitleEdt2));			
			aIntent.putExtra("SLNoticeTitleTextcolor", myTitleColorStr);
			aIntent.putExtra("SLNoticeSubTitleTextcolor", mySubTitleColorStr);
			aIntent.putExtra("SLNoticeTextcolor", myTextColorStr);

			// Started with startActivity, not for a result, so nothing from the next screen comes
			// back to onActivityResult.
			aIntent.setClass(getApplicationContext(),
					MBPSLNoticeAreaOfPostActivity.class);
			startActivity(aIntent);
		}
	}

	/**
	 * Internet checking method
	 * 
	 * @return
	 */
	private boolean checkInternet() {
		boolean aStatus = true;
		// The result stays true unless the network manager reports no connection, in which case
		// the failure alert is shown before returning false.
		if (!myNetworkManager.isInternetOn()) {
			// Display alert dialog
			myAlertDialog.showAlert(MBPSLNoticeInputInfoActivity.this,
					getResources().getString(R.string.alert_msg_networkfail),
					getResources().getString(R.string.alert_ok_btn), 1, false);
			aStatus = false;
		}
		return aStatus;
	}

	/**
	 * Checks site, then name, then terms text in that order and reports only the first empty one;
	 * for example, site "www" with name "   " trims the name to "", shows the business-name alert
	 * and returns false.
	 */
	private boolean validateFields() {
		boolean aStatus = false;

		if (getEditTextValue(myTitleEdt).length() == 0) {
			myAlertDialog
					.showAlert(
							MBPSLNoticeInputInfoActivity.this,
							getResources()
									.getString(R.string.alert_business_site),
							getResources().getString(R.string.alert_ok_btn),
							0, false);
		} else if (getEditTextValue(myTitleEdt1).length() == 0) {
			myAlertDialog
					.showAlert(
							MBPSLNoticeInputInfoActivity.this,
							getResources()
									.getString(R.string.alert_business_name),
							getResources().getString(R.string.alert_ok_btn),
							0, false);
		} else if (getEditTextValue(myTitleEdt2).length() == 0) {
			myAlertDialog.showAlert(MBPSLNoticeInputInfoActivity.this,
					getResources().getString(R.string.alert_information),
					getResources().getString(R.string.alert_ok_btn), 0, false);
		} else {
			aStatus = true;
		}
		return aStatus;
	}

	/**
	 * Method to return EditText value
	 * 
	 * @param aEditText
	 * @return
	 */
	private String getEditTextValue(EditText aEditText) {
		// Trimming makes whitespace-only input count as empty in validateFields.
		return aEditText.getText().toString().trim();
	}

	/**
	 * Call this method for on click listener
	 * 
	 */
	@Override
	public void onClick(View aView) {
		switch (aView.getId()) {
		case R.id.screen_input_info_IMG_selection:
			alertDialogForUpload();
			break;
		}
	}

	/**
	 * Method to pop-up the image select source option
	 */
	private void alertDialogForUpload() {
		// A new dialog is built on every tap on the photo; each of its four options dismisses it.
		final Dialog aDlg = new Dialog(MBPSLNoticeInputInfoActivity.this);
		final Window window = aDlg.getWindow();

		// The window is pinned to the bottom of the screen with the activity dimmed behind it; the
		// flags are replaced rather than added to.
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM;
		wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);

		// The no-title feature must be requested before setContentView, otherwise Android throws;
		// with it set, the setTitle text is not displayed.
		aDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		aDlg.setTitle("Post Image");
		aDlg.setContentView(R.layout.layout_dlg_upload);
		// A fully transparent window, so only the layout's own background shows.
		aDlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView aGallery = (TextView) aDlg
				.findViewById(R.id.layout_dlg_upload_gallery_LAY);
		TextView aCamera = (TextView) aDlg
				.findViewById(R.id.layout_dlg_upload_camera_LAY);
		TextView aCancel = (TextView) aDlg
				.findViewById(R.id.layout_dlg_upload_TXT_cancel);
		TextView aFileExplorer = (TextView) aDlg
				.findViewById(R.id.layout_dlg_upload_file_explorer_LAY);

		// Each choice starts its own flow and dismisses the dialog; the result arrives later in
		// onActivityResult under that choice's request code.
		aCamera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View aView) {
				// Call method to take photo
				takePhoto();
				aDlg.dismiss();
			}
		});
		aGallery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View aView) {
				loadGallery();
				aDlg.dismiss();
			}
		});
		aDlg.show();
		// These two listeners are attached after show, which still works because touches are only
		// dispatched once this click handler has returned on the main thread.
		aFileExplorer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View aView) {
				loadImageFromWebservices();
				aDlg.dismiss();
			}
		});
		aCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View aView) {
				aDlg.dismiss();
			}
		});
	}

	/**
	 * Method to call webservices image list screen
	 */
	protected void loadImageFromWebservices() {
		// The image list screen is expected to return its choice in a "result" extra, which is
		// read under SERVER_IMAGE_SELECT_REQUEST_CODE.
		Intent aImagesListScreen = new Intent(getApplicationContext(),
				MBPImagesListActivity.class);
		startActivityForResult(aImagesListScreen,
				SERVER_IMAGE_SELECT_REQUEST_CODE);
	}

	/**
	 * Method to start camera capturing
	 */
	private void takePhoto() {
		// Without the camera feature the capture intent is never started, so no camera result
		// arrives.
		if (isDeviceSupportCamera()) {
			callCameraIntent();
		} else {
			// Inform the user that no camera is available
			Toast.makeText(getApplicationContext(),
					"Sorry! Your device doesn't support camera", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * No output URI is supplied, so the camera app returns only a small bitmap in the "data"
	 * extra, which getFilePathAndName then saves to the media store.
	 */
	private void callCameraIntent() {
		// create Intent to take a picture and return control to the calling
		// application
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// start the image capture Intent
		startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
	}

	/**
	 * CHECKING DEVICE CAMERA SUPPORT METHOD
	 * 
	 * @return
	 */
	private boolean isDeviceSupportCamera() {
		if (getApplicationContext().getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			// this device has a camera
			return true;
		} else {
			// no camera on this device
			return false;
		}
	}

	/**
	 * Method to call gallery
	 */
	protected void loadGallery() {
		// Create intent to Open Image applications like Gallery, Google Photos
		Intent i = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		// Start the Intent
		startActivityForResult(i, GALLERY_SELECT_IMAGE_REQUEST_CODE);
	}

	/**
	 * OnActivityResult call method. All user defined activity results comes
	 * here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery results are handled whenever the intent is non-null, camera results whenever it
		// carries extras, and server results only on RESULT_OK; an exception in any branch is
		// logged and not shown to the user.
		switch (requestCode) {
		case GALLERY_SELECT_IMAGE_REQUEST_CODE:
			try {
				if (data != null) {
					getFilePathAndName(data, GALLERY_SELECT_IMAGE_REQUEST_CODE);
				}

				// The path is read before the result code is checked, because only a null intent
				// is guarded here. Any code other than RESULT_CANCELED and RESULT_OK counts as a
				// failure.
				if (resultCode == RESULT_CANCELED) {
					// User cancelled the image selection
					Toast.makeText(getApplicationContext(),
							"You are cancelled image selection",
							Toast.LENGTH_SHORT).show();

				} else if (resultCode != RESULT_OK) {
					// Image selection failed, advise user
					Toast.makeText(getApplicationContext(),
							"Sorry! Failed to select image", Toast.LENGTH_SHORT)
							.show();
				}

			} catch (Exception aEx) {
				aEx.printStackTrace();
			}
			break;

		case CAMERA_CAPTURE_IMAGE_REQUEST_CODE:
			try {

				// The camera branch keys on the extras rather than on the result code, so the
				// toasts below only appear when no bitmap came back.
				Bundle extras = data != null ? data.getExtras() : null;
				if (extras != null) {
					getFilePathAndName(data, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
				} else {
					if (resultCode == RESULT_CANCELED) {
						// User cancelled the image capture
						Toast.makeText(getApplicationContext(),
								"You are cancelled image capture",
								Toast.LENGTH_SHORT).show();
					} else if (resultCode != RESULT_OK) {
						// Image capture failed, advise user
						Toast.makeText(getApplicationContext(),
								"Sorry! Failed to capture image",
								Toast.LENGTH_SHORT).show();
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case SERVER_IMAGE_SELECT_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				try {
					// The returned string is stored and loaded as given, without the media-folder
					// prefix used for a duplicated notice's photo.
					myFilePathStr = data.getStringExtra("result");
					loadImage(myFilePathStr, myPhotoIMG);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Method to retrieve the selected file path and name
	 * 
	 * @param data
	 * @param aSelectionCode
	 */
	private void getFilePathAndName(Intent data, int aSelectionCode) {

		switch (aSelectionCode) {
		case GALLERY_SELECT_IMAGE_REQUEST_CODE:
			// Resolves the picked content URI to a file path through the media DATA column; the
			// existence check below turns a media entry whose file is gone into a toast instead of
			// a blank image.
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// Get the cursor
			Cursor gal_cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			// Move to first row
			gal_cursor.moveToFirst();
			int columnIndex = gal_cursor.getColumnIndex(filePathColumn[0]);
			myFilePathStr = gal_cursor.getString(columnIndex);

			myFileNameStr = new File(myFilePathStr).getName();
			gal_cursor.close();
			if (new File(myFilePathStr).exists()) {
				setImageFromFilePath(myFilePathStr);
			} else {
				Toast.makeText(getApplicationContext(),
						"Selected file was not present in SD card",
						Toast.LENGTH_LONG).show();
			}

			break;

		case CAMERA_CAPTURE_IMAGE_REQUEST_CODE:

			// The thumbnail is saved into the media store to obtain a content URI, and that URI is
			// resolved back to a file path, so camera and gallery picks both end as a local path
			// in myFilePathStr.
			Bitmap photo = (Bitmap) data.getExtras().get("data");
			// CALL THIS METHOD TO GET THE URI FROM THE BITMAP
			Uri tempUri = getImageUri(getApplicationContext(), photo);

			// CALL THIS METHOD TO GET THE ACTUAL PATH
			File finalFile = new File(getRealPathFromURI(tempUri));
			myFilePathStr = finalFile.toString();

			myFileNameStr = new File(myFilePathStr).getName();

			if (new File(myFilePathStr).exists()) {
				setImageFromFilePath(myFilePathStr);
			} else {
				Toast.makeText(getApplicationContext(),
						"Selected file was not present in SD card",
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	private Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		// insertImage saves the bitmap as a new media-store image titled "Title" and returns its
		// content URI as a string.
		String path = MediaStore.Images.Media.insertImage(inContext
				.getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}

	/**
	 * Returns the file path behind a media-store entry by reading the DATA column from the first
	 * row of a query on the URI; the cursor is closed before returning.
	 */
	private String getRealPathFromURI(Uri uri) {
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		cursor.moveToFirst();
		int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
		String aPathStr = cursor.getString(idx);
		cursor.close();
		return aPathStr;
	}

	/**
	 * Method to set the user selected image to image view
	 * 
	 * @param aFilePathStr
	 */
	private void setImageFromFilePath(String aFilePathStr) {
		try {
			// Existence is checked again, so this can be called with any path; nothing changes on
			// screen when the file is missing.
			File imgFile = new File(aFilePathStr);
			if (imgFile.exists()) {
				Bitmap myBitmap = MBPHelper.decodeSampledFile(imgFile.getAbsolutePath());

				// When the helper reports a screen size of 1, the view's layout size is set to 150
				// by 150 pixels before the bitmap is applied; other sizes keep the layout's own
				// dimensions.
				if (myMBPHelper.getScreenSize(getApplicationContext()) == 1) {
					myPhotoIMG.getLayoutParams().height = 150;
					myPhotoIMG.getLayoutParams().width = 150;
				}
				myPhotoIMG.setImageBitmap(myBitmap);
			}

		} catch (Exception aEx) {
			aEx.printStackTrace();
		}
	}

}
