/*
 * Collects how long a community-board post should run and passes it on to the preview screen. On
 * create it reads the template, text, colour and location extras from the launching Intent. It
 * then fills a spinner from the duration array in MBPCommonValues and records the chosen entry
 * whenever the selection changes. Next copies every received extra unchanged into a new Intent for
 * MBPCBPreviewActivity and adds the chosen duration under its own key. Back returns to the
 * previous screen.
 */
package com.sydebex.mybillposters.views.communityboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.constants.MBPCommonValues;

public class MBPCBPostDurationActivity  extends Activity implements MBPCommonValues{
	private Spinner myDurationSPN;
	/**
	 * These fields hold the launch extras. getStringExtra returns null for any key the caller did
	 * not put, so the empty defaults only last until getIntentValues runs.
	 */
	private String myTemplateNameStr="",myTemplateIdStr="",myRadiusStr="",myLatitudeStr="",myLongitudeStr="",myDurationStr="";
	private String myCBEditValueStr="",myTemplateTypeStr="",myNoticeEditValueStr="",myColorTitleStr="",myColorTextStr="";
	/*
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbp_community_post_duration);
		classAndWidgetInitialize();
	}
	
	private void classAndWidgetInitialize(){
		// The spinner is looked up before loadSpinner runs because loadSpinner and clickListener
		// both dereference it.
		myDurationSPN=(Spinner)findViewById(R.id.activity_mbp_community_post_duration_SPN);
		getIntentValues();
		Log.e("p", myTemplateNameStr+myCBEditValueStr+myNoticeEditValueStr+myTemplateTypeStr);
		loadSpinner();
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
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void loadSpinner(){
		try {
			// Each row uses the custom item layout, with android.R.id.text1 as the TextView that
			// the adapter fills with each duration string.
			ArrayAdapter<String> aDurationAdapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.layout_inflate_spinner_item,android.R.id.text1,CB_POST_DURATION_STR_ARR);
			aDurationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			myDurationSPN.setAdapter(aDurationAdapter);
			// Preselecting position 0 makes the first entry of the duration array the default
			// choice.
			myDurationSPN.setSelection(0);

			// The listener is attached only after the adapter is in place, and only if building
			// the adapter did not throw.
			clickListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clickListener(){
		myDurationSPN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int aPosition, long id) {
				// The label text itself is stored, not the position, so the preview screen and the
				// server receive the displayed duration string.
				myDurationStr=myDurationSPN.getSelectedItem().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	public void onBackBtnClick(View v){
		super.onBackPressed();
	}
	
	public void onNextBtnClick(View aView){
		try {
			// The keys must match the ones MBPCBPreviewActivity reads in its getIntentValues.
			// Every extra except CBDuration is forwarded as received.
			Intent aIntent=new Intent();
			aIntent.setClass(getApplicationContext(), MBPCBPreviewActivity.class);
			aIntent.putExtra("CBTemplateBg", myTemplateNameStr);
			aIntent.putExtra("CBTemplateType", myTemplateTypeStr);
			aIntent.putExtra("CommunityBoard", myCBEditValueStr);
			aIntent.putExtra("NoticeInformation", myNoticeEditValueStr);
			aIntent.putExtra("CBColorTitle", myColorTitleStr);
			aIntent.putExtra("CBColorText", myColorTextStr);
			aIntent.putExtra("CBRadius", myRadiusStr);
			aIntent.putExtra("CBLatitude", myLatitudeStr);
			aIntent.putExtra("CBLongitude", myLongitudeStr);
			aIntent.putExtra("CBTemplateId", myTemplateIdStr);
			aIntent.putExtra("CBDuration", myDurationStr);
			startActivity(aIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
