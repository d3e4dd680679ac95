/*
 * Fetches telegraph-pole posts around the device's current location and shows them in a grid, with
 * a map button and a detail screen for each cell. Creation builds the helpers, finds the views and
 * starts the fetch at once, but the fetch only runs when MBPGpsTracker reports a location and
 * MBPNetworkManager reports a connection. MyTaskToGetPosts shows a progress dialog and stores the
 * web service's result in the shared myReturnValues field off the main thread. It then hands that
 * result to loadPostTelegraphPole on the main thread. The map and detail screens both receive the
 * template and post lists as intent extras, and the detail screen also gets the tapped cell's
 * index.
 */
package com.sydebex.mybillposters.views.telegraphpole;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.adapters.telegraphpole.MBPTelegraphPoleGridAdapter;
import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.maputilities.MBPGpsTracker;
import com.sydebex.mybillposters.models.MBPReturnValues;
import com.sydebex.mybillposters.utils.MBPAlertDialogSingleButton;
import com.sydebex.mybillposters.utils.MBPHelper;
import com.sydebex.mybillposters.utils.MBPNetworkManager;
import com.sydebex.mybillposters.utils.MBPTransparentProgress;
import com.sydebex.mybillposters.utils.MBPWebServices;

import java.io.FileNotFoundException;

/**
 * Lists telegraph-pole posts near the device's current location in a grid. The map button hands
 * the same lists to the map screen.
 */
public class MBPTelegraphPoleActivity extends Activity implements MBPCommonValues {
	// Initialize objects
	private GridView myGridView;
	/**
	 * Made visible only after a fetch returns at least one template and one post, and made
	 * invisible when either list is empty.
	 */
	private Button myMapBtn;
	/**
	 * Made visible when the fetch returns no templates or no posts; the success path never hides
	 * it, so its starting visibility comes from the layout.
	 */
	private TextView myNoPostTv;
	/**
	 * Written by MyTaskToGetPosts on its background thread and read by onMapBtnClick; it holds the
	 * template and post lists of the latest fetch.
	 */
	private MBPReturnValues myReturnValues;
	private MBPWebServices myMbpWebServices;
	private MBPNetworkManager myNetworkManager;
	private MBPAlertDialogSingleButton myAlertDialog;
	private MBPGpsTracker myGpsTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbp_telegraph_pole);
		try {
			// Permit all operations on the main thread
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			// Runs even when the SDK check is false, but an exception while setting the policy
			// skips it, since both steps share this try.
			classAndWidgetInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method - classAndWidgetInit - Initialize widgets and fetch the posts
	 */
	private void classAndWidgetInit() {
		try {
			myGpsTracker = new MBPGpsTracker(MBPTelegraphPoleActivity.this);
			myMbpWebServices = new MBPWebServices(getApplicationContext());
			myNetworkManager = new MBPNetworkManager(getApplicationContext());
			myAlertDialog = new MBPAlertDialogSingleButton();
			myGridView = (GridView) findViewById(R.id.screen_telegraph_pole_GRDV);
			myNoPostTv = (TextView) findViewById(R.id.activity_mbp_telegraph_pole_TV_no_post);
			myMapBtn = (Button) findViewById(R.id.activity_mbp_scrapbook_BTN_map);
			// Called last because it needs the tracker, services and views above; if any earlier
			// step throws, no fetch is started.
			getTelegraphPoleList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method - onBackBtnClick - Back button click in action bar
	 */
	public void onBackBtnClick(View aView) {
		// Calls the superclass back handling directly, so the activity finishes as it would with
		// the system back key.
		super.onBackPressed();
	}

	/**
	 * Method - onMapBtnClick - Map button click in action bar
	 */
	public void onMapBtnClick(View v) {
		try {
			// myReturnValues stays null until the fetch finishes; a tap before then does nothing.
			if (myReturnValues.getMyTPTemplateModels().size() > 0
					&& myReturnValues.getMyTelegraphPostModels().size() > 0) {
				// When offline, the network alert is shown and navigation is skipped, even though
				// the lists are already in memory.
				if (checkInternet()) {
					Intent aIntent = new Intent(getApplicationContext(),
							MBPTelegraphPoleMapActivity.class);
					aIntent.putExtra("MyTPTemplateModels",
							myReturnValues.getMyTPTemplateModels());
					aIntent.putExtra("MyTelegraphPostModels",
							myReturnValues.getMyTelegraphPostModels());
					// FLAG_ACTIVITY_NEW_TASK lets the start work from the application context used
					// to build the intent, and CLEAR_TOP drops any activities above an existing
					// map screen.
					aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(aIntent);
					// The map's list button starts a new instance, which fetches the posts again.
					finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*****
	 * Telegraph Pole List (Get Post)
	 *****/
	private void getTelegraphPoleList() {
		try {
			// A location fix is required before any request is sent.
			if (myGpsTracker.canGetLocation()) {
				if (checkInternet()) {
					// The location is read once here, and the task sends that fix even if the
					// device moves before the task runs.
					new MyTaskToGetPosts(myGpsTracker.getLatLng()).execute();
				}
			} else {
				// No fetch is retried after the settings alert; the grid stays empty until the
				// activity is created again.
				myGpsTracker.showSettingsAlert();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Class - MyTaskToGetPosts - AsyncTask to fetch the telegraph-pole posts around the given location
	 */
	private class MyTaskToGetPosts extends AsyncTask<Void, Void, Void> {

		/**
		 * Created in onPreExecute and dismissed in onPostExecute, both of which run on the main
		 * thread.
		 */
		private MBPTransparentProgress myProgressDialog;
		private LatLng myLatLng;

		public MyTaskToGetPosts(LatLng aLatLng) {
			myLatLng = aLatLng;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = new MBPTransparentProgress(MBPTelegraphPoleActivity.this);
			// Only touches outside the dialog are blocked from closing it while the fetch runs.
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Coordinates go as decimal strings, so -33.0, 151.0 becomes "-33.0" and "151.0".
				// If the call throws, myReturnValues keeps its previous value, which is null on
				// the first fetch.
				myReturnValues = myMbpWebServices.getTelegraphPostList(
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
				// The check means a dialog that was already closed is not dismissed a second time.
				if (myProgressDialog.isShowing()) {
					myProgressDialog.dismiss();
				}
				// Passes the shared field rather than a task result; a null value makes
				// loadPostTelegraphPole throw inside its own try, which leaves the screen
				// unchanged.
				loadPostTelegraphPole(myReturnValues);
			} catch (Exception aError) {
				aError.printStackTrace();
			}
		}
	}

	/**
	 * Method - checkInternet- check online or not
	 */
	private boolean checkInternet() {
		// Returns true only when the manager reports a connection; otherwise the network-failure
		// alert is shown and the caller gets false.
		boolean aCheckNetwork = false;
		if (myNetworkManager.isInternetOn()) {
			aCheckNetwork = true;
		} else {
			myAlertDialog.showAlert(MBPTelegraphPoleActivity.this,
					getResources().getString(R.string.alert_msg_networkfail),
					getResources().getString(R.string.alert_ok_btn), 0, false);
		}
		return aCheckNetwork;
	}

	/**
	 * Method - loadPostTelegraphPole - load the posts into the grid view adapter, or show the
	 * no-post text
	 */
	public void loadPostTelegraphPole(final MBPReturnValues aReturnValues) {
		try {
			// Both lists must be non-empty, so one template and zero posts, for example, falls
			// through to the no-post branch.
			if (aReturnValues.getMyTPTemplateModels().size() > 0
					&& aReturnValues.getMyTelegraphPostModels().size() > 0) {
				myMapBtn.setVisibility(View.VISIBLE);
				myGridView.setAdapter(new MBPTelegraphPoleGridAdapter(
						MBPTelegraphPoleActivity.this, aReturnValues));
				// The listener captures aReturnValues, so a tap always opens the lists this grid
				// was built from.
				myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent aIntent = new Intent(getApplicationContext(),
								MBPTelegraphPoleDetailActivity.class);
						aIntent.putExtra("MyTPTemplateModels",
								aReturnValues.getMyTPTemplateModels());
						aIntent.putExtra("MyTelegraphPostModels",
								aReturnValues.getMyTelegraphPostModels());
						// Sent as a String, as the map screen sends its marker snippet.
						aIntent.putExtra("Position", String.valueOf(position));
						aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(aIntent);
					}
				});
			} else {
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
			// Runs on every resume, including the first one after onCreate; a missing file is only
			// logged.
			MBPHelper.deleteFilesFromSdCard();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
