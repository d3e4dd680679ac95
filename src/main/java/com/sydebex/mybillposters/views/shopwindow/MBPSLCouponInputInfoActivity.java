/*
 * Reads the template's file name and id, plus optional prefilled texts, from the launching intent
 * and shows the template background. On Next it checks the three fields and then connectivity
 * before forwarding everything under new extra names. The fields and template strings set in
 * classAndWidgetInit are the state the Next handler reads, so classAndWidgetInit must have run
 * before any click. Values are trimmed before they are both checked and sent.
 */
package com.sydebex.mybillposters.views.shopwindow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.utils.MBPAlertDialogSingleButton;
import com.sydebex.mybillposters.utils.MBPHelper;
import com.sydebex.mybillposters.utils.MBPHideSoftKeyboard;
import com.sydebex.mybillposters.utils.MBPNetworkManager;

/**
 * This screen collects a coupon's title, subtitle and terms on its template, then forwards them to
 * MBPSLCouponAreaOfPostActivity. It opens from a template choice (background and id) or with the
 * fields of an existing coupon to duplicate; a coupon has no image.
 */
public class MBPSLCouponInputInfoActivity extends Activity implements MBPCommonValues {

	private EditText myTitleEdt, mySubTitleEdt, myTermsEdt;
	/**
	 * This and the next field are overwritten in classAndWidgetInit from the intent and passed on
	 * unchanged as TemplateName and TemplateId.
	 */
	private String myTemplateNameStr = "";
	private String myTemplateIdStr = "";

	private MBPAlertDialogSingleButton myAlertDialog;
	private MBPNetworkManager myNetworkManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbp_sl_coupon_input_info);
		// Any exception during setup is only logged, so the layout stays on screen even if
		// initialisation stopped part-way.
		try {
			// Runs after setContentView because it walks the views the layout created.
			MBPHideSoftKeyboard.setupUI(MBPSLCouponInputInfoActivity.this);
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
		// The application context is used, so the manager holds no reference to this activity.
		myNetworkManager = new MBPNetworkManager(getApplicationContext());
		myTitleEdt = (EditText) findViewById(R.id.activity_mbp_sl_coupon_input_info_EDT_title);
		mySubTitleEdt = (EditText) findViewById(R.id.activity_mbp_sl_coupon_input_info_EDT_subtitle);
		myTermsEdt = (EditText) findViewById(R.id.activity_mbp_sl_coupon_input_info_EDT_terms);

		// These two come from the template screen. An absent extra comes back as null.
		myTemplateNameStr = getIntent().getStringExtra("SLCouponTemplateBG");
		myTemplateIdStr = getIntent().getStringExtra("SLCouponTemplateId");
		// A duplicate brings the coupon's texts (its subtitle under "SLCouponWebsite"); a template
		// choice brings none, and the fields start empty.
		myTitleEdt.setText(getIntent().getStringExtra("SLCouponTitle"));
		mySubTitleEdt.setText(getIntent().getStringExtra("SLCouponWebsite"));
		myTermsEdt.setText(getIntent().getStringExtra("SLCouponText"));

		// Only the template's file name travels in the intent. The base address is fixed here, the
		// same one the shop template list uses.
		MBPHelper.loadImage("http://api.noticeboard.example/app/webroot/media/" + myTemplateNameStr,
				(ImageView) findViewById(R.id.activity_mbp_sl_coupon_input_info_IMG_bg), this);
	}

	public void onBackBtnClick(View v) {
		super.onBackPressed();
	}

	public void onNextBtnClick(View aView) {
		// Fields are checked before the network, so an empty field is reported even when offline.
		// Because && stops at the first false, at most one alert appears per click.
		if (validateFields() && checkInternet()) {
			Intent aIntent = new Intent();
			// The names change on the way out: the background file name becomes TemplateName and
			// the id becomes TemplateId.
			aIntent.putExtra("TemplateName", myTemplateNameStr);
			aIntent.putExtra("TemplateId", myTemplateIdStr);
			// The coupon's subtitle takes the notice's website place on the way to the preview.
			aIntent.putExtra("BusinessSite", getEditTextValue(mySubTitleEdt));
			// The title travels as BusinessName and the terms as BusinessTerms.
			aIntent.putExtra("BusinessName", getEditTextValue(myTitleEdt));
			aIntent.putExtra("BusinessTerms", getEditTextValue(myTermsEdt));
			aIntent.setClass(getApplicationContext(), MBPSLCouponAreaOfPostActivity.class);
			startActivity(aIntent);
		}
	}

	private boolean checkInternet() {
		boolean aStatus = true;
		// Starts true and turns false only when offline, after showing the network alert, so
		// callers need not alert again.
		if (!myNetworkManager.isInternetOn()) {
			myAlertDialog.showAlert(MBPSLCouponInputInfoActivity.this,
					getResources().getString(R.string.alert_msg_networkfail),
					getResources().getString(R.string.alert_ok_btn), 1, false);
			aStatus = false;
		}
		return aStatus;
	}

	/**
	 * Checks run in order: title, subtitle, then terms; only the first empty field is alerted.
	 */
	private boolean validateFields() {
		// 0 means no empty field was found; it cannot clash with a string resource because 0 is
		// never a valid resource id.
		int aAlertId = 0;
		if (getEditTextValue(myTitleEdt).length() == 0) {
			aAlertId = R.string.screen_sl_coupon_input_info_alert_title;
		} else if (getEditTextValue(mySubTitleEdt).length() == 0) {
			aAlertId = R.string.screen_sl_coupon_input_info_alert_subtitle;
		} else if (getEditTextValue(myTermsEdt).length() == 0) {
			// The terms check reuses the general alert_information string rather than a
			// screen-specific one.
			aAlertId = R.string.alert_information;
		}
		if (aAlertId != 0) {
			myAlertDialog.showAlert(MBPSLCouponInputInfoActivity.this,
					getResources().getString(aAlertId),
					getResources().getString(R.string.alert_ok_btn), 0, false);
		}
		return aAlertId == 0;
	}

	private String getEditTextValue(EditText aEditText) {
		// Trimming means a field of only spaces counts as empty, and the text is sent without its
		// outer spaces.
		return aEditText.getText().toString().trim();
	}
}
