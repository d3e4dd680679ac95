/*
 * Lists the user's saved posts as pages in a swipeable pager and lets the user delete the current
 * page or open all of them on a map. The ids of saved posts come from the local MBPDBHelper store.
 * When any exist, a background task re-reads them and fetches their details through
 * MBPWebServices, and loadValues binds the result to the pager. Deleting removes the current
 * page's template id from the local store and repeats the fetch with update set, so the existing
 * adapter is refreshed instead of replaced. An empty result at either stage hides the delete and
 * map buttons and shows the no-post text.
 */
package com.sydebex.mybillposters.views;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.adapters.MBPScrapbookPagerAdapter;
import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.listener.MBPAlertDoubleButton;
import com.sydebex.mybillposters.models.MBPScrapBookReturnValues;
import com.sydebex.mybillposters.utils.MBPAlertDialogDoubleButton;
import com.sydebex.mybillposters.utils.MBPAlertDialogSingleButton;
import com.sydebex.mybillposters.utils.MBPDBHelper;
import com.sydebex.mybillposters.utils.MBPNetworkManager;
import com.sydebex.mybillposters.utils.MBPTransparentProgress;
import com.sydebex.mybillposters.utils.MBPWebServices;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class MBPScrapbookActivity extends FragmentActivity implements
		MBPCommonValues {

	private MBPWebServices myMbpWebServices;
	private ViewPager myPager;
	/**
	 * False until the first deletion; after that, loadValues reuses myAdapter rather than creating
	 * a new one.
	 */
	private boolean update = false;
	private CirclePageIndicator myPageIndicator;
	private MBPScrapbookPagerAdapter myAdapter;
	private MBPNetworkManager myNetworkManager;
	private MBPAlertDialogSingleButton myAlertDialog;
	/**
	 * Null until the first fetch task finishes; before then, the button handlers rely on their
	 * catch blocks, so a tap does nothing.
	 */
	private ArrayList<MBPScrapBookReturnValues> myScrapBookReturnValues;
	private MBPAlertDialogDoubleButton myAlertDialogDoubleButton;
	private MBPDBHelper myDBHelper;
	/**
	 * Saved post records from the local database, read again on the background thread before each
	 * fetch.
	 */
	ArrayList<MBPDBHelper.SavedPostInfo> mySavedPostInfos;
	private TextView myNoPostTV;
	private Button myDeleteBtn, myMapBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbp_scrapbook);
		// Same permissive thread policy as the map screen, applied on API levels above
		// Gingerbread.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Initialize class and widgets
		classAndWidgetInit();
	}

	private void classAndWidgetInit() {
		myDeleteBtn = (Button) findViewById(R.id.activity_mbp_scrapbook_BTN_delete);
		myMapBtn = (Button) findViewById(R.id.activity_mbp_scrapbook_BTN_map);
		myNoPostTV = (TextView) findViewById(R.id.activity_mbp_scrapbook_TV_no_post);
		myMbpWebServices = new MBPWebServices(getApplicationContext());
		myNetworkManager = new MBPNetworkManager(getApplicationContext());
		myAlertDialogDoubleButton = new MBPAlertDialogDoubleButton();
		myAlertDialog = new MBPAlertDialogSingleButton();
		myDBHelper = new MBPDBHelper(getApplicationContext());
		myPageIndicator = (CirclePageIndicator) findViewById(R.id.activity_mbp_scrapbook_CI_indicator);
		myPager = (ViewPager) findViewById(R.id.activity_mbp_scrapbook_VP_pager);
		update = false;

		// The local list decides whether any network fetch is made at all; with no saved posts the
		// screen goes straight to its empty state.
		mySavedPostInfos = myDBHelper.getSavedPostList();
		if (mySavedPostInfos.size() > 0) {
			getScrapbook();
		} else {
			myDeleteBtn.setVisibility(View.GONE);
			myMapBtn.setVisibility(View.GONE);
			myNoPostTV.setVisibility(View.VISIBLE);
		}
	}

	private void getScrapbook() {
		// Without a connection only the alert is shown, and the pager keeps whatever it showed
		// before.
		if (myNetworkManager.isInternetOn()) {
			try {
				new MyTaskToGetScrapbook().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			myAlertDialog.showAlert(
					MBPScrapbookActivity.this,
					getResources().getString(R.string.alert_msg_networkfail),
					getResources().getString(R.string.alert_ok_btn),
					0, false);
		}
	}

	public void onMapBtnClick(View aView) {
		try {
			// Needs a non-empty list and a connection; the list travels as a serializable extra
			// under the key that MBPScrapBookMapActivity reads back.
			if (myScrapBookReturnValues.size() > 0 && checkInternet()) {
				Intent aIntent = new Intent(getApplicationContext(),
						MBPScrapBookMapActivity.class);
				aIntent.putExtra("ScrapBookReturnValues",
						myScrapBookReturnValues);
				aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(aIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Check Internet
	private boolean checkInternet() {
		if (myNetworkManager.isInternetOn()) {
			return true;
		}
		myAlertDialog.showAlert(MBPScrapbookActivity.this, getResources()
				.getString(R.string.alert_msg_networkfail), getResources()
				.getString(R.string.alert_ok_btn), 0,
				false);
		return false;
	}

	public void onDeleteBtnClick(View aView) {
		try {
			// Asks for confirmation only when there is at least one page to delete.
			if (myScrapBookReturnValues.size() > 0) {
				showDeleteAlert();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showDeleteAlert() {
		myAlertDialogDoubleButton.showAlert(MBPScrapbookActivity.this,
				getResources().getString(R.string.app_name),
				getResources().getString(R.string.alert_delete_post), "Yes",
				"No", R.drawable.icon_app, new MBPAlertDoubleButton() {

					@Override
					public void onRightButtonClick() {
						try {
							// The pager's current index picks the template id from the adapter, so
							// the post deleted is the one on screen.
							String aTemplateIdStr = myAdapter
									.getTemplateId(myPager.getCurrentItem());
							Log.e("Template Id", aTemplateIdStr);
							myDBHelper.deleteTemplate(aTemplateIdStr);
							// Setting update before the refetch makes loadValues call
							// updateAdapter on the existing adapter instead of rebinding the pager
							// and indicator.
							update = true;
							getScrapbook();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onLeftButtonClick() {
						try {
							MBPAlertDialogDoubleButton.closeDialogWindow();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Runs the fetch off the main thread while a progress dialog covers the screen; loadValues
	 * reads the fields it writes from onPostExecute, on the main thread.
	 */
	private class MyTaskToGetScrapbook extends AsyncTask<Void, Void, Void> {
		private MBPTransparentProgress myProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = new MBPTransparentProgress(
					MBPScrapbookActivity.this);
			// Tapping outside the dialog does not dismiss it, so the screen stays blocked until
			// onPostExecute.
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Starting from an empty list means that if the database read or web call throws,
				// loadValues sees zero entries and shows the empty state rather than the previous
				// pages.
				myScrapBookReturnValues = new ArrayList<MBPScrapBookReturnValues>();
				// Reading again here picks up any deletion made just before this task was started.
				mySavedPostInfos = myDBHelper.getSavedPostList();
				Log.e("saved", "" + mySavedPostInfos);
				myScrapBookReturnValues = myMbpWebServices
						.getScrapbookList(mySavedPostInfos);
				Log.e("Values", "" + String.valueOf(myScrapBookReturnValues));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if (myProgressDialog.isShowing())
					myProgressDialog.dismiss();
				// Only the delete button is made visible here; an empty result hides it again in
				// loadValues.
				myDeleteBtn.setVisibility(View.VISIBLE);
				loadValues();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * The first call creates the adapter and attaches it to the pager and the circle indicator;
	 * later calls after a deletion pass the new list to the same adapter.
	 */
	public void loadValues() {
		try {
			if (update) {
				myAdapter.updateAdapter(myScrapBookReturnValues);
			} else {
				myAdapter = new MBPScrapbookPagerAdapter(
						MBPScrapbookActivity.this, myScrapBookReturnValues);
				myPager.setAdapter(myAdapter);
				myPageIndicator.setViewPager(myPager);
			}

			// Zero entries after a fetch, for example once the last saved post is deleted, switch
			// the screen to the no-post state.
			if (myScrapBookReturnValues.size() == 0) {
				myDeleteBtn.setVisibility(View.GONE);
				myMapBtn.setVisibility(View.GONE);
				myNoPostTV.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onBackBtnClick(View v) {
		super.onBackPressed();
	}
}
