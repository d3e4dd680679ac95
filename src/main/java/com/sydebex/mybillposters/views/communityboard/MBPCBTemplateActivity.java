/*
 * Lists the community-board templates available to the current user and opens the input screen for
 * the chosen one. On API levels above Gingerbread it first sets a permit-all thread policy, then
 * wires its helpers and reads the stored Facebook id. When online it starts an AsyncTask that
 * fetches the templates for that id; otherwise it shows a network alert. The task replaces the
 * shared template list off the UI thread, and onPostExecute fills the ListView only when that list
 * is non-empty. A tapped row's background, type, colours and id go as extras to
 * MBPCBNoticeInputInfoActivity.
 */
package com.sydebex.mybillposters.views.communityboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.adapters.communityboard.MBPCBTemplatesListAdapter;
import com.sydebex.mybillposters.models.MBPReturnValues;
import com.sydebex.mybillposters.utils.MBPAlertDialogSingleButton;
import com.sydebex.mybillposters.utils.MBPNetworkManager;
import com.sydebex.mybillposters.utils.MBPSharedPreference;
import com.sydebex.mybillposters.utils.MBPTransparentProgress;
import com.sydebex.mybillposters.utils.MBPWebServices;

import java.util.ArrayList;

/**
 * 
 * @usage This activity displays the list of Templates for Community Board
 *
 */
public class MBPCBTemplateActivity extends Activity{
	private ListView																							myCBTemplateList;
	private MBPWebServices																				myMbpWebServices;
	/**
	 * Starts as an empty list and is replaced wholesale by the fetch. The adapter and the row
	 * click listener both use this same list, so a row position is also its list index.
	 */
	private ArrayList<MBPReturnValues.MBPCBTemplateModel>					myCBArrayList;
	private String																								myUserFacebookId;
	private MBPSharedPreference																		mySettings;
	private MBPNetworkManager																			myNetworkManager;
	private ProgressBar																						myProgressBar;
	private MBPAlertDialogSingleButton																myAlertDialog;
	/*
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbp_community_templates);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
             StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
             StrictMode.setThreadPolicy(policy);
        }
		classAndWidgetInit();
	}
	/**
	 * @method classAndWidgetInit
	 * @description Initialize the class and widget objects
	 */
	private void classAndWidgetInit(){
		myMbpWebServices= new MBPWebServices(getApplicationContext());
    mySettings= new MBPSharedPreference(getApplicationContext());
    myNetworkManager= new MBPNetworkManager(getApplicationContext());
    myAlertDialog= new MBPAlertDialogSingleButton();
    myProgressBar=(ProgressBar)findViewById(R.id.activity_mbp_community_template_PB);
		myCBTemplateList=(ListView)findViewById(R.id.activity_mbp_community_template_LV);
		myCBArrayList= new ArrayList<MBPReturnValues.MBPCBTemplateModel>();
		// The id is read once here and captured by the task's constructor, not looked up again in
		// the background.
		myUserFacebookId=mySettings.getFacebookId();
		getCommunityTemplate();
	}
	private void getCommunityTemplate(){
		if(myNetworkManager.isInternetOn()){
			try {
				// A new task is created on every call, because an AsyncTask instance can only be
				// executed once.
				new MyTaskToGetTemplates(myUserFacebookId).execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else{
			myAlertDialog.showAlert(MBPCBTemplateActivity.this, getResources().getString(R.string.alert_msg_networkfail), getResources().getString(R.string.alert_ok_btn), 0,false);
		}
	}
	
	public void onBackBtnClick(View v){
		super.onBackPressed();
	}



	/**
	 * Called from onPostExecute only after the fetch returned at least one template.
	 */
	public void loadValues(){
		myCBTemplateList.setAdapter(new MBPCBTemplatesListAdapter(getApplicationContext(), myCBArrayList));
		myCBTemplateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int aPosition, long arg3) {
				try {
					Intent aInputInfo=new Intent(getApplicationContext(),MBPCBNoticeInputInfoActivity.class);
					// The colours go under CBTemplateTitleColor and CBTemplateTextColor keys.
					// These differ from the CBColorTitle and CBColorText keys used by the duration
					// and preview screens.
					aInputInfo.putExtra("CBTemplateBg", myCBArrayList.get(aPosition).getMyBackground());
					aInputInfo.putExtra("CBTemplateType", myCBArrayList.get(aPosition).getMyType());
					aInputInfo.putExtra("CBTemplateTitleColor", myCBArrayList.get(aPosition).getMyColorTitle());
					aInputInfo.putExtra("CBTemplateTextColor", myCBArrayList.get(aPosition).getMyColorText());
					aInputInfo.putExtra("CBTemplateId", myCBArrayList.get(aPosition).getMyId());
					// NEW_TASK is added because the activity is started from the application
					// context rather than from this Activity.
					aInputInfo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					aInputInfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(aInputInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}




	private class MyTaskToGetTemplates extends AsyncTask<Void, Void, Void>{
		private MBPTransparentProgress						myProgressDialog;
		/**
		 * Holds the user id passed at construction, which doInBackground uses as the fetch
		 * parameter.
		 */
		private String																			myFBId;

		/**
		 * Constructor to initialize FBID.
		 * @param aFBId
		 */
		public MyTaskToGetTemplates(String aFBId){
			myFBId= aFBId;
		}
		/*
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog= new MBPTransparentProgress(MBPCBTemplateActivity.this);
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.show();

		}
		/*
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// If the call throws, the list keeps its previous value, which starts as the empty
				// list from classAndWidgetInit, so nothing is shown.
				myCBArrayList = myMbpWebServices.getCommunityTemplate(myFBId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}


		/*
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Void result) {
			try {
				if(myProgressDialog.isShowing()){
					myProgressDialog.dismiss();
				}
				// An empty result only dismisses the progress dialog, which leaves the list blank
				// and shows no message to the user.
				if(myCBArrayList.size()>0){
					loadValues();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
