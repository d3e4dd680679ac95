/*
 * Collects the notice text for a community board template and passes it, with the template
 * details, to the map screen where the area of the post is chosen. onCreate sets up keyboard
 * hiding, then classAndWidgetInit reads the intent into fields, prefills the text fields, loads
 * the template background image and picks the visible fields from the template type. Type "0"
 * shows a community field and a notice field, and any other type shows one notice field.
 * onNextBtnClick validates whichever fields are visible, checks connectivity, and only then starts
 * MBPCBAreaOfPostActivity.
 */
package com.sydebex.mybillposters.views.communityboard;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.utils.MBPAlertDialogSingleButton;
import com.sydebex.mybillposters.utils.MBPHelper;
import com.sydebex.mybillposters.utils.MBPHideSoftKeyboard;
import com.sydebex.mybillposters.utils.MBPNetworkManager;

public class MBPCBNoticeInputInfoActivity extends Activity implements MBPCommonValues{

	/**
	 * Template background name, used both to build the image address and as the CBTemplateBg extra
	 * sent onward.
	 */
	private String myTemplateNameStr = "";
	private ImageView myBackgroundIMG;
	/**
	 * Only the fields matching the template type are visible; the notice text is written into both
	 * notice fields so it shows in either layout.
	 */
	private EditText myCommunityET, myNoticeET, myNoticeAloneET;
	private MBPAlertDialogSingleButton myAlertDialog;
	private String myTemplateIdStr = "";
	private String myTemplateTypeStr = "";
	private String myColorTitleStr="";
	private String  myColorTextStr="";
	private String myCommunityTextStr = "";
	private MBPNetworkManager myNetworkManager;
	private String myNoticeTextStr = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbp_cb_notice_input_info);
		MBPHideSoftKeyboard.setupUI(this);
		classAndWidgetInit();
	}
	
	/**
	 * This Method will initialize all the Widget and classes
	 */
	private void classAndWidgetInit(){
		try{
			myAlertDialog = new MBPAlertDialogSingleButton();
			myNetworkManager = new MBPNetworkManager(getApplicationContext());
			myBackgroundIMG = (ImageView) findViewById(R.id.screen_input_info_IMG_bg);
			myCommunityET = (EditText) findViewById(R.id.row_mbp_cb_notice_template_ET_community);
			myNoticeET = (EditText) findViewById(R.id.row_mbp_cb_notice_template_ET_notice);
			myNoticeAloneET = (EditText) findViewById(R.id.row_mbp_cb_notice_template_ET_notice_alone);
			// Must run before loadImage and displayEdit, which read the fields it sets; left at
			// "", the type would make displayEdit pick the single-field layout.
			getIntentValues();
			Log.e("data1", ""+myTemplateNameStr);
			Log.e("data1", ""+myTemplateTypeStr);
			// The image address is the fixed media prefix followed by the template name taken from
			// the intent.
			loadImage("http://media-host.example/app/webroot/media/"+myTemplateNameStr, myBackgroundIMG);
			displayEdit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * This method will get the all intent values
	 */
	private void getIntentValues(){
		try{
			// Prefilling happens only when a CommunityBoard extra is present, so a first visit
			// starts with empty fields.
			if(getIntent().getExtras().containsKey("CommunityBoard"))
			{
				myCommunityET.setText(getIntent().getExtras().getString("CommunityBoard"));
				myNoticeET.setText(getIntent().getExtras().getString("NoticeInformation"));
				myNoticeAloneET.setText(getIntent().getExtras().getString("NoticeInformation"));
			}
						myTemplateNameStr = getIntent().getStringExtra("CBTemplateBg");
						myTemplateTypeStr = getIntent().getStringExtra("CBTemplateType");
						// The colors arrive under these keys and are sent on under CBColorTitle
						// and CBColorText by the next-button handlers.
						myColorTitleStr = getIntent().getStringExtra("CBTemplateTitleColor");
						myColorTextStr = getIntent().getStringExtra("CBTemplateTextColor");
						myTemplateIdStr = getIntent().getStringExtra("CBTemplateId");
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * this will display the edittext on image
	 */
	private void displayEdit(){
		try{
			Typeface aFace = Typeface.createFromAsset(getApplicationContext().getAssets(),"Fonts/ImpressBT.ttf");

			// Title color goes to the community field, text color to both notice fields.
			myCommunityET.setTextColor(MBPHelper.getColorCode(myColorTitleStr));
			myNoticeET.setTextColor(MBPHelper.getColorCode(myColorTextStr));
			myNoticeAloneET.setTextColor(MBPHelper.getColorCode(myColorTextStr));
			
			
			// The same "0" test is repeated in onNextBtnClick, so the fields validated always
			// match the fields shown.
			if(myTemplateTypeStr.equals("0")){
				myCommunityET.setVisibility(View.VISIBLE);
				myNoticeET.setVisibility(View.VISIBLE);
				myNoticeAloneET.setVisibility(View.GONE);
				myCommunityET.setTypeface(aFace);
				myNoticeET.setTypeface(aFace);
			}
			else{
				myCommunityET.setVisibility(View.GONE);
				myNoticeET.setVisibility(View.GONE);
				myNoticeAloneET.setVisibility(View.VISIBLE);
				myNoticeAloneET.setTypeface(aFace);
			}
			

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * this will set the value on edit text and when button is pressed
	 * @param aView
	 */
	public void onNextBtnClick(View aView){
		if(myTemplateTypeStr.equals("0")){
			Log.e("Enter", "2");
			checkValues();
		}else{
			Log.e("Enter", "1");
			checkEditvalues();
		}
	}
	
	/**
	 * after validating it will display as per condition 
	 */
	private void checkEditvalues(){
		 try{
			 // The value is trimmed, so whitespace-only input counts as empty and triggers the
			 // alert instead of navigating.
			 if(getEditTextValue(myNoticeAloneET).equals("")){
					myAlertDialog.showAlert(this, getResources().getString(
							R.string.screen_community_alert_notice_info), 
							getResources().getString(R.string.alert_ok_btn), 0,
							false);
					myNoticeAloneET.requestFocus();
				}else if(checkInternet()){
					Intent aIntent = new Intent();
					aIntent.putExtra("CBTemplateBg", myTemplateNameStr);
					aIntent.putExtra("CBTemplateId", myTemplateIdStr);
					aIntent.putExtra("CBTemplateType", myTemplateTypeStr);
					// The single-field layout sends an empty CommunityBoard value so the key is
					// still present for the next screen.
					aIntent.putExtra("CommunityBoard", "");
					aIntent.putExtra("NoticeInformation", getEditTextValue(myNoticeAloneET));
					aIntent.putExtra("CBColorTitle", myColorTitleStr);
					aIntent.putExtra("CBColorText", myColorTextStr);
					aIntent.setClass(getApplicationContext(), MBPCBAreaOfPostActivity.class);
					startActivity(aIntent);
				}
		 }catch(Resources.NotFoundException e){
				e.printStackTrace();
			}
	}
	
	/**
	 * values of edit text will checked and display on image
	 */
	private void checkValues(){
		try{
			// Fields are checked in order, so with both empty only the community alert is shown.
			if(getEditTextValue(myCommunityET).equals("")){	
				myAlertDialog.showAlert(this, getResources().getString(
						R.string.screen_community_alert_community), getResources().getString(R.string.alert_ok_btn), 0,
						false);
				myCommunityET.requestFocus();
			}else if(getEditTextValue(myNoticeET).equals("")){
				myAlertDialog.showAlert(this, getResources().getString(
						R.string.screen_community_alert_notice_info), 
						getResources().getString(R.string.alert_ok_btn), 0,
						false);
				myNoticeET.requestFocus();
			}
			else if(checkInternet()){
				Intent aIntent = new Intent();
				aIntent.putExtra("CBTemplateBg", myTemplateNameStr);
				aIntent.putExtra("CBTemplateId", myTemplateIdStr);
				aIntent.putExtra("CBTemplateType", myTemplateTypeStr);
				aIntent.putExtra("CommunityBoard", getEditTextValue(myCommunityET));
				aIntent.putExtra("NoticeInformation", getEditTextValue(myNoticeET));
				aIntent.putExtra("CBColorTitle", myColorTitleStr);
				aIntent.putExtra("CBColorText", myColorTextStr);
				aIntent.setClass(getApplicationContext(), MBPCBAreaOfPostActivity.class);
				startActivity(aIntent);
			}
			
			
		}catch(Resources.NotFoundException e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * check internet is available or not
	 */
	private boolean checkInternet(){
		boolean aCheckInternet = false;
		if(myNetworkManager.isInternetOn())
		{
			aCheckInternet=true;
		}else{
			aCheckInternet=false;
			myAlertDialog.showAlert(this, 
					getResources().getString(R.string.alert_msg_networkfail), 
					getResources().getString(R.string.alert_ok_btn), 0, false);
		}
		// True only when MBPNetworkManager reports a connection; on false the alert is already on
		// screen.
		return aCheckInternet;
	}
	
	/**
	 * this will return the trimmed text of the edit text
	 * @param aEditText
	 * @return the trimmed text
	 */
	private String getEditTextValue(EditText aEditText){
		// Trimming, for example "  Fair  " to "Fair", is what lets the empty checks reject blank
		// input.
		return aEditText.getText().toString().trim();
	}
	
	/**
	 *Helper Class
	 *this will load image on Image view
	 */
	private void loadImage(String aImageUrlStr,ImageView aImageView){
		MBPHelper.loadImage(aImageUrlStr, aImageView, this);
	}
	/**
	 * on back button
	 * @param aView
	 */
	public void onBackBtnClick(View aView){
		// Calls the superclass directly, so it closes this screen the same way as the hardware
		// back key.
		super.onBackPressed();
	}
	
}
