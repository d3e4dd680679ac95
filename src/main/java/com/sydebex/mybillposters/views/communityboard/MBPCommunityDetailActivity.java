/*
 * Shows one community board post in a detail screen by reading the post list, the template list
 * and a position from the launching Intent, then picking the template and the post at that same
 * index. The template type decides whether a title plus notice layout or a notice-only layout is
 * shown. The background image is fetched through the shared ImageLoader only when the network
 * manager reports a connection; otherwise an alert is shown. The save button toggles a saved
 * record for the post's board id in the local database, and its label is refreshed after each
 * toggle. Sharing opens a bottom-aligned dialog, and each target writes the cached layout to
 * external storage before handing the post's text to the helper.
 */
package com.sydebex.mybillposters.views.communityboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MBPCommunityDetailActivity extends Activity implements MBPCommonValues {

	private TextView myNoticeTV, myNoticeAloneTV, myCommunityTV;
	private MBPDBHelper myDBHelper;
	private Button mySaveButton;
	private MBPAlertDialogSingleButton myAlertDialog;
	private RelativeLayout myCacheLAY;
	private ArrayList<MBPReturnValues.MBPCBTemplateModel> myCBTemplateModels;
	private ArrayList<MBPReturnValues.MBPCommunityPostModel> myCommunityPostModels;
	private MBPReturnValues.MBPCommunityPostModel myCommunityPostModel;
	/**
	 * Index into both Intent lists. It stays 0 if parsing fails, but in that case the two models
	 * below are never assigned.
	 */
	private int myPosition = 0;
	private MBPReturnValues.MBPCBTemplateModel myTemplateModel;
	private MBPWebServices myMbpWebServices;
	private ImageView myBackgroundIMG;
	private MBPNetworkManager myNetworkManager;
	private DisplayImageOptions myOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbp_cb_detail);
		// Any exception during setup is only logged, so the screen can end up partly filled rather
		// than closing.
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
				// Allows network access on the main thread
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);

			}
			classAndWidgetInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void classAndWidgetInit() {
		try {
			myMbpWebServices = new MBPWebServices(getApplicationContext());
			myNetworkManager = new MBPNetworkManager(getApplicationContext());
			myAlertDialog = new MBPAlertDialogSingleButton();
			myDBHelper = new MBPDBHelper(getApplicationContext());
			mySaveButton = (Button) findViewById(R.id.activity_mbp_cb_detail_BTN_save);
			myBackgroundIMG = (ImageView) findViewById(R.id.activity_mbp_cb_detail_IV);
			myCommunityTV = (TextView) findViewById(R.id.activity_mbp_cb_detail_TV_community_board);
			myNoticeAloneTV = (TextView) findViewById(R.id.activity_mbp_cb_detail_TV_notice_alone_info);
			myNoticeTV = (TextView) findViewById(R.id.activity_mbp_cb_detail_TV_notice_info);
			myCacheLAY = (RelativeLayout) findViewById(R.id.activity_mbp_cb_detail_RL_IMG_cache);
			myCommunityTV.setMovementMethod(new ScrollingMovementMethod());
			myNoticeTV.setMovementMethod(new ScrollingMovementMethod());
			myNoticeAloneTV.setMovementMethod(new ScrollingMovementMethod());
			// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves the memory
			// cost of the cached backgrounds.
			myOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
					.cacheInMemory(true).build();
			// The Intent must be read first, because both the save label and the layout read the
			// selected post and template models.
			getIntentValue();
			setSaveButton();
			loadvalues();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadvalues() {
		try {
			// Type "0" shows the title and notice pair; any other value, numeric or not, falls to
			// the notice-only layout. A null type throws here, and the catch leaves the views as
			// the layout defines them.
			if (myTemplateModel.getMyType().equals("0")) {
				doubleValues();
			} else {
				singleValues();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void singleValues() {
		try {
			myCommunityTV.setVisibility(View.GONE);
			myNoticeTV.setVisibility(View.GONE);
			myNoticeAloneTV.setVisibility(View.VISIBLE);
			loadTemplate(myTemplateModel.getMyBackground(), myBackgroundIMG);
			loadTextValues();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Text and colours are set on all three views regardless of visibility, so the hidden ones
	 * still hold the post's text.
	 */
	private void loadTextValues() {
		try {
			myCommunityTV.setTextColor(MBPHelper.getColorCode(myTemplateModel.getMyColorTitle()));
			myNoticeTV.setTextColor(MBPHelper.getColorCode(myTemplateModel.getMyColorText()));
			myNoticeAloneTV.setTextColor(MBPHelper.getColorCode(myTemplateModel.getMyColorText()));
			myCommunityTV.setText(getTemplateTitle());
			myNoticeTV.setText(getTemplateText());
			myNoticeAloneTV.setText(getTemplateText());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void doubleValues() {
		try {
			myCommunityTV.setVisibility(View.VISIBLE);
			myNoticeTV.setVisibility(View.VISIBLE);
			myNoticeAloneTV.setVisibility(View.GONE);
			loadTemplate(myTemplateModel.getMyBackground(), myBackgroundIMG);
			loadTextValues();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadTemplate(String aBackground, ImageView aBgTemplate) {
		try {
			// When offline, checkInternet has already shown an alert, and the image view keeps
			// whatever the layout drew.
			if (checkInternet()) {
				ImageLoader.getInstance().displayImage("http://media-host.example/app/webroot/media/" + aBackground,
						aBgTemplate, myOptions);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getIntentValue() {
		try {
			myCommunityPostModels = (ArrayList<MBPReturnValues.MBPCommunityPostModel>) getIntent().getSerializableExtra(
					"MyCommunityPostModels");
			myCBTemplateModels = (ArrayList<MBPReturnValues.MBPCBTemplateModel>) getIntent().getSerializableExtra(
					"MyCBTemplateModels");
			// Position arrives as a string extra; for example "2" selects the third element of
			// both lists, so the two lists must line up index by index.
			myPosition = Integer.parseInt(getIntent().getStringExtra("Position"));
			myTemplateModel = myCBTemplateModels.get(myPosition);
			myCommunityPostModel = myCommunityPostModels.get(myPosition);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onBackBtnClick(View aView) {
		super.onBackPressed();
	}

	/**
	 * Save / unsave button
	 * 
	 * @param aView
	 */
	public void onSaveBtnClick(View aView) {
		String aAlertContent = "";
		// The saved state is keyed by the post's board id, not by the template.
		String aTemplateIDStr = myCommunityPostModel.getMyCBId();
		if (myDBHelper.isTemplateSaved(aTemplateIDStr)) {
			myDBHelper.deleteTemplate(aTemplateIDStr);
			aAlertContent = aAlertContent.concat("Item unsaved.");
		} else {
			/**
			 * inserting value to saved post table
			 * */
			myDBHelper.savePost(aTemplateIDStr, "1");
			aAlertContent = aAlertContent.concat("Item saved.");
		}
		// Called after the database change so the label shows the new state, for example "Unsave"
		// right after a save.
		setSaveButton();
		myAlertDialog.showAlert(this, aAlertContent, getResources().getString(R.string.alert_ok_btn), 0, false);
	}

	private void setSaveButton() {
		if (myDBHelper.isTemplateSaved(myCommunityPostModel.getMyCBId())) {
			mySaveButton.setText("Unsave");
		} else {
			mySaveButton.setText("Save");
		}
	}

	public void onShareBtnClick(View v) {
		alertDialogForShare();
	}

	private void alertDialogForShare() {
		try {
			final Dialog aDlg = new Dialog(this);
			Window window = aDlg.getWindow();
			WindowManager.LayoutParams wlp = window.getAttributes();
			wlp.gravity = Gravity.BOTTOM;
			// Assigning the flags replaces every existing window flag, leaving only the dim behind
			// the dialog.
			wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			window.setAttributes(wlp);
			aDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			aDlg.setTitle("Post Image");
			aDlg.setContentView(R.layout.layout_dlg_share);
			aDlg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			TextView aTwitter = (TextView) aDlg.findViewById(R.id.layout_dlg_share_twitter);
			TextView aFacebook = (TextView) aDlg.findViewById(R.id.layout_dlg_share_facebook);
			TextView aEmail = (TextView) aDlg.findViewById(R.id.layout_dlg_share_email);
			TextView aCancel = (TextView) aDlg.findViewById(R.id.layout_dlg_share_cancel);
			aFacebook.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The dialog is dismissed whether or not storage is mounted; without storage
					// only a toast is shown.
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
			// The email and cancel listeners are attached after show, which still takes effect
			// before any click can be handled on the UI thread.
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
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isSDPresent() {
		// Only a fully mounted state counts; read-only or removed storage returns false and shows
		// a toast.
		Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (isSDPresent) {
			return true;
		} else {
			MBPHelper.showToast(getApplicationContext(), "No SD CARD Mounted");
			return false;
		}

	}

	protected void shareViaFaceBook() {
		// The layout holding the image is written to storage first, so the share helper has a file
		// to attach.
		MBPHelper.saveImageInSdCard(myCacheLAY);
		MBPHelper.shareViaFacebook(this, getTemplateTitle());
	}

	protected void shareViaTwitter() {
		MBPHelper.saveImageInSdCard(myCacheLAY);
		MBPHelper.shareViaTwitter(this, getTemplateTitle());
	}

	protected void shareViaEmail() {
		MBPHelper.saveImageInSdCard(myCacheLAY);
		MBPHelper.shareViaEmail(this, getEmailTemplateTitle());
	}

	private String getEmailTemplateTitle() {
		// Email uses the title for type "0" and the body text otherwise, matching the field that
		// is visible.
		return myTemplateModel.getMyType().equals("0") ? getTemplateTitle() : getTemplateText();
	}

	private String getTemplateTitle() {
		return myCommunityPostModel.getMyCBTitle();
	}

	private String getTemplateText() {
		return myCommunityPostModel.getMyCBText();
	}

	private boolean checkInternet() {
		try {
			// Returns true only when online. A missing string resource while building the alert is
			// caught and also yields false.
			if (myNetworkManager.isInternetOn()) {
				return true;
			} else {
				myAlertDialog.showAlert(this, getResources().getString(R.string.alert_msg_networkfail),
						getResources().getString(R.string.alert_ok_btn), 0, false);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		try {
			if (myDBHelper != null) {
				// The helper is closed before the superclass teardown, and only if initialisation
				// got far enough to create it.
				myDBHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	
}
