/*
 * Shows scrapbook posts as pins on a map centred on the device's current position. onCreate builds
 * the GPS, network and dialog helpers and reads the post list passed in the launching intent. Each
 * onResume then checks for a location fix and a connection, and only with both does it rebuild the
 * map: it clears it, turns off zoom controls, adds one pin per post and animates the camera to the
 * tracker's position. Without a fix the tracker's settings alert is shown instead, and without a
 * connection a one-button alert is shown.
 */
package com.sydebex.mybillposters.views;

import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.maputilities.MBPGpsTracker;
import com.sydebex.mybillposters.models.MBPScrapBookReturnValues;
import com.sydebex.mybillposters.utils.MBPAlertDialogSingleButton;
import com.sydebex.mybillposters.utils.MBPNetworkManager;

import java.util.ArrayList;

public class MBPScrapBookMapActivity extends FragmentActivity implements
		MBPCommonValues {

	/**
	 * Set on each successful googleMapInitialize; placeMarkers, moveMapToPlotedLocation and
	 * disableZoomFunctionality are only reached after it has been checked for null.
	 */
	private GoogleMap myGoogleMap;
	private MBPNetworkManager myNetworkManager;
	private MBPAlertDialogSingleButton myAlertDialogSingleButton;
	private MBPGpsTracker myGpsTracker;
	private int DEFAULT_ZOOM = 15;
	/**
	 * List received from the intent; getSerializableExtra gives null if the launching intent
	 * carried nothing under the expected key.
	 */
	private ArrayList<MBPScrapBookReturnValues> myScrapBookReturnValues;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbp_scrap_book_map);
		try {
			// On API levels above Gingerbread, replaces the thread policy with one that permits
			// everything, so StrictMode does not flag disk or network access done on the main
			// thread.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			// Initialize class and widgets
			classAndWidgetInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Initialize class and widgets
	private void classAndWidgetInit() {
		try {
			myGpsTracker = new MBPGpsTracker(MBPScrapBookMapActivity.this);
			myNetworkManager = new MBPNetworkManager(getApplicationContext());
			myAlertDialogSingleButton = new MBPAlertDialogSingleButton();
			// Only reads the list here; nothing is drawn yet, because the map is built from
			// onResume.
			getIntentValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The key must match the one MBPScrapbookActivity uses when it puts the list into the intent,
	 * and the unchecked cast assumes an ArrayList of MBPScrapBookReturnValues was stored there.
	 */
	private void getIntentValue() {
		myScrapBookReturnValues = (ArrayList<MBPScrapBookReturnValues>) getIntent()
				.getSerializableExtra("ScrapBookReturnValues");
	}

	/**
	 * Gate for the map: the location fix is checked first and connectivity second, so the network
	 * alert only appears once location is available.
	 */
	private void checkGpsStatus() {
		try {
			if (myGpsTracker.canGetLocation()) {
				// Check Internet
				if (checkInternet()) {
					googleMapInitialize();
				}
			} else {
				myGpsTracker.showSettingsAlert();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private void googleMapInitialize() {
		try {
			SupportMapFragment aMapFragment = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.activity_mbp_scrapbook_map_MAP));
			// getMap can return null when the map is not ready, which leads to the toast below
			// instead of drawing.
			myGoogleMap = aMapFragment.getMap();
			if (myGoogleMap != null) {
				// Clearing first matters because this runs on every onResume; without it, pins
				// from earlier visits would be added again on top.
				myGoogleMap.clear();
				myGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				disableZoomFunctionality();
				placeMarkers();
				// Pins go in before the camera move, and the camera targets the device position
				// rather than any pin.
				moveMapToPlotedLocation();
			} else {
				Toast.makeText(this, "Sorry! unable to create map",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception aError) {
			Log.e("", aError.getMessage().toString());
			aError.printStackTrace();
		}
	}

	/**
	 * Adds one pin per list entry, in list order, taking the coordinates and title that belong to
	 * that entry's view type.
	 */
	private void placeMarkers() {
		try {
			for (int i = 0; i < myScrapBookReturnValues.size(); i++) {
				MBPScrapBookReturnValues aScrapBookReturnValue = getScrapBookInfo(i);
				String aLatitudeStr = "";
				String aLongitudeStr = "";
				String aTitleStr = "";
				int aMarker = 0;
				// View types "0" and "1" use red pins and "2" a blue pin. Any other type leaves
				// the strings empty, so parseDouble throws NumberFormatException, which ends the
				// loop and leaves the later entries without pins.
				if (aScrapBookReturnValue.getMyViewTypeForScrapBookStr()
						.equals("0")) {
					aLatitudeStr = aScrapBookReturnValue
							.getMySLPostLatitude();
					aLongitudeStr = aScrapBookReturnValue
							.getMySLPostLongitude();
					aTitleStr = aScrapBookReturnValue.getMySLPostTitle();
					aMarker = R.drawable.icon_red_pin_down;
				} else if (aScrapBookReturnValue.getMyViewTypeForScrapBookStr()
						.equals("1")) {
					aLatitudeStr = aScrapBookReturnValue
							.getMyCBPostLatitude();
					aLongitudeStr = aScrapBookReturnValue
							.getMyCBPostLongitude();
					aTitleStr = aScrapBookReturnValue.getMyCBPostTitle();
					aMarker = R.drawable.icon_red_pin_down;
				} else if (aScrapBookReturnValue.getMyViewTypeForScrapBookStr()
						.equals("2")) {
					aLatitudeStr = aScrapBookReturnValue
							.getMyTPPostLatitude();
					aLongitudeStr = aScrapBookReturnValue
							.getMyTPPostLongitude();
					aTitleStr = aScrapBookReturnValue.getMyTPPostTitle();
					aMarker = R.drawable.icon_blue_pin_down;
				}
				// Coordinates arrive as strings; for example "51.5" and "-0.12" become
				// LatLng(51.5, -0.12).
				LatLng aLatLng = new LatLng(Double.parseDouble(aLatitudeStr),
						Double.parseDouble(aLongitudeStr));
				myGoogleMap.addMarker(new MarkerOptions().title(aTitleStr)
						.position(aLatLng)
						.icon(BitmapDescriptorFactory.fromResource(aMarker)));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	private MBPScrapBookReturnValues getScrapBookInfo(int position) {
		return myScrapBookReturnValues.get(position);
	}

	/**
	 * Animates to the tracker's position at zoom 15 from DEFAULT_ZOOM; a failure here is only
	 * printed, so the pins already added stay on screen.
	 */
	private void moveMapToPlotedLocation() {
		try {
			myGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
					myGpsTracker.getLatLng(), DEFAULT_ZOOM));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void disableZoomFunctionality() {
		try {
			myGoogleMap.getUiSettings().setZoomControlsEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Check Internet
	private boolean checkInternet() {
		// Returns false after showing the network-failure alert, so googleMapInitialize is skipped
		// for this resume.
		if (!myNetworkManager.isInternetOn()) {
			myAlertDialogSingleButton.showAlert(
					MBPScrapBookMapActivity.this,
					getResources().getString(R.string.alert_msg_networkfail),
					getResources().getString(R.string.alert_ok_btn),
					1, false);
			return false;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Looks up the map fragment by its layout id and, if it is found, commits a
			// transaction that removes it.
			SupportMapFragment aMapFragment = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.activity_mbp_scrapbook_map_MAP));
			if (aMapFragment != null)
				getSupportFragmentManager().beginTransaction()
						.remove(aMapFragment).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onBackBtnClick(View v) {
		super.onBackPressed();
	}

	/**
	 * Runs the GPS and network checks, and so the map rebuild, each time the screen comes to the
	 * foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		checkGpsStatus();
	}
}
