/*
 * Lets the user choose where a telegraph-pole post reaches and how far. A map shows a draggable
 * pin at the device location with a red circle for the radius, and a radio group picks 1, 2 or 3
 * km. onCreate reads the values handed over by the previous screen, onStart sets up in-app
 * billing, and onResume builds the map once the GPS and network checks pass. The 1 km radius is
 * applied directly. The 2 and 3 km radii go through a purchase, then an inventory query, then
 * consumption; success redraws the circle, and any failure falls back to the first radio button.
 * The chosen centre and radius, with the carried-over values, go on to the duration screen.
 */
package com.sydebex.mybillposters.views.telegraphpole;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.inappbilling.util.IabHelper;
import com.sydebex.mybillposters.inappbilling.util.IabResult;
import com.sydebex.mybillposters.inappbilling.util.Inventory;
import com.sydebex.mybillposters.inappbilling.util.Purchase;
import com.sydebex.mybillposters.maputilities.MBPGpsTracker;
import com.sydebex.mybillposters.models.MBPReturnValues;
import com.sydebex.mybillposters.utils.MBPAlertDialogSingleButton;
import com.sydebex.mybillposters.utils.MBPHelper;
import com.sydebex.mybillposters.utils.MBPNetworkManager;

/**
 * Area of Post screen.
 */

public class MBPTPAreaOfPostActivity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener, GoogleMap.OnMarkerDragListener,
		MBPCommonValues {

	/**
	 * Null until googleMapInitialize gets a map from the fragment; every method that draws on it
	 * wraps its calls in a catch block.
	 */
	private GoogleMap myGoogleMap;

	private RadioGroup myDistanceRDG;
	/**
	 * Received from the previous screen and passed on unchanged to the next one.
	 */
	private MBPReturnValues.MBPTPTemplateModel myTPTemplateModels;

	/**
	 * The single radius circle on the map, kept so that addCircle can remove it before drawing the
	 * next.
	 */
	private Circle myCircle;

	/**
	 * Carried-over extras; getIntentValues overwrites each one with getStringExtra, so a key
	 * missing from the incoming intent leaves it null rather than empty.
	 */
	private String myFilePathStr = "", myEmailIdStr = "", myWebsiteStr = "",
			myTitleStr = "", myTextStr = "";

	/**
	 * Label text of the checked radio button, compared against string resources to choose the
	 * radius path.
	 */
	private String myRadiusStr = "1 km";
	/**
	 * Radius in kilometres as text, multiplied by 1000 for the circle in metres and sent on as
	 * Radius; it becomes 2 or 3 only after a consumption succeeds.
	 */
	private String myRadiusInPointsStr = "1";
	private String mySubTitleStr = "";

	/**
	 * Centre of the post area; null until the first map setup or a pin drag, and onNextBtnClick
	 * will not continue while it is null.
	 */
	private LatLng myCurrentLatLng;

	private MBPGpsTracker myGpsTracker;
	private MBPNetworkManager myNetworkManager;
	private MBPAlertDialogSingleButton myAlertDialogSingleButton;
	private MBPHelper myMBPHelper;
	/**
	 * Product ids for the paid 2 km and 3 km radii, matched against a finished purchase's SKU and
	 * looked up in the queried inventory.
	 */
	static final String RADIUS_TWO_SKU = "au.com.sydebex.mbp.radius2kmresident";
	static final String RADIUS_THREE_SKU = "au.com.sydebex.mbp.radius3kmresident";
	// Log tag
	private static final String TAG = "com.sydebex.inappbilling";

	// The helper object
	private IabHelper mHelper;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbp_tp_area_of_post);
		// Runs after setContentView so the radio group can be found; the map itself is built
		// later, in onResume.
		classAndWidgetInitialize();
	}

	/**
	 * ClassAndWidgetInitialize() - Initialize class and widget objects.
	 */
	private void classAndWidgetInitialize() {
		try {
			myGpsTracker = new MBPGpsTracker(MBPTPAreaOfPostActivity.this);
			myNetworkManager = new MBPNetworkManager(getApplicationContext());
			myAlertDialogSingleButton = new MBPAlertDialogSingleButton();
			myMBPHelper = new MBPHelper();
			// Extras are read before the GPS and network checks, so they are stored even when
			// either check fails.
			getIntentValues();
			/** Radio group register */
			myDistanceRDG = (RadioGroup) findViewById(R.id.activity_mbp_tp_area_of_post_RDG_distance);
			myDistanceRDG
					.setOnCheckedChangeListener(MBPTPAreaOfPostActivity.this);

			// Check gps is enabled or not
			if (myGpsTracker.canGetLocation()) {
				// The intro toast shows only when the network is also up; checkInternet shows the
				// network alert itself when it is not.
				if (checkInternet()) {
					showToast();
				}
			} else {
				myGpsTracker.showSettingsAlert();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * getIntentValues() - Get previous screen intent values
	 */
	private void getIntentValues() {

		try {
			// Template model (Telegraph pole)
			myTPTemplateModels = (MBPReturnValues.MBPTPTemplateModel) getIntent()
					.getSerializableExtra("TPTemplateModels");
			// Contact mail id
			myEmailIdStr = getIntent().getStringExtra("EmailId");
			// Website
			myWebsiteStr = getIntent().getStringExtra("Website");
			// File Path
			myFilePathStr = getIntent().getStringExtra("SelectedImage");
			// Title
			myTitleStr = getIntent().getStringExtra("Title");

			myTextStr = getIntent().getStringExtra("Text");

			mySubTitleStr = getIntent().getStringExtra("SubTitle");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * checkGpsStatus() - Check gps status
	 */
	private void checkGpsStatus() {

		try {
			// Check gps is enabled or not
			if (myGpsTracker.canGetLocation()) {
				// Reached from onResume and from onNextBtnClick, so the map is rebuilt each time
				// the screen resumes with GPS and network available.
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

	/**
	 * googleMapInitialize() - Initialize Google Map
	 */
	private void googleMapInitialize() {
		try {
			SupportMapFragment aMapFragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.activity_mbp_tp_area_of_post_MAP);
			// The null branch below covers the case where no map is available from the fragment.
			myGoogleMap = aMapFragment.getMap();

			if (myGoogleMap != null) {
				// Clearing removes the earlier pin and circle, so each rebuild leaves exactly one
				// pin and one circle.
				myGoogleMap.clear();
				myGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				myGoogleMap.setOnMarkerDragListener(this);
				// A screen that comes back keeps the place and the radius chosen on it.
				if (getCurrentLatLng() == null) {
					setCurrentLatLng(myGpsTracker.getLatLng());
				}
				disableZoomFunctionality();
				moveMapToCurrentLocation();
				// Redraws the radius last applied; for example, "2" after a purchase gives 2 ×
				// 1000 = 2000 metres.
				addCircle(getCurrentLatLng(), Double.parseDouble(myRadiusInPointsStr) * 1000);
			} else {
				Toast.makeText(MBPTPAreaOfPostActivity.this,
						"Sorry! unable to create map", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception aError) {
			Log.e("", String.valueOf(aError.getMessage()));
			aError.printStackTrace();
		}
	}

	/** Display toast when user comes to this screen */
	private void showToast() {
		try {

			// Inflated with a null parent because a custom toast view has no container.
			View layout = getLayoutInflater().inflate(R.layout.layout_toast,
					null);

			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setCurrentLatLng(LatLng aLatLng) {
		// Stores a new LatLng built from the coordinates instead of keeping the caller's object.
		myCurrentLatLng = new LatLng(aLatLng.latitude, aLatLng.longitude);
	}

	private LatLng getCurrentLatLng() {
		return myCurrentLatLng;
	}

	private void addCircle(LatLng aLatLng, double aCircleRadius) {

		try {

			// The radius here is in metres; removing the old circle first keeps a single circle on
			// the map.
			if (myCircle != null) {
				myCircle.remove();
			}

			myCircle = myGoogleMap.addCircle(new CircleOptions()
					.center(aLatLng).radius(aCircleRadius).strokeWidth(5f)
					.strokeColor(getResources().getColor(R.color.map_red_border))
					.fillColor(getResources().getColor(R.color.map_red_fill)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * to disableZoomFunctionality
	 */
	private void disableZoomFunctionality() {

		try {
			// Hides only the on-screen zoom buttons.
			myGoogleMap.getUiSettings().setZoomControlsEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/******************* * * * * * * * * * * * * * *
	 */
	/************** BUTTON LISTENERS **************/
	/****************** * * * * * * * * * * * * * * */

	/**
	 * Method which will be invoked while clicking the back button on action
	 * bar/app bar
	 * 
	 * @param aView
	 */
	public void onBackBtnClick(View aView) {
		onBackPressed();
	}

	/**
	 * Method which will be invoked while clicking the next button on bottom bar
	 * 
	 * @param aView
	 */
	public void onNextBtnClick(View aView) {
		// Without a place yet (no fix or no connection), ask for what is missing again.
		if (getCurrentLatLng() == null) {
			checkGpsStatus();
			return;
		}
		try {
			// Go to next screen
			Intent aIntent = new Intent(getApplicationContext(),
					MBPTPDurationOfPostActivity.class);
			aIntent.putExtra("TPTemplateModels", myTPTemplateModels);
			aIntent.putExtra("EmailId", myEmailIdStr);
			aIntent.putExtra("Website", myWebsiteStr);
			aIntent.putExtra("SelectedImage", myFilePathStr);
			aIntent.putExtra("Title", myTitleStr);
			// isDuplicate is forwarded from the incoming extras and defaults to false when the key
			// is absent.
			aIntent.putExtra("isDuplicate", getIntent().getExtras()
					.getBoolean("isDuplicate"));
			aIntent.putExtra("Text", myTextStr);
			aIntent.putExtra("SubTitle", mySubTitleStr);
			// The radius goes on as kilometre text such as "2", and the coordinates as decimal
			// strings.
			aIntent.putExtra("Radius", myRadiusInPointsStr);
			aIntent.putExtra("Latitude",
					String.valueOf(myCurrentLatLng.latitude));
			aIntent.putExtra("Longitude",
					String.valueOf(myCurrentLatLng.longitude));

			startActivity(aIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * To move the map to current location
	 */
	private void moveMapToCurrentLocation() {
		try {
			disableZoomFunctionality();
			// A screen size of 1 gets zoom 16 and all others get 12; 16 is the closer view, so
			// other sizes see a wider area.
			if (myMBPHelper.getScreenSize(getApplicationContext()) == 1) {
				myGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						getCurrentLatLng(), 16));
			} else {
				myGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						getCurrentLatLng(), 12));
			}
			// The pin is draggable, and onMarkerDragEnd moves the centre to wherever it is
			// dropped.
			myGoogleMap.addMarker(
					new MarkerOptions()
							.position(getCurrentLatLng())
							.draggable(true)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_red_pin_down)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * checkInternet() - While Access map this method will calls for check the
	 * network availability
	 */
	private boolean checkInternet() {

		// Returns true when the network manager reports a connection. Otherwise it shows a
		// single-button alert and returns false, and the caller skips its toast or map step.
		boolean aResult = true;
		// Check if network connection is available
		if (!myNetworkManager.isInternetOn()) {
			// If no network, alert the user
			myAlertDialogSingleButton.showAlert(MBPTPAreaOfPostActivity.this,
					getResources().getString(R.string.alert_msg_networkfail),
					getResources().getString(R.string.alert_ok_btn),
					1, false);
			aResult = false;
		}

		return aResult;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.RadioGroup.OnCheckedChangeListener#onCheckedChanged
	 * (android.widget.RadioGroup, int)
	 */
	@Override
	public void onCheckedChanged(RadioGroup aGroup, int aCheckedId) {

		try {
			// The group passes the id of the newly checked button; its label text, not its id,
			// decides the radius.
			RadioButton aRadioButton = (RadioButton) aGroup
					.findViewById(aCheckedId);
			if (aRadioButton.isChecked()) {
				myRadiusStr = aRadioButton.getText().toString().trim();
				addCircle();
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * addCircle() - Add circle on current lat long; larger radii are bought
	 * through in-app billing first
	 */
	private void addCircle() {

		// A label equal to the 1 km string applies at once. The 2 and 3 km labels only start a
		// purchase when Play services are available, and the circle for them is drawn later in
		// mConsumeFinishedListener. A label matching none of the three does nothing.
		if (myRadiusStr.equals(getResources().getString(
				R.string.screeen_area_of_post_radio_btn_1km))) {
			myRadiusInPointsStr = "1";
			addCircle(getCurrentLatLng(), 1000.0);
		} else if (myRadiusStr.equals(getResources().getString(
				R.string.screeen_area_of_post_radio_btn_2km))) {
			if (myMBPHelper.checkGooglePlayServiceAvailability(
					getBaseContext(), this)) {
				String aPayload = "mypurchasetoken";

				// Request codes 10001 here and 20001 below identify the purchase result when
				// onActivityResult passes it to handleActivityResult.
				mHelper.launchPurchaseFlow(this, RADIUS_TWO_SKU, 10001,
						mPurchaseFinishedListener, aPayload);
			}
		} else if (myRadiusStr.equals(getResources().getString(
				R.string.screeen_area_of_post_radio_btn_3km))) {
			if (myMBPHelper.checkGooglePlayServiceAvailability(
					getBaseContext(), this)) {
				String aPayload = "mypurchasetoken";
				mHelper.launchPurchaseFlow(this, RADIUS_THREE_SKU, 20001,
						mPurchaseFinishedListener, aPayload);
			}
		}

	}

	@Override
	public void onMarkerDrag(Marker aMarker) {
	}

	@Override
	public void onMarkerDragEnd(Marker aMarker) {

		try {
			// The dropped position becomes the new centre, then the current radius label is
			// applied again through the same path as a radio change.
			setCurrentLatLng(aMarker.getPosition());
			addCircle();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMarkerDragStart(Marker aMarker) {
	}

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			// A failure returns the selection to the first radio button. A success for either
			// radius SKU moves on to consumeItem, and any other SKU is ignored.
			if (result.isFailure()) {
				// Handle error
				setChecked();
				Log.e(TAG, "Failure in purchase finished listener");
				return;
			} else if (purchase.getSku().equals(RADIUS_TWO_SKU)
					|| purchase.getSku().equals(RADIUS_THREE_SKU)) {

				consumeItem();

			}

		}
	};

	// Listener that's called when we finish querying the items and subscriptions
	// we own
	IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {

			if (result.isFailure()) {
				// Handle error
				setChecked();
				Log.e(TAG, "Failure in comsuming item");
				return;
			} else {
				// On a successful query, consumes whichever radius purchase matches the current
				// label, which also lets that item be bought again.
				if (myRadiusStr.equals(getResources().getString(
						R.string.screeen_area_of_post_radio_btn_2km))) {
					mHelper.consumeAsync(inventory.getPurchase(RADIUS_TWO_SKU),
							mConsumeFinishedListener);
				}

				if (myRadiusStr.equals(getResources().getString(
						R.string.screeen_area_of_post_radio_btn_3km))) {
					mHelper.consumeAsync(
							inventory.getPurchase(RADIUS_THREE_SKU),
							mConsumeFinishedListener);
				}

			}

		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			// Only a successful consumption changes the stored radius and the circle; for example,
			// 3 km stores "3" and draws a 3000 metre circle.
			if (result.isSuccess()) {

				if (myRadiusStr.equals(getResources().getString(
						R.string.screeen_area_of_post_radio_btn_2km))) {
					myRadiusInPointsStr = "2";
					addCircle(getCurrentLatLng(), 2000.0);
				}

				if (myRadiusStr.equals(getResources().getString(
						R.string.screeen_area_of_post_radio_btn_3km))) {
					myRadiusInPointsStr = "3";
					addCircle(getCurrentLatLng(), 3000.0);
				}

			} else {
				// A failed consumption keeps the previous radius value and returns the selection
				// to the first button.
				setChecked();
				Log.e(TAG, "Failure while finishing consuming item");
			}

		}
	};

	@Override
	protected void onStart() {
		super.onStart();

		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// Create the helper, passing it our context and the public key to
		// verify signatures with
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {

				// If setup fails, the selection falls back to the first radio button, so no paid
				// radius stays checked.
				if (!result.isSuccess()) {
					setChecked();
					Log.e(TAG, "In-app Billing setup failed: " + result);

				} else {
					Log.e(TAG, "In-app Billing is set up OK");

				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void consumeItem() {
		// Starts the second step of a paid radius: the inventory query, whose listener then
		// consumes the purchase.
		mHelper.queryInventoryAsync(mReceivedInventoryListener);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Releases the billing helper before removing the map fragment from the fragment
			// manager.
			if (mHelper != null)
				mHelper.dispose();
			mHelper = null;
			SupportMapFragment aMapFragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.activity_mbp_tp_area_of_post_MAP);
			if (aMapFragment != null)
				getSupportFragmentManager().beginTransaction()
						.remove(aMapFragment).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void setChecked() {
		// Checks the first radius button; because it belongs to the group, this runs
		// onCheckedChanged when that button was not already checked.
		RadioButton aRadioButton = (RadioButton) findViewById(R.id.activity_mbp_tp_area_of_post_RDBRTN_distance1);
		aRadioButton.setChecked(true);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Map setup runs here rather than in onCreate, so it repeats every time the activity
		// resumes.
		checkGpsStatus();
	}

}
