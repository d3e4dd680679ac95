/*
 * Shows one shop post chosen from a list passed in the launching intent, either as a notice or as
 * a coupon, and lets the user save it, open its website or share an image of it. onCreate loosens
 * the StrictMode thread policy and then runs classAndWidgetInit. That method binds the views,
 * reads the intent extras into myShopPostModel and myTemplateModel, sets the save button label and
 * calls loadValues, which picks the layout. The layout picked there is also stored in myCacheLAY,
 * which every share path renders to storage. Saved state is kept through MBPDBHelper, which
 * onDestroy closes.
 */
package com.sydebex.mybillposters.views.shopwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.models.MBPReturnValues;
import com.sydebex.mybillposters.utils.MBPAlertDialogSingleButton;
import com.sydebex.mybillposters.utils.MBPDBHelper;
import com.sydebex.mybillposters.utils.MBPHelper;
import com.sydebex.mybillposters.utils.MBPNetworkManager;
import com.sydebex.mybillposters.views.MBPWebViewActivity;

import java.util.ArrayList;

public class MBPShopWindowDetailActivity extends Activity implements MBPCommonValues {
	/**
	 * myCacheLAY starts null and is set by loadValues to either the notice or the coupon cache
	 * layout, so sharing only works once loadValues has run.
	 */
	private RelativeLayout myCacheLAY, myCacheNoticeLAY, myCacheCouponLAY;
	private LinearLayout myNoticeLayout, myCouponLayout, myFooterLayout;
	private ImageView myNoticeTemplateIMG, myCouponTemplateIMG;
	private ImageView myNoticeSelectedIMG;
	private TextView myNoticeTitleTXT, myCouponTitleTXT;
	private TextView myCouponTitleTXT1, myCouponTitleTXT2;
	private TextView myNoticeTitleTXT1, myNoticeTitleTXT2;
	private Button mySaveButton;

	private ArrayList<MBPReturnValues.MBPShopPostModel> myShopPostModels;
	private ArrayList<MBPReturnValues.MBPSLTemplateModel> myTemplateModels;
	private MBPReturnValues.MBPSLTemplateModel myTemplateModel;
	private MBPReturnValues.MBPShopPostModel myShopPostModel;

	private MBPAlertDialogSingleButton myAlertDialog;
	private MBPNetworkManager myNetworkManager;
	private MBPHelper myMBPHelper;

	private MBPDBHelper myDBHelper;

	/**
	 * One index into both intent lists, so the post and the template at the same position are
	 * treated as a pair.
	 */
	private int myPosition = 0;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbp_shop_window_detail);
		try {
			// permitAll turns off every StrictMode thread check for the main thread, including the
			// checks on disk and network access, on any release newer than Gingerbread.
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();

				StrictMode.setThreadPolicy(policy);
			}
			classAndWidgetInit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void classAndWidgetInit() {
		try {
			myNetworkManager = new MBPNetworkManager(getApplicationContext());
			myAlertDialog = new MBPAlertDialogSingleButton();

			myDBHelper = new MBPDBHelper(getApplicationContext()); 
			 
			myMBPHelper = new MBPHelper();
			
			myFooterLayout = (LinearLayout) findViewById(R.id.activity_mbp_sl_input_info_LL_footer);
			mySaveButton = (Button) findViewById(R.id.activity_mbp_shop_window_detail_BTN_save);

			myCacheNoticeLAY = (RelativeLayout) findViewById(R.id.screen_shop_window_detail_RL_IMG_notice_cache);
			myNoticeLayout = (LinearLayout) findViewById(R.id.screen_shop_window_detail_NOTICE_LAY);
			myNoticeTemplateIMG = (ImageView) findViewById(R.id.screen_shop_window_detail_notice_IMG_bg);
			myNoticeSelectedIMG = (ImageView) findViewById(R.id.screen_shop_window_detail_notice_IMG_selection);
			myNoticeTitleTXT = (TextView) findViewById(R.id.screen_shop_window_detail_notice_TV_title);
			myNoticeTitleTXT1 = (TextView) findViewById(R.id.screen_shop_window_detail_notice_TV_title1);
			myNoticeTitleTXT2 = (TextView) findViewById(R.id.screen_shop_window_detail_notice_TV_title2);

			myCacheCouponLAY = (RelativeLayout) findViewById(R.id.screen_shop_window_detail_RL_IMG_coupon_cache);
			myCouponLayout = (LinearLayout) findViewById(R.id.screen_shop_window_detail_COUPON_LAY);
			myCouponTemplateIMG = (ImageView) findViewById(R.id.screen_shop_window_detail_coupon_IMG_bg);
			myCouponTitleTXT = (TextView) findViewById(R.id.screen_shop_window_detail_coupon_TXT_title);
			myCouponTitleTXT1 = (TextView) findViewById(R.id.screen_shop_window_detail_coupon_TXT_title1);
			myCouponTitleTXT2 = (TextView) findViewById(R.id.screen_shop_window_detail_coupon_TXT_title2);

			myNoticeTitleTXT.setMovementMethod(new ScrollingMovementMethod());
			myNoticeTitleTXT1.setMovementMethod(new ScrollingMovementMethod());
			myNoticeTitleTXT2.setMovementMethod(new ScrollingMovementMethod());
			myCouponTitleTXT.setMovementMethod(new ScrollingMovementMethod());
			myCouponTitleTXT1.setMovementMethod(new ScrollingMovementMethod());
			myCouponTitleTXT2.setMovementMethod(new ScrollingMovementMethod());

			// Must run before setSaveButton and loadValues, which both read myShopPostModel. If the
			// extras are missing, the model stays null and the resulting exception is caught
			// below, leaving the screen unfilled.
			getIntentValue();
			setSaveButton();
			
			// When MBPHelper reports screen size 1, the selected image is fixed at 150 by 150
			// pixels; any other size keeps the sizes from the layout file.
			if(myMBPHelper.getScreenSize(getApplicationContext()) == 1){
				myNoticeSelectedIMG.getLayoutParams().height = 150;
				myNoticeSelectedIMG.getLayoutParams().width = 150;
			}
			
			// A post type of "0" shows the notice layout and any other value shows the coupon
			// layout; a null type throws here and is caught below.
			loadValues(myShopPostModel.getMySLType().equals("0"));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Exactly one of the notice and coupon layouts is made visible, and the footer follows the
	 * notice layout. myCacheLAY is pointed at the matching cache layout, so a share captures the
	 * layout on screen.
	 */
	private void loadValues(boolean aNoticeLayoutStatus) {
		try {
			if (aNoticeLayoutStatus) {
				myCacheLAY = myCacheNoticeLAY;
				myNoticeLayout.setVisibility(View.VISIBLE);
				myFooterLayout.setVisibility(View.VISIBLE);
				myCouponLayout.setVisibility(View.GONE);
				loadNoticeTemplateValues();
			} else {
				myCacheLAY = myCacheCouponLAY;
				myNoticeLayout.setVisibility(View.GONE);
				myFooterLayout.setVisibility(View.GONE);
				myCouponLayout.setVisibility(View.VISIBLE);
				loadCouponTemplateValues();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// COUPON DATA
	private void loadCouponTemplateValues() {
		// Coupon fields: title, subtitle and text, each coloured from the template's matching
		// colour code; the background image is then fetched by file name.
		try {

			myCouponTitleTXT.setText(getTemplateTitle());
			myCouponTitleTXT1.setText(myShopPostModel.getMySLSubTitle());
			myCouponTitleTXT2.setText(myShopPostModel.getMySLText());
			

			myCouponTitleTXT.setTextColor(MBPHelper.getColorCode(myTemplateModel
					.getMyColorTitle()));
			myCouponTitleTXT1
					.setTextColor(MBPHelper.getColorCode(myTemplateModel
							.getMyColorSubtitle()));
			myCouponTitleTXT2
			.setTextColor(MBPHelper.getColorCode(myTemplateModel.getMyColorText()));

			loadTemplate(myTemplateModel.getMyBackground(), myCouponTemplateIMG);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// NOTICE DATA
	private void loadNoticeTemplateValues() {
		try {
			// The notice layout orders its fields differently from the coupon. The top field shows
			// the website in the subtitle colour, the second shows the title in the title colour,
			// and the third shows the text.
			myNoticeTitleTXT.setText(myShopPostModel.getMySLWebsite());
			myNoticeTitleTXT1.setText(getTemplateTitle());
			myNoticeTitleTXT2.setText(myShopPostModel.getMySLText());
			myNoticeTitleTXT.setTextColor(MBPHelper.getColorCode(myTemplateModel
					.getMyColorSubtitle()));
			myNoticeTitleTXT1.setTextColor(MBPHelper.getColorCode(myTemplateModel
					.getMyColorTitle()));
			myNoticeTitleTXT2
					.setTextColor(MBPHelper.getColorCode(myTemplateModel.getMyColorText()));
			
			// Each loadTemplate call checks connectivity on its own, so offline this path shows
			// the network alert twice, once for the background and once for the post image.
			loadTemplate(myTemplateModel.getMyBackground(), myNoticeTemplateIMG);
			
			loadTemplate(myShopPostModel.getMySLImage(), myNoticeSelectedIMG);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private void getIntentValue() {
		try {
			myShopPostModels = (ArrayList<MBPReturnValues.MBPShopPostModel>) getIntent()
					.getSerializableExtra("MyShopPostModels");

			myTemplateModels = (ArrayList<MBPReturnValues.MBPSLTemplateModel>) getIntent()
					.getSerializableExtra("MySLTemplateModels");

			myPosition = Integer
					.parseInt(getIntent().getStringExtra("Position"));

			myTemplateModel = myTemplateModels.get(myPosition);

			myShopPostModel = myShopPostModels.get(myPosition);

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The file name is appended to a fixed media base URL. When there is no connection, nothing is
	 * loaded and checkInternet shows the alert instead.
	 */
	private void loadTemplate(String aBackground, ImageView aBgTemplate) {
		try {
			if (checkInternet()) {
				MBPHelper.loadImage("http://api.shopwall.example/app/webroot/media/"
						+ aBackground, aBgTemplate, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onBackBtnClick(View v) {
		super.onBackPressed();
	}

	/**
	 * Whether saving is allowed depends on the template's type, not the post's type. For template
	 * type "0" the post id toggles: a saved id is deleted ("Item unsaved."), an unsaved id is
	 * stored with "0" ("Item saved."). The button label is then refreshed from the database. Any
	 * other template type only asks for a screenshot.
	 */
	public void onSaveBtnClick(View aView) {
		if (myTemplateModel.getMyType().equals("0")) {
			String aTemplateIDStr = myShopPostModel.getMySLId();
			String aAlertContent;
			if (myDBHelper.isTemplateSaved(aTemplateIDStr)) {
				myDBHelper.deleteTemplate(aTemplateIDStr);
				aAlertContent = "Item unsaved.";
			} else {
				myDBHelper.savePost(aTemplateIDStr, "0");
				aAlertContent = "Item saved.";
			}

			setSaveButton();

			myAlertDialog.showAlert(this, aAlertContent,getResources()
							.getString(R.string.alert_ok_btn), 0, false);
		} else {
			myAlertDialog.showAlert(this,
					"Please take a screenshot to save the coupon.",
					getResources().getString(R.string.alert_ok_btn), 0, false);
		}
	}

	/**
	 * The label is read from the database and not from local state, so it stays correct after a
	 * toggle or when the screen is opened again.
	 */
	private void setSaveButton() {
		if (myDBHelper.isTemplateSaved(myShopPostModel.getMySLId())) {
			mySaveButton.setText("Unsave");
		} else {
			mySaveButton.setText("Save");
		}

	}

	/**
	 * Hands the post's website as "Url" and its title as "Title" to the web view screen.
	 */
	public void onWebsiteBtnClick(View v) {
		Intent aIntent = new Intent(getApplicationContext(),
				MBPWebViewActivity.class);
		aIntent.putExtra("Url", myShopPostModel.getMySLWebsite());
		aIntent.putExtra("Title", getTemplateTitle()); 
		aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(aIntent);
	}

	public void onShareBtnClick(View v) {
		alertDialogForShare();
	}

	/**
	 * A bottom-anchored dialog with the background dimmed. Each of Facebook, Twitter and email
	 * first checks external storage, then shares if it is mounted; the dialog is dismissed either
	 * way, and Cancel only dismisses.
	 */
	private void alertDialogForShare() {
		final Dialog aDlg = new Dialog(this);
		Window window = aDlg.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		wlp.gravity = Gravity.BOTTOM;
		wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		aDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		aDlg.setTitle("Post Image");

		aDlg.setContentView(R.layout.layout_dlg_share);
		// A fully transparent window, so only the layout's own background shows.
		aDlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView aTwitter = (TextView) aDlg.findViewById(R.id.layout_dlg_share_twitter);
		TextView aFacebook = (TextView) aDlg.findViewById(R.id.layout_dlg_share_facebook);
		TextView aEmail = (TextView) aDlg.findViewById(R.id.layout_dlg_share_email);
		TextView aCancel = (TextView) aDlg.findViewById(R.id.layout_dlg_share_cancel);

		aFacebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isSDPresent()) {
					shareViaFaceBook();
				}
				aDlg.dismiss();
			}
		});

		aTwitter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isSDPresent()) {
					shareViaTwitter();
				}
				aDlg.dismiss();
			}
		});
		aDlg.show();
		aEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isSDPresent()) {
					shareViaEmail();
				}
				aDlg.dismiss();
			}
		});

		aCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				aDlg.dismiss();
			}
		});
	}

	/**
	 * Storage counts as present only when the external storage state equals MEDIA_MOUNTED; any
	 * other state shows a toast and returns false.
	 */
	private boolean isSDPresent() {

		Boolean isSDPresent = android.os.Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED);

		if (isSDPresent) {
			return true;
		} else {
			MBPHelper.showToast(getApplicationContext(), "No SD CARD Mounted");
			return false;
		}
	}

	// To share image in FaceBook
	protected void shareViaFaceBook() {
		MBPHelper.saveImageInSdCard(myCacheLAY);
		MBPHelper.shareViaFacebook(this, getTemplateTitle());

	}

	// To share image in Twitter
	protected void shareViaTwitter() {
		MBPHelper.saveImageInSdCard(myCacheLAY);
		MBPHelper.shareViaTwitter(this, getTemplateTitle());
	}

	// To share image in Email
	protected void shareViaEmail() {
		MBPHelper.saveImageInSdCard(myCacheLAY);
		MBPHelper.shareViaEmail(this, getTemplateTitle());
	}
 
	/**
	 * Comes from the post, not the template, and is used for the coupon and notice title, the web
	 * view title and every share.
	 */
	private String getTemplateTitle() {
		return myShopPostModel.getMySLTitle();
	}

	/**
	 * To check the device has internet connection
	 */
	private boolean checkInternet() {
		if (myNetworkManager.isInternetOn()) {
			return true;
		} else {
			myAlertDialog.showAlert(this, getResources().getString(
					R.string.alert_msg_networkfail), getResources().getString(
					R.string.alert_ok_btn), 0, false);
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		// The null check covers the case where classAndWidgetInit threw before the database helper
		// was created.
		try {
			if (myDBHelper != null) {
				myDBHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
