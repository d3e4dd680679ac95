/*
 * Shows one post drawn over its display template, picking both by the same index from two lists
 * sent in the launching Intent. onCreate runs classAndWidgetInit, which reads the Intent, sets the
 * save button label and then styles and fills the views from the chosen template and post.
 * myTemplateModel and myTelegraphPostModel are set once in getIntentValue and read by almost every
 * later method, so a failed read leaves most features without data. The save button toggles the
 * post's record in the local database, while the share and email actions first check external
 * storage, then hand a capture of the layout area to MBPHelper.
 */
package com.sydebex.mybillposters.views.telegraphpole;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.method.ScrollingMovementMethod;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.models.MBPReturnValues;
import com.sydebex.mybillposters.utils.MBPAlertDialogSingleButton;
import com.sydebex.mybillposters.utils.MBPDBHelper;
import com.sydebex.mybillposters.utils.MBPHelper;
import com.sydebex.mybillposters.utils.MBPNetworkManager;
import com.sydebex.mybillposters.utils.MBPWebServices;
import com.sydebex.mybillposters.views.MBPWebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/** Template Detail Screen
 */
public class MBPTelegraphPoleDetailActivity extends Activity implements MBPCommonValues{
	/**********************************************************
	 *                    Declarations
	 *********************************************************/
	private MBPAlertDialogSingleButton myAlertDialog;
	private MBPNetworkManager myNetworkManager;
	private MBPWebServices myMbpWebServices;
	private ImageView myBackgroundIMG, myPhotoIMG;
	private TextView myTitleTXT, myTextTXT, mySubTitleTXT;
	private Button mySaveButton, myEmailBTN, myWebsiteBTN;
	private MBPDBHelper myDBHelper;
	/**
	 * Caches on disc and in memory, and decodes as RGB_565 at 2 bytes per pixel instead of 4 for
	 * ARGB_8888, halving bitmap memory.
	 */
	private DisplayImageOptions myOptions;
	private ProgressBar myProgressBar;
	private RelativeLayout myCacheLAY;
	/**********************************************************
	 *                   Initializations
	 *********************************************************/
	private ArrayList<MBPReturnValues.MBPTPTemplateModel> myTPTemplateModels;
	private ArrayList<MBPReturnValues.MBPTelegraphPostModel> myTelegraphPostModels;
	private MBPReturnValues.MBPTPTemplateModel myTemplateModel; 
	private MBPReturnValues.MBPTelegraphPostModel myTelegraphPostModel;
	/**
	 * Index into both intent lists. It stays 0 until getIntentValue parses the "Position" extra.
	 */
	private int myPosition = 0;
	/**
	 * Holds the post's image value as read in loadImage. It may be a file name on the media server
	 * or a path on the device.
	 */
	private String myFilePathStr = "";
	/**********************************************************
	 *                   On Creation
	 *********************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbp_telegraph_pole_detail);
		try{
			// With every check permitted, disk and network work done on the main thread is neither
			// reported nor penalised.
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().
				permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			// The catch below also takes exceptions from classAndWidgetInit. If setSaveButton
			// throws because no post was read, setValues never runs.
			classAndWidgetInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Initialization 
	 * @Method void
	 * 
	 */
	private void classAndWidgetInit() {
		myMbpWebServices = new MBPWebServices(getApplicationContext());
		myNetworkManager = new MBPNetworkManager(getApplicationContext());
		myAlertDialog = new MBPAlertDialogSingleButton();
		myDBHelper = new MBPDBHelper(getApplicationContext());
		
		mySaveButton = (Button) findViewById(R.id.activity_mbp_telegraph_pole_detail_BTN_save);
		myBackgroundIMG = (ImageView) findViewById(R.id.activity_mbp_telegraph_pole_detail_IMG_bg);
		myPhotoIMG = (ImageView) findViewById(R.id.activity_mbp_telegraph_pole_detail_IMG_selection);
		myTitleTXT = (TextView) findViewById(R.id.activity_mbp_telegraph_pole_detail_TXT_tilte);
		myTextTXT = (TextView) findViewById(R.id.activity_mbp_telegraph_pole_detail_TXT_text);
		mySubTitleTXT = (TextView) findViewById(R.id.activity_mbp_telegraph_pole_detail_TXT_sub_title);
		myEmailBTN = (Button)findViewById(R.id.activity_mbp_telegraph_pole_detail_BTN_email);
		myWebsiteBTN = (Button)findViewById(R.id.activity_mbp_telegraph_pole_detail_BTN_website);
		myCacheLAY = (RelativeLayout) findViewById(R.id.activity_mbp_telegraph_pole_detail_RL_IMG_cache);
		// Lets each text view scroll its own content when the text is taller than the view.
		myTitleTXT.setMovementMethod(new ScrollingMovementMethod());
		myTextTXT.setMovementMethod(new ScrollingMovementMethod());
		mySubTitleTXT.setMovementMethod(new ScrollingMovementMethod());
		myOptions = new DisplayImageOptions.Builder()
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true)
			.build();

		// Order matters: getIntentValue must set both models before setSaveButton and setValues
		// read them.
		getIntentValue();
		setSaveButton();
		setValues();
	}

	/** Set Values on Layout
	 * @Method void
	 */
	private void setValues() {
		try{
			// Template fonts and sizes are applied first. If a size string is not a number,
			// Float.parseFloat throws and the catch skips every later step, including colors,
			// texts and images.
			myTitleTXT.setTypeface(getTypeFace(myTemplateModel.getMyFontTitle()));
			myTextTXT.setTypeface(getTypeFace(myTemplateModel.getMyFontText()));
			mySubTitleTXT.setTypeface(getTypeFace(myTemplateModel.getMyFontSubtitle()));
			
			myTitleTXT.setTextSize(getTextSize(myTemplateModel.getMyFontSizeTitle()));
			myTextTXT.setTextSize(getTextSize(myTemplateModel.getMyFontSizeText()));
			mySubTitleTXT.setTextSize(getTextSize(myTemplateModel.getMyFontSizeSubtitle()));
			
			String myTitleColorStr, myTextColorStr, mySubTitleColorStr, aBackGroundstr;
			// The post's flag selects the template's alternate palette and background for the
			// three texts and the image. Otherwise the regular set is used.
			if(myTelegraphPostModel.isMyTPJazzitup()){			
				myTitleColorStr = myTemplateModel.getMyColorTitleJazzitup();
				myTextColorStr = myTemplateModel.getMyColorTextJazzitup();
				mySubTitleColorStr = myTemplateModel.getMyColorSubtitleJazzitup();
				aBackGroundstr = myTemplateModel.getMyBackgroundJazzitup();
			}
			else{
				myTitleColorStr = myTemplateModel.getMyColorTitle();
				myTextColorStr = myTemplateModel.getMyColorText();
				mySubTitleColorStr = myTemplateModel.getMyColorSubtitle();
				aBackGroundstr = myTemplateModel.getMyBackground();
			}
			
			myTitleTXT.setTextColor(MBPHelper.getColorCode(myTitleColorStr));
			myTextTXT.setTextColor(MBPHelper.getColorCode(myTextColorStr));
			mySubTitleTXT.setTextColor(MBPHelper.getColorCode(mySubTitleColorStr));
			myTitleTXT.setText(getTemplateTitle());
			myTextTXT.setText(myTelegraphPostModel.getMyTPText());
			mySubTitleTXT.setText(myTelegraphPostModel.getMyTPSubtitle());
			// loadTemplate and loadImage each check connectivity on their own. When offline, each
			// asks myAlertDialog for the network-failure alert.
			loadTemplate(aBackGroundstr,myBackgroundIMG);
			loadImage();
			loadBtn();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Set Visibility of Button
	 * @Method void
	 */
	private void loadBtn() {
		try{
			String aEmail = myTelegraphPostModel.getMyTPEmail();
			String aWebsite = myTelegraphPostModel.getMyTPWebsite();
			// Each button is shown only when its own value is non-empty. A null value throws here,
			// and the buttons keep their layout visibility.
			if(aEmail.equals("") && aWebsite.equals("")){
				myEmailBTN.setVisibility(View.GONE);
				myWebsiteBTN.setVisibility(View.GONE);
			}
			else{
				// The else branch already covers the both-empty case, since each ternary yields
				// GONE for an empty value. For example, an empty email with a website set hides
				// only the email button.
				myEmailBTN.setVisibility(aEmail.equals("") ? View.GONE : View.VISIBLE);
				myWebsiteBTN.setVisibility(aWebsite.equals("") ? View.GONE : View.VISIBLE);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Load Background Template
	 * @Method void
	 * @param aBackground Background image name
	 * @param aBgTemplate Image view
	 */
	private void loadTemplate(String aBackground, ImageView aBgTemplate) {
		try{
			if(checkInternet()){
				// The background value is only a name, so it is appended to the media base path
				// before ImageLoader fetches it asynchronously with the shared cache options.
				ImageLoader.getInstance().displayImage("http://media.posterboard.example/app/webroot/media/"+aBackground, aBgTemplate, 
						myOptions);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** load Image
	 * @Method void
	 */
	private void loadImage() {
		// Connectivity is checked before the file test, so a photo stored on the device is shown
		// only while online.
		if(myNetworkManager.isInternetOn()){
			try{
				myFilePathStr = myTelegraphPostModel.getMyTPImage();
				// This compares against the literal text "null", which marks a post without an
				// image. A Java null throws and is caught below.
				if(!myFilePathStr.equals("null")){
					// Clears any layout background before the photo is drawn, so only the loaded
					// image shows.
					myPhotoIMG.setBackgroundDrawable(null);
					// Plain names are loaded from the media server, a file on the device from its path
					if(!new File(myFilePathStr).exists()){
						loadImage(myFilePathStr, myPhotoIMG);
					}
					else{
						setImageFromFilePath(myFilePathStr);
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		else{
			myAlertDialog.showAlert(MBPTelegraphPoleDetailActivity.this, 
					getResources().getString(R.string.alert_msg_networkfail), 
					getResources().getString(R.string.alert_ok_btn), 0, false);
		}
	}

	/** Load Image From Server
	 * @Method void
	 * @param aImageUrlStr Image path
	 * @param aImageView Image view
	 */
	private void loadImage(String aImageUrlStr, ImageView aImageView){
		// Prepends the same media base path as loadTemplate and leaves the fetch and display to
		// MBPHelper.
		MBPHelper.loadImage("http://media.posterboard.example/app/webroot/media/"+aImageUrlStr, aImageView, this);
	}
	/** Set Image
	 * @Method void
	 * @param aFilePathStr
	 */
	private void setImageFromFilePath(String aFilePathStr) {
		try {
			File imgFile = new File(aFilePathStr);
			// Checked again here because this method can run on its own, and a missing file then
			// leaves the view unchanged.
			if(imgFile.exists()){
				// decodeSampledFile returns null for an unreadable file, which leaves the view
				// without a bitmap.
				Bitmap myBitmap = MBPHelper.decodeSampledFile(imgFile.getAbsolutePath());
				myPhotoIMG.setImageBitmap(myBitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/** Retrieve Intent Values
	 * @Method void
	 * 
	 */
	private void getIntentValue() {
		try{
			// The casts are unchecked. An extra of another type throws ClassCastException, which
			// the general catch swallows, leaving both models null.
			myTelegraphPostModels = (ArrayList<MBPReturnValues.MBPTelegraphPostModel>) getIntent().getSerializableExtra("MyTelegraphPostModels");
			myTPTemplateModels = (ArrayList<MBPReturnValues.MBPTPTemplateModel>) getIntent().getSerializableExtra("MyTPTemplateModels");
			// The position arrives as a string extra, so "2" selects element 2 of both lists. Both
			// lists must be in the same order and long enough, or get throws and the models stay
			// null.
			myPosition = Integer.parseInt(getIntent().getStringExtra("Position"));
			myTemplateModel = myTPTemplateModels.get(myPosition);
			myTelegraphPostModel = myTelegraphPostModels.get(myPosition);
		}catch (NumberFormatException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** Retrieve Typeface
	 * @param aFont
	 * @return Typeface
	 */
	private Typeface getTypeFace(String aFont) {
		return MBPHelper.getTypeFace(aFont, getApplicationContext());
	}
	
	/** Retrieve TextSize
	 * @param aFontSize
	 * @return Font Size
	 */
	private float getTextSize(String aFontSize){
		// The parsed value goes to TextView.setTextSize(float), which reads it as scaled pixels.
		// For example, "18" gives 18sp.
		return Float.parseFloat(aFontSize);
	}
	
	/**********************************************************
	 *                   Button Click
	 *********************************************************/
	/** Back Button  Click
	 * @Method OnBackBtnClick
	 * @param aView (Current View) 
	 */
	public void onBackBtnClick(View aView) {
		// Uses the default back behaviour, which finishes this screen.
		super.onBackPressed();
	}
	
	/** Follow Website Button Click
	 * @Method onWebsiteBtnClick
	 * @param v (Current View) 
	 */
	public void onWebsiteBtnClick(View v) {
		Intent aIntent = new Intent(getApplicationContext(), MBPWebViewActivity.class);
		aIntent.putExtra("Url", myTelegraphPostModel.getMyTPWebsite());
		aIntent.putExtra("Title", getTemplateTitle());
		// The start uses the application context, which needs FLAG_ACTIVITY_NEW_TASK. The post's
		// website and title become the web view's URL and title.
		aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(aIntent);
	}
	
	/** Save Button Click
	 * @Method onSaveBtnClick
	 * @param aView (Current View) 
	 */
	public void onSaveBtnClick(View aView) {
		String aTemplateIDStr = myTelegraphPostModel.getMyTPId();
		String aAlertContent;
		// Saving toggles. A saved post is deleted, any other is stored, and the same database
		// answer decides the alert text.
		if (myDBHelper.isTemplateSaved(aTemplateIDStr)) {
			myDBHelper.deleteTemplate(aTemplateIDStr);
			aAlertContent = "Item unsaved.";
		} else {
			myDBHelper.savePost(aTemplateIDStr, "2");	
			aAlertContent = "Item saved.";
		}
		// Refreshes the label from the database after the change, so it always shows the opposite
		// of the current state.
		setSaveButton();
		
		myAlertDialog.showAlert(MBPTelegraphPoleDetailActivity.this, aAlertContent, getResources()
				.getString(R.string.alert_ok_btn), 0, false);
	}	
	
	/** Set Save Button
	 * @Method void
	 */
	private void setSaveButton() {
		// Reads the saved state from the database each time instead of keeping a local flag, so
		// the label follows the stored record.
		if (myDBHelper.isTemplateSaved(myTelegraphPostModel.getMyTPId())) {
			mySaveButton.setText("Unsave");
		} else {
			mySaveButton.setText("Save");
		}
	}
		
	/** Share Button Click
	 * @Method onShareBtnClick
	 * @param v (Current View) 
	 */
	public void onShareBtnClick(View v) {
		alertDialogForShare();
	}
	
	/** Email Button Click
	 * @Method onEmailClick
	 * @param v (Current View) 
	 */
	public void onEmailClick(View v) {
		String aEmailIdStr = myTelegraphPostModel.getMyTPEmail();
		// The email is sent only while external storage is mounted. Otherwise isSDPresent shows a
		// toast and nothing is sent.
		if (isSDPresent()){
			sendViaEmail(aEmailIdStr);
		}
	}

	/** Alert Dialog
	 * @Method Void
	 */
	private void alertDialogForShare() {
		try{
			final Dialog aDlg = new Dialog(MBPTelegraphPoleDetailActivity.this);
			Window window = aDlg.getWindow();
			WindowManager.LayoutParams wlp = window.getAttributes();
			wlp.gravity = Gravity.BOTTOM;
			// Replaces all window flags with only dimming. Together with bottom gravity, this
			// shows the dialog as a sheet over a dimmed screen.
			wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			window.setAttributes(wlp);
			// requestWindowFeature must come before setContentView, so these calls cannot be
			// reordered. With no title bar, the setTitle text is not shown.
			aDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			aDlg.setTitle("Post Image");
			aDlg.setContentView(R.layout.layout_dlg_share);
			aDlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			final TextView aTwitter = (TextView) aDlg.findViewById(R.id.layout_dlg_share_twitter);
			final TextView aFacebook = (TextView) aDlg.findViewById(R.id.layout_dlg_share_facebook);
			final TextView aEmail = (TextView) aDlg.findViewById(R.id.layout_dlg_share_email);
			final TextView aCancel = (TextView) aDlg.findViewById(R.id.layout_dlg_share_cancel);	
			
			aFacebook.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					// Each share option checks storage first and dismisses the dialog whether or
					// not sharing went ahead.
					if (isSDPresent()){
						shareViaFaceBook();	
					}
					aDlg.dismiss();
				}});
			
			aTwitter.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {	
					if (isSDPresent()){
						shareViaTwitter();
					}
					aDlg.dismiss();
				}});
			
			// The email and cancel listeners are attached right after show on the same thread,
			// before any tap can reach them.
			aDlg.show();
			aEmail.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					if (isSDPresent()){
						shareViaEmail();	
					}
					aDlg.dismiss();
				}});
			
			aCancel.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {		
					aDlg.dismiss();
				}});
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** Check Is sd Card present
	 * @return Boolean (SD card mounted)
	 */
	private boolean isSDPresent() {
		// Only the MEDIA_MOUNTED state counts as present. Read-only or removed storage returns
		// false after a toast.
		Boolean isSDPresent = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if(isSDPresent){
			return true;
		}
		else{
			MBPHelper.showToast(getApplicationContext(), "No SD CARD Mounted");
			return false;
		}		
	}
	
	/** Share Via Email
	 * @Method Void
	 */
	protected void shareViaEmail() {
		// Each share helper is preceded by a capture of myCacheLAY written to external storage.
		// The post title is passed as the subject text.
		MBPHelper.saveImageInSdCard(myCacheLAY);
		MBPHelper.shareViaEmail(MBPTelegraphPoleDetailActivity.this, getTemplateTitle());
	}

	/** Send Via Email
	 * @Method Void
	 * @param aEmailStr Email id
	 */
	protected void sendViaEmail(String aEmailStr) {
		// Same capture step as sharing, but addressed to the post's own email value.
		MBPHelper.saveImageInSdCard(myCacheLAY);
		MBPHelper.sendViaEmail(MBPTelegraphPoleDetailActivity.this, getTemplateTitle(), aEmailStr);
	}
	
	/** Share FaceBook 
	 * @Method Void
	 */
	protected void shareViaFaceBook() {
		MBPHelper.saveImageInSdCard(myCacheLAY);
		MBPHelper.shareViaFacebook(MBPTelegraphPoleDetailActivity.this, getTemplateTitle());
	}
	
	/** Share Twitter
	 * @Method Void
	 */
	protected void shareViaTwitter() {
		MBPHelper.saveImageInSdCard(myCacheLAY);
		MBPHelper.shareViaTwitter(MBPTelegraphPoleDetailActivity.this, getTemplateTitle());
	}

	/** Retrieve Title
	 * @return String (Template Title String)
	 */
	private String getTemplateTitle() {
		// One source for the title shown on screen, in the web view and in shared messages.
		return myTelegraphPostModel.getMyTPTitle();
	}	
	
	/** Check Email Format
	 * @return Boolean (true if the text is a valid email address)
	 */
	private boolean isValidEmail(CharSequence target) {
		// A null target is rejected before matching. Otherwise the whole text must match the
		// platform email pattern.
		return target == null ? false : Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}
	
	/** Check Internet
	 * @Method Boolean 
	 * @return Boolean (Network Connection Status)
	 */
	private boolean checkInternet(){
		try{
			// Returns true only when online. Offline, the alert is shown and false is returned. A
			// missing string resource is caught and also gives false.
			if(myNetworkManager.isInternetOn()){
				return true;
			}
			else{
				myAlertDialog.showAlert(MBPTelegraphPoleDetailActivity.this, 
						getResources().getString(R.string.alert_msg_networkfail), 
						getResources().getString(R.string.alert_ok_btn), 0, false);
			}	
		}
		catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		return false;

	} 
	
	/**********************************************************
	 *                  Other Overrided Methods
	 *********************************************************/
	/** OnDestroy call when Activity destroyed
	 * @Method onDestroy
	 */
	@Override
	protected void onDestroy() {
		try { 
			// The helper may be null if onCreate failed before classAndWidgetInit created it. It
			// is closed before super.onDestroy.
			if(myDBHelper != null){
				myDBHelper.close();	
			}		
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}		
}
