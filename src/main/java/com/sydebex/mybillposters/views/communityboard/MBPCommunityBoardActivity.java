/*
 * Shows community posts near the device's current location in a grid. On create it sets up its
 * helpers and views. If a location is available and the network is up, it runs a background task
 * that fetches posts for the current latitude and longitude. The result is stored in
 * myReturnValues and passed to loadCommunityPosts on the UI thread. When both the template list
 * and the post list are non-empty, the grid is filled, and tapping an item or the map button hands
 * both lists to the detail or map screen; otherwise a no-posts message is shown.
 */
package com.sydebex.mybillposters.views.communityboard;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.adapters.communityboard.MBPCommunityBoardGridAdapter;
import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.maputilities.MBPGpsTracker;
import com.sydebex.mybillposters.models.MBPReturnValues;
import com.sydebex.mybillposters.utils.MBPAlertDialogSingleButton;
import com.sydebex.mybillposters.utils.MBPHelper;
import com.sydebex.mybillposters.utils.MBPNetworkManager;
import com.sydebex.mybillposters.utils.MBPTransparentProgress;
import com.sydebex.mybillposters.utils.MBPWebServices;

import java.io.FileNotFoundException;

public class MBPCommunityBoardActivity extends Activity implements MBPCommonValues{
	// Initialize objects
	private GridView myGridView;
	private Button myMapBtn;
	private ProgressBar myProgressBar;
	private TextView myNoPostTv;
	/**
	 * Assigned only in the background task's doInBackground and read later on the UI thread in
	 * onPostExecute and onMapBtnClick; it stays null until a fetch succeeds.
	 */
	private MBPReturnValues myReturnValues;
	private MBPWebServices myMbpWebServices;
	private MBPNetworkManager myNetworkManager;
	private MBPAlertDialogSingleButton myAlertDialog;
	private MBPGpsTracker myGpsTracker;

	// constructor
	public MBPCommunityBoardActivity() {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbp_community_board);
		try {
			// Relaxes the main-thread policy on API levels above Gingerbread, so disk or network
			// work on the UI thread is not flagged by StrictMode.
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			// Any exception during setup is only printed, so the screen can stay empty without an
			// error being shown.
			classAndWidgetInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method - classAndWidgetInit - Initialize widgets and call various methods
	 * 
	 */
	private void classAndWidgetInit() {
		try {
			myGpsTracker = new MBPGpsTracker(MBPCommunityBoardActivity.this);
			myMbpWebServices = new MBPWebServices(getApplicationContext());
			myNetworkManager = new MBPNetworkManager(getApplicationContext());
			myAlertDialog = new MBPAlertDialogSingleButton();
			myGridView = (GridView) findViewById(R.id.screen_community_board_GRDV);
			myProgressBar = (ProgressBar) findViewById(R.id.activity_mbp_info_PB);
			myNoPostTv = (TextView) findViewById(R.id.activity_mbp_community_board_TV_no_post);
			myMapBtn = (Button) findViewById(R.id.activity_mbp_scrapbook_BTN_map);

			// The fetch starts only here, once per onCreate; onResume does not fetch again.
			getCommunityBoardList();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method - onBackBtnClick - Back button click in action bar
	 * 
	 * @param aView
	 */

	public void onBackBtnClick(View aView) {
		super.onBackPressed();
	}

	/**
	 * Method - onMapBtnClick - Map button click in action bar
	 * 
	 * @param v
	 */
	public void onMapBtnClick(View v) {
		try {
			// The map is opened only when both lists are non-empty, which matches the condition
			// that makes the map button visible in loadCommunityPosts.
			if (myReturnValues.getMyCBTemplateModels().size() > 0
					&& myReturnValues.getMyCommunityPostModels().size() > 0) {
				if (checkInternet()) {
					Intent aIntent = new Intent(getApplicationContext(),
							MBPCommunityBoardMapActivity.class);
					aIntent.putExtra("MyCBTemplateModels",
							myReturnValues.getMyCBTemplateModels());
					aIntent.putExtra("MyCommunityPostModels",
							myReturnValues.getMyCommunityPostModels());
					aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(aIntent);
					// Finishing removes this screen, because the map screen's list button starts a
					// fresh board activity, which then fetches again.
					finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*****
	 * Community Board List (Get Post)
	 *****/
	private void getCommunityBoardList() {
		try {
			// Location is checked before the network; without a location the settings alert is
			// shown and no fetch happens.
			if (myGpsTracker.canGetLocation()) {
				if (checkInternet()) {
					// The task captures the location as it is at construction, so the posts match
					// the position at this moment.
					new MyTaskToGetPosts(myGpsTracker.getLatLng()).execute();
				}
			} else {
				myGpsTracker.showSettingsAlert();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Class - MyTaskToGetPosts - AsyncTask to fetch the community posts around the given
	 * location
	 * 
	 */
	private class MyTaskToGetPosts extends AsyncTask<Void, Void, Void> {

		private MBPTransparentProgress myProgressDialog;
		private LatLng myLatLng;

		public MyTaskToGetPosts(LatLng aLatLng) {
			myLatLng = aLatLng;
			// Latitude and longitude are concatenated with no separator, so 12.5 and 77.6 are
			// logged as "12.577.6".
			Log.e("values",
					String.valueOf(myLatLng.latitude)
							+ String.valueOf(myLatLng.longitude));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = new MBPTransparentProgress(
					MBPCommunityBoardActivity.this);
			// Touches outside do not dismiss the dialog, so it stays up until onPostExecute
			// dismisses it.
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Runs off the UI thread. If the call throws, myReturnValues keeps its previous
				// value, which is null on the first run.
				myReturnValues = myMbpWebServices.getCommunityPostList(
						String.valueOf(myLatLng.latitude),
						String.valueOf(myLatLng.longitude));

			} catch (Exception aError) {
				aError.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if (myProgressDialog.isShowing()) {
					myProgressDialog.dismiss();
				}
				myProgressBar.setVisibility(View.INVISIBLE);
				// Runs on the UI thread, so the grid and views can be changed here.
				loadCommunityPosts(myReturnValues);
			} catch (Exception aError) {
				aError.printStackTrace();
			}

		}
	}

	/**
	 * Method - checkInternet- check online or not
	 * 
	 * @return boolean value
	 */
	private boolean checkInternet() {
		boolean aCheckNetwork = false;
		// Returns true only when MBPNetworkManager reports a connection; otherwise it shows the
		// network-failure alert and returns false.
		if (myNetworkManager.isInternetOn()) {
			aCheckNetwork = true;
		} else {
			myAlertDialog.showAlert(
					MBPCommunityBoardActivity.this,
					getResources().getString(R.string.alert_msg_networkfail),
					getResources().getString(R.string.alert_ok_btn), 0, false);
		}
		return aCheckNetwork;
	}

	/**
	 * Method - loadCommunityPosts- load the posts into the grid view adapter
	 * 
	 */
	public void loadCommunityPosts(final MBPReturnValues aReturnValues) {
		try {

			// Both the template list and the post list must be non-empty; the adapter is built
			// from the whole return value.
			if (aReturnValues.getMyCBTemplateModels().size() > 0
					&& aReturnValues.getMyCommunityPostModels().size() > 0) {
				myMapBtn.setVisibility(View.VISIBLE);
				// Create an object for adapter to set the value on view
				myGridView
						.setAdapter(new MBPCommunityBoardGridAdapter(
								MBPCommunityBoardActivity.this, aReturnValues));
				// The listener captures aReturnValues (final), so every click uses the lists from
				// this load.
				myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						Log.e("Click", "Click");
						if (aReturnValues.getMyCBTemplateModels().size() > 0
								&& aReturnValues.getMyCommunityPostModels()
										.size() > 0) {

							Intent aIntent = new Intent(

							getApplicationContext(),
									MBPCommunityDetailActivity.class);
							aIntent.putExtra("MyCBTemplateModels",
									aReturnValues.getMyCBTemplateModels());
							aIntent.putExtra("MyCommunityPostModels",
									aReturnValues.getMyCommunityPostModels());
							// The position goes out as a String, as on the map screen, where the
							// marker snippet holds String.valueOf of the post index.
							aIntent.putExtra("Position",
									String.valueOf(position));
							aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(aIntent);

						}
					}
				});// end of onclick

			}// end of if condition
			else {
				// Shown when either list is empty; the map button is hidden so the map cannot open
				// with no posts.
				myNoPostTv.setVisibility(View.VISIBLE);
				myMapBtn.setVisibility(View.INVISIBLE);
			}
		} catch (Exception aError) {
			aError.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Runs on every resume, including right after onCreate on first start.
			MBPHelper.deleteFilesFromSdCard();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

	}
}
