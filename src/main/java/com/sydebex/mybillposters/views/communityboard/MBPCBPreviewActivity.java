/*
 * Shows the finished community-board post as it will appear and sends it to the server on Save.
 * Fields are filled from the launching Intent, and the template background is loaded by name from
 * a fixed media address. The title and text are laid over that background in the chosen colours.
 * Template type "0" shows the board text and the notice together, and any other type shows only
 * the notice in a separate view. Save checks connectivity, then an AsyncTask posts the fields off
 * the UI thread and stores the reply in a field that onPostExecute reads to choose the success or
 * failure alert. Cancel restarts the new-post screen as the root of a fresh task.
 */
package com.sydebex.mybillposters.views.communityboard;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.listener.MBPAlertSingleButton;
import com.sydebex.mybillposters.utils.MBPAlertDialogSingleButton;
import com.sydebex.mybillposters.utils.MBPHelper;
import com.sydebex.mybillposters.utils.MBPNetworkManager;
import com.sydebex.mybillposters.utils.MBPTransparentProgress;
import com.sydebex.mybillposters.utils.MBPWebServices;
import com.sydebex.mybillposters.views.MBPNewPostActivity;

public class MBPCBPreviewActivity extends Activity implements MBPCommonValues {
	private ImageView myBackgroundIMG;
	private TextView myCommunityTV,myNoticeTV,myNoticeAloneTV;
	private String myTemplateNameStr="",myCBEditValueStr="",myTemplateTypeStr="",myNoticeEditValueStr="",myColorTitleStr="",myColorTextStr="";
	private String myTemplateIdStr="",myRadiusStr="",myLatitudeStr="",myLongitudeStr="",myDurationStr="";
	/**
	 * There are two dialog helpers: one for the network-failure alert in checkInternet, the other
	 * for the save-result alerts in onPostExecute.
	 */
	private MBPAlertDialogSingleButton myAlertDialogSingleButton,myAlertDialog;
	private MBPWebServices myWebServices;
	private MBPNetworkManager myNetworkManager;
	/**
	 * Written in doInBackground and read in onPostExecute. AsyncTask makes writes done in the
	 * background step visible to the post-execute step. It starts as "", so a request that throws
	 * before assigning leads to the not-saved alert.
	 */
	private String myResponseStr="";
	/*
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbp_community_preview);
		classAndWidgetInitialize();
	}
	private void classAndWidgetInitialize(){
		myAlertDialog= new MBPAlertDialogSingleButton();
		myWebServices= new MBPWebServices(getApplicationContext());
		myNetworkManager= new MBPNetworkManager(getApplicationContext());
		myAlertDialogSingleButton=new MBPAlertDialogSingleButton();
		myBackgroundIMG=(ImageView)findViewById(R.id.activity_mbp_community_preview_IV);
		myCommunityTV=(TextView)findViewById(R.id.activity_mbp_community_preview_TV_community_board);
		myNoticeTV=(TextView)findViewById(R.id.activity_mbp_community_preview_TV_notice_info);
		myNoticeAloneTV=(TextView)findViewById(R.id.activity_mbp_community_preview_TV_notice_alone_info);
		// ScrollingMovementMethod lets long board or notice text scroll inside its fixed-size view
		// instead of being cut off.
		myCommunityTV.setMovementMethod(new ScrollingMovementMethod());
		myNoticeTV.setMovementMethod(new ScrollingMovementMethod());
		myNoticeAloneTV.setMovementMethod(new ScrollingMovementMethod());
		getIntentValues();
		Log.e("preview", myTemplateNameStr+myCBEditValueStr+myNoticeEditValueStr+myTemplateTypeStr);
		// The background file name from the template extra is appended to a fixed media base path
		// and handed to MBPHelper.loadImage for this image view.
		loadImage("http://content.example/app/webroot/media/"+myTemplateNameStr, myBackgroundIMG);
		
		// This must run after getIntentValues, because it reads the colour, text and type fields
		// that step fills.
		displayEditDataValues();
	}
	
	private void getIntentValues(){
		try {
			myTemplateNameStr=getIntent().getStringExtra("CBTemplateBg");
			myTemplateTypeStr=getIntent().getStringExtra("CBTemplateType");
			myCBEditValueStr= getIntent().getStringExtra("CommunityBoard");
			myNoticeEditValueStr= getIntent().getStringExtra("NoticeInformation");
			myColorTitleStr= getIntent().getStringExtra("CBColorTitle");
			myColorTextStr= getIntent().getStringExtra("CBColorText");
			myTemplateIdStr= getIntent().getStringExtra("CBTemplateId");
			myRadiusStr= getIntent().getStringExtra("CBRadius");
			myLatitudeStr= getIntent().getStringExtra("CBLatitude");
			myLongitudeStr= getIntent().getStringExtra("CBLongitude");
			myDurationStr= getIntent().getStringExtra("CBDuration");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void displayEditDataValues(){
		try {
			// The title colour applies only to the board text. The body colour is set on both
			// notice views, since only one of them is visible for a given template type.
			myCommunityTV.setTextColor(MBPHelper.getColorCode(myColorTitleStr));
			myNoticeTV.setTextColor(MBPHelper.getColorCode(myColorTextStr));
			myNoticeAloneTV.setTextColor(MBPHelper.getColorCode(myColorTextStr));
			myCommunityTV.setText(myCBEditValueStr);
			myNoticeTV.setText(myNoticeEditValueStr);
			myNoticeAloneTV.setText(myNoticeEditValueStr);
			// Example: a template with type "0" shows the board text above the notice. A type of
			// "1" hides both and shows only the standalone notice view, filled with the same
			// notice text.
			if(myTemplateTypeStr.equals("0")){
				myCommunityTV.setVisibility(View.VISIBLE);
				myNoticeTV.setVisibility(View.VISIBLE);
				myNoticeAloneTV.setVisibility(View.GONE);
			}else{
				myCommunityTV.setVisibility(View.GONE);
				myNoticeTV.setVisibility(View.GONE);
				myNoticeAloneTV.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onSaveClick(View aView){
		saveCommunityPost();
	}
	

	private void saveCommunityPost(){
		// When offline, no task is started; checkInternet has already shown the network-failure
		// alert.
		if(checkInternet()){
			try {
				new MyTaskToSaveCommunityPost().execute();		
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private boolean checkInternet(){
		boolean aCheckInternet=false;
		// Returns true only when MBPNetworkManager reports a connection. Otherwise it shows the
		// alert as a side effect and returns false.
		if(myNetworkManager.isInternetOn()){
			aCheckInternet=true;
		}else{
			myAlertDialogSingleButton.showAlert(MBPCBPreviewActivity.this, getResources().getString(R.string.alert_msg_networkfail), getResources().getString(R.string.alert_ok_btn), 0,false);
		}
		return aCheckInternet;
	}
	
	
	
	
	private void loadImage(String aImageUrlStr,ImageView aImageView){
		MBPHelper.loadImage(aImageUrlStr, aImageView,this);
	}
	
	
	public void onBackBtnClick(View v){
		super.onBackPressed();
	}
	
	public void onCancelClick(View aView){
		try {
			Intent aNewPost=new Intent(getApplicationContext(), MBPNewPostActivity.class);
			// CLEAR_TASK together with NEW_TASK discards the whole current task, so the new-post
			// screen becomes the root and Back cannot return into this flow.
			aNewPost.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			aNewPost.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			aNewPost.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(aNewPost);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	private class MyTaskToSaveCommunityPost extends AsyncTask<Void, Void, Void>{
		/**
		 * Created on the UI thread in onPreExecute and dismissed in onPostExecute, so it covers
		 * the whole network call.
		 */
		private MBPTransparentProgress						myProgressDialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog= new MBPTransparentProgress(MBPCBPreviewActivity.this);
			// Outside taps are blocked so the dialog stays up until the request finishes.
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.show();
		}
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The post type depends on whether board text exists: "3" when it is non-empty and
				// "2" when it is empty. For example, a notice-only post with "" board text sends
				// "2".
				String aTypeStr="3";
				if(myCBEditValueStr.length()==0){
					aTypeStr="2";
				}
				// The arguments follow saveCommunityPost's parameter order: template id, board
				// text, type, notice text, latitude, longitude, duration, then radius. The radius
				// comes last even though it was read earlier.
				myResponseStr=myWebServices.saveCommunityPost(myTemplateIdStr, myCBEditValueStr, aTypeStr, myNoticeEditValueStr, myLatitudeStr, myLongitudeStr, myDurationStr, myRadiusStr);
				Log.e("Values", ""+myResponseStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			if(myProgressDialog.isShowing()){
				myProgressDialog.dismiss();
			}
			try {
				// Only a reply of exactly "0" counts as saved. Any other reply, or none, is told as
				// not saved and leaves the user on this screen.
				if(myResponseStr.equals("0")){
					myAlertDialog.showAlertWithListener(MBPCBPreviewActivity.this, getResources().getString(R.string.screeen_preview_post_saved),getResources().getString(R.string.alert_ok_btn), 0, new MBPAlertSingleButton() {
						
						@Override
						public void onCenterButtonClick() {
							// Only on success does pressing OK leave this screen, through
							// MBPHelper.goToMainScreen.
							MBPHelper.goToMainScreen(MBPCBPreviewActivity.this);
						}
					});
				} else {
					myAlertDialog.showAlert(MBPCBPreviewActivity.this, getResources().getString(R.string.screeen_preview_post_not_saved), getResources().getString(R.string.alert_ok_btn), 0, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
