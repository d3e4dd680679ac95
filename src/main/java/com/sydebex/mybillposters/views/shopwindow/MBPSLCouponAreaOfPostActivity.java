/*
 * Lets the user pick where a coupon post is shown: a spot on a map and a radius around it, drawn
 * as a red circle. On every resume it checks location and network, then sets up the map with a
 * draggable marker and the current radius circle. The 500 m radius is drawn at once; larger radii
 * go through an in-app purchase chain of purchase, inventory query and consume, and the circle is
 * drawn only after the consume succeeds. The next button passes the place and radius on to the
 * preview or post-duration screen.
 */
package com.sydebex.mybillposters.views.shopwindow;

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
import com.sydebex.mybillposters.listener.MBPAlertDoubleButton;
import com.sydebex.mybillposters.maputilities.MBPGpsTracker;
import com.sydebex.mybillposters.utils.MBPAlertDialogDoubleButton;
import com.sydebex.mybillposters.utils.MBPAlertDialogSingleButton;
import com.sydebex.mybillposters.utils.MBPHelper;
import com.sydebex.mybillposters.utils.MBPNetworkManager;

/**
 * Listens to its own radio group and map marker drags, so both kinds of user input reach the same
 * radius and location state below.
 */
public class MBPSLCouponAreaOfPostActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, GoogleMap.OnMarkerDragListener, MBPCommonValues
{
	private RadioGroup					myDistanceRDG;

	private MBPGpsTracker				myGpsTracker;
	private GoogleMap					myGoogleMap;
	/**
	 * Holds the only circle on the map; each new circle replaces it so at most one radius is ever
	 * drawn.
	 */
	private Circle						myCircle;
	/**
	 * Null until a location is known; the next button and map setup both rely on this to tell
	 * whether a place has been chosen.
	 */
	private LatLng						myCurrentLatLng;
	private MBPNetworkManager			myNetworkManager;
	private MBPAlertDialogDoubleButton	myAlertDialogDoubleButton;
	private MBPAlertDialogSingleButton	myAlertDialogSingleButton;
	private MBPHelper					myMBPHelper;

	/**
	 * Holds the checked radio button's trimmed label, which the purchase and draw steps compare
	 * against string resources to know which radius is meant.
	 */
	private String						myRadiusStr			= "500 m";
	/**
	 * Radius in kilometres as text, passed on as the "Radius" extra and turned into metres when
	 * the map is set up, e.g. "0.5" becomes 500.0.
	 */
	private String						myRadiusInPointsStr	= "0.5";

	/**
	 * Created in onStart and disposed in onDestroy, so purchase calls are only valid between those
	 * two callbacks.
	 */
	private IabHelper					mHelper;
	private final static String			TAG					= "com.sydebex.inappbilling";
	static final String					RADIUS_ONE_SKU		= "au.com.sydebex.mbp.radius1kmbusiness";
	static final String					RADIUS_TWO_SKU		= "au.com.sydebex.mbp.radius2kmbusiness";
	static final String					RADIUS_FIVE_SKU		= "au.com.sydebex.mbp.radius5kmbusiness";

	// Called when a purchase flow finishes
	IabHelper.OnIabPurchaseFinishedListener	mPurchaseFinishedListener	= new IabHelper.OnIabPurchaseFinishedListener()
																		{
		// First step of the purchase chain: a purchase of any known radius SKU leads to the
		// inventory query, and a failure resets the radio selection.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase)
		{
			if (result.isFailure())
			{
				setChecked();
				Log.e(TAG, "Failure in purchase finished listener");
			}
			else
			{
				// The SKU is only used to accept the purchase; the radius actually consumed is
				// chosen later from myRadiusStr.
				if (purchase.getSku().equals(RADIUS_ONE_SKU) || purchase.getSku().equals(RADIUS_TWO_SKU) || purchase.getSku().equals(RADIUS_FIVE_SKU))
					consumeItem();
			}
		}
																		};

	/**
	 * Consuming starts with an inventory query because the purchase to consume is looked up from
	 * the returned Inventory.
	 */
	public void consumeItem()
	{
		//consume the item
		mHelper.queryInventoryAsync(mReceivedInventoryListener);
	}

	IabHelper.QueryInventoryFinishedListener	mReceivedInventoryListener	= new IabHelper.QueryInventoryFinishedListener()
																			{
		// Second step: picks which owned SKU to consume by matching myRadiusStr against the 1 km,
		// 2 km and 5 km labels; a label matching none of them consumes nothing.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory)
		{

			if (result.isFailure())
			{
				// Handle failure
				setChecked();
				Log.e(TAG, "Failure in comsuming item");
			}
			else
			{
				if (myRadiusStr.equals(getResources().getString(R.string.screeen_area_of_post_radio_btn_1km)))
				{
					mHelper.consumeAsync(inventory.getPurchase(RADIUS_ONE_SKU), mConsumeFinishedListener);
				}
				else if (myRadiusStr.equals(getResources().getString(R.string.screeen_area_of_post_radio_btn_2km)))
				{
					mHelper.consumeAsync(inventory.getPurchase(RADIUS_TWO_SKU), mConsumeFinishedListener);
				}
				else if (myRadiusStr.equals(getResources().getString(R.string.screeen_area_of_post_radio_btn_5km)))
				{
					mHelper.consumeAsync(inventory.getPurchase(RADIUS_FIVE_SKU), mConsumeFinishedListener);
				}
			}
		}
																			};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener			mConsumeFinishedListener	= new IabHelper.OnConsumeFinishedListener()
																			{
		// Last step of the chain: only here is a paid circle drawn, in metres, around the current
		// location.
		public void onConsumeFinished(Purchase purchase, IabResult result)
		{

			if (result.isSuccess())
			{
				// successfully consumed, so draw the circle of the purchased radius
				if (myRadiusStr.equals(getResources().getString(R.string.screeen_area_of_post_radio_btn_1km)))
				{
					addCircle(getCurrentLatLng(), 1000);
				}
				else if (myRadiusStr.equals(getResources().getString(R.string.screeen_area_of_post_radio_btn_2km)))
				{
					addCircle(getCurrentLatLng(), 2000);
				}
				else if (myRadiusStr.equals(getResources().getString(R.string.screeen_area_of_post_radio_btn_5km)))
				{
					addCircle(getCurrentLatLng(), 5000);
				}
			}
			else
			{
				setChecked();
				Log.e(TAG, "Failure while finishing consuming item");
			}
		}
																			};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before initialization, because it looks up the radio group by id.
		setContentView(R.layout.activity_mbp_coupon_area_of_post);

		classAndWidgetInitialize();
	}

	/**
	 * Class and widget initialization.
	 */
	private void classAndWidgetInitialize()
	{
		// Builds the helpers and wires the radio group; the map itself is set up later in onResume
		// via checkGpsStatus.
		myGpsTracker = new MBPGpsTracker(this);
		myNetworkManager = new MBPNetworkManager(getApplicationContext());
		myAlertDialogDoubleButton = new MBPAlertDialogDoubleButton();
		myAlertDialogSingleButton = new MBPAlertDialogSingleButton();
		myMBPHelper = new MBPHelper();
		myDistanceRDG = (RadioGroup) findViewById(R.id.screen_coupon_area_of_post_RDG_distance);
		myDistanceRDG.setOnCheckedChangeListener(this);

		// The location hint toast appears only when both GPS and network are available; a missing
		// network shows its own alert from checkInternet.
		if (myGpsTracker.canGetLocation())
		{
			if (checkInternet())
			{
				// GPS and Internet is available, so showing message to user.
				showToast();
			}
		}
		else
			myGpsTracker.showSettingsAlert();
	}

	/**
	 * Gate for map setup: the map is built only with both a location provider and a network
	 * connection, otherwise the matching alert is shown.
	 */
	private void checkGpsStatus()
	{
		try
		{
			if (myGpsTracker.canGetLocation())
			{
				if (checkInternet())
					googleMapInitialize();
			}
			else
				myGpsTracker.showSettingsAlert();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void googleMapInitialize()
	{
		try
		{
			// loading map
			SupportMapFragment aMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.screen_coupon_area_of_post_MAP);

			// getMap can return null while the map is not ready, which leads to the failure toast
			// below.
			myGoogleMap = aMapFragment.getMap();
			// checking whether map is loaded or not
			if (myGoogleMap != null)
			{
				// Clearing drops the marker and circle from an earlier resume so only one of each
				// remains after setup.
				myGoogleMap.clear();
				myGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL); // set map type
				myGoogleMap.setOnMarkerDragListener(this);

				// A screen that comes back keeps the place and the radius chosen on it.
				if (getCurrentLatLng() == null)
					setCurrentLatLng(myGpsTracker.getLatLng());

				// Disable zoom functionality
				disableZoomFunctionality();

				// Move camera to current location in map
				moveMapToCurrentLocation();

				// Redraws the radius already chosen, converted from kilometres to metres, e.g. "2"
				// gives 2000.0.
				addCircle(getCurrentLatLng(), Double.parseDouble(myRadiusInPointsStr) * 1000);
			}
			else
				// Toast if map is not created.
				Toast.makeText(this, "Sorry! unable to create map", Toast.LENGTH_SHORT).show();
		}
		catch (Exception aError)
		{
			Log.e("", String.valueOf(aError.getMessage()));
			aError.printStackTrace();
		}
	}

	/**
	 * To show pop-up toast for finding location
	 */
	private void showToast()
	{
		// Uses a custom layout as the toast body, centered vertically, so the hint is not a plain
		// text toast.
		View layout = getLayoutInflater().inflate(R.layout.layout_toast, null);

		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	private void setCurrentLatLng(LatLng aLatLng)
	{
		// Stores a fresh LatLng built from the given coordinates rather than keeping the caller's
		// object.
		myCurrentLatLng = new LatLng(aLatLng.latitude, aLatLng.longitude);
	}

	private LatLng getCurrentLatLng()
	{
		return myCurrentLatLng;
	}

	/**
	 * Asks for the post duration when user press next button, then starts the
	 * preview or the post duration activity.
	 * 
	 * @param aView
	 */
	public void onNextBtnClick(View aView)
	{
		// Without a place yet (no fix or no connection), ask for what is missing again.
		if (getCurrentLatLng() == null)
		{
			// Rerunning the GPS and network check builds the map once both are present, which sets
			// the location.
			checkGpsStatus();
			return;
		}
		// Both dialog buttons forward the same location, radius and template and business extras
		// copied from this screen's launching intent, which must therefore carry extras.
		myAlertDialogDoubleButton.showAlert(this, getResources().getString(R.string.screeen_area_of_post_post_duration), getResources().getString(R.string.screeen_area_of_post_first_week_free), getResources().getString(R.string.screeen_area_of_post_that_enough),
				getResources().getString(R.string.screeen_area_of_post_need_more), 0, new MBPAlertDoubleButton()
				{
					@Override
					public void onRightButtonClick()
					{
						// This branch goes straight to the preview with duration and sponsored set
						// to "0".
						Intent aIntent = new Intent();
						aIntent.putExtra("Radius", myRadiusInPointsStr);
						aIntent.putExtra("Latitude", String.valueOf(myCurrentLatLng.latitude));
						aIntent.putExtra("Longitude", String.valueOf(myCurrentLatLng.longitude));
						aIntent.putExtra("TemplateName", getIntent().getExtras().getString("TemplateName"));
						aIntent.putExtra("TemplateId", getIntent().getExtras().getString("TemplateId"));
						aIntent.putExtra("BusinessSite", getIntent().getExtras().getString("BusinessSite"));
						aIntent.putExtra("BusinessName", getIntent().getExtras().getString("BusinessName"));
						aIntent.putExtra("BusinessTerms", getIntent().getExtras().getString("BusinessTerms"));
						aIntent.putExtra("SLCouponDuration", "0");
						aIntent.putExtra("Sponsored", "0");
						aIntent.setClass(getApplicationContext(), MBPSLCouponPreviewActivity.class);
						startActivity(aIntent);
						MBPAlertDialogDoubleButton.closeDialogWindow();
					}

					@Override
					public void onLeftButtonClick()
					{
						// This branch sends the user to choose a post duration, without the
						// duration and sponsored extras.
						Intent aIntent = new Intent();
						aIntent.putExtra("Radius", myRadiusInPointsStr);
						aIntent.putExtra("Latitude", String.valueOf(myCurrentLatLng.latitude));
						aIntent.putExtra("Longitude", String.valueOf(myCurrentLatLng.longitude));
						aIntent.putExtra("TemplateName", getIntent().getExtras().getString("TemplateName"));
						aIntent.putExtra("TemplateId", getIntent().getExtras().getString("TemplateId"));
						aIntent.putExtra("BusinessSite", getIntent().getExtras().getString("BusinessSite"));
						aIntent.putExtra("BusinessName", getIntent().getExtras().getString("BusinessName"));
						aIntent.putExtra("BusinessTerms", getIntent().getExtras().getString("BusinessTerms"));
						aIntent.setClass(getApplicationContext(), MBPSLCouponPostDurationActivity.class);
						startActivity(aIntent);
						MBPAlertDialogDoubleButton.closeDialogWindow();
					}
				});
	}

	/**
	 * Add circle to map
	 */
	private void addCircle(LatLng aLatLng, double aCircleRadius)
	{
		try
		{
			// Removing the old circle first keeps only one radius drawn at a time.
			if (myCircle != null)
				myCircle.remove();
			// Radius is in metres; colours come from the map_red_border and map_red_fill
			// resources.
			myCircle = myGoogleMap.addCircle(new CircleOptions().center(aLatLng).radius(aCircleRadius).strokeWidth(5.0F).strokeColor(getResources().getColor(R.color.map_red_border)).fillColor(getResources().getColor(R.color.map_red_fill)));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Disable zoom functionality
	 */
	private void disableZoomFunctionality()
	{
		try
		{
			myGoogleMap.getUiSettings().setZoomControlsEnabled(false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * To move map to current location
	 */
	private void moveMapToCurrentLocation()
	{
		try
		{
			// Zoom controls are turned off here too, so the camera move never leaves them enabled.
			disableZoomFunctionality();

			// Closer zoom for screen size 1
			if (myMBPHelper.getScreenSize(getApplicationContext()) == 1)
				myGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(getCurrentLatLng(), 16.0F));
			else
				myGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(getCurrentLatLng(), 12.0F));

			// The marker is draggable so the user can move the post location; dropping it is
			// handled in onMarkerDragEnd.
			MarkerOptions aMarkerOptions = new MarkerOptions();
			// Setting the position for the marker
			aMarkerOptions.position(getCurrentLatLng());
			// To allow user to drag the marker, set draggable as true
			aMarkerOptions.draggable(true);

			//To view diffrent market icon in map
			aMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_red_pin_down));

			// Adding marker to google map
			myGoogleMap.addMarker(aMarkerOptions);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Check for internet availability
	 */
	private boolean checkInternet()
	{
		// Starts as available and turns false only when the network manager reports no connection,
		// after showing a one-button alert.
		boolean status = true;
		// Check for network connectivity availability.
		if (!myNetworkManager.isInternetOn())
		{
			status = false;
			myAlertDialogSingleButton.showAlert(this, getResources().getString(R.string.alert_msg_networkfail), getResources().getString(R.string.alert_ok_btn),
					1, false);
		}
		return status;
	}

	/**
	 * Starts previous activity, when user press back button.
	 * 
	 * @param aView
	 */
	public void onBackBtnClick(View aView)
	{
		onBackPressed();
	}

	/**
	 * On change of radio button from radio group
	 */
	@Override
	public void onCheckedChanged(RadioGroup aGroup, int aCheckedId)
	{
		try
		{
			// find which radio button is selected
			RadioButton aCheckedRadioBtn = (RadioButton) aGroup.findViewById(aCheckedId);
			// The group also reports unchecking, so only a button that is now checked updates the
			// radius.
			if (aCheckedRadioBtn.isChecked())
			{
				// The label is trimmed so the equality checks against the string resources in
				// addCircle still match.
				myRadiusStr = aCheckedRadioBtn.getText().toString().trim();
				addCircle();
			}
		}
		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * To add circle to map. Larger radii are purchased first.
	 */
	private void addCircle()
	{
		// Matches the stored label against each radius label and sets the kilometre text before
		// drawing or buying; a label matching none of them changes nothing.
		if (myRadiusStr.equals(getResources().getString(R.string.screeen_area_of_post_radio_btn_500m)))
		{
			myRadiusInPointsStr = "0.5";
			addCircle(getCurrentLatLng(), 500.0);

		}
		else if (myRadiusStr.equals(getResources().getString(R.string.screeen_area_of_post_radio_btn_1km)))
		{
			myRadiusInPointsStr = "1";

			// A purchase flow starts only when Google Play services are reported available;
			// otherwise the kilometre text changes but no circle is drawn.
			if (myMBPHelper.checkGooglePlayServiceAvailability(getBaseContext(), this))
			{

				// Request code 10001 is what the helper later recognizes in onActivityResult to
				// finish this purchase.
				mHelper.launchPurchaseFlow(MBPSLCouponAreaOfPostActivity.this, RADIUS_ONE_SKU, 10001, mPurchaseFinishedListener, "mypurchasetoken");
			}
		}
		else if (myRadiusStr.equals(getResources().getString(R.string.screeen_area_of_post_radio_btn_2km)))
		{
			myRadiusInPointsStr = "2";
			if (myMBPHelper.checkGooglePlayServiceAvailability(getBaseContext(), this))
			{

				mHelper.launchPurchaseFlow(MBPSLCouponAreaOfPostActivity.this, RADIUS_TWO_SKU, 10001, mPurchaseFinishedListener, "mypurchasetoken");
			}
		}
		else if (myRadiusStr.equals(getResources().getString(R.string.screeen_area_of_post_radio_btn_5km)))
		{

			myRadiusInPointsStr = "5";
			if (myMBPHelper.checkGooglePlayServiceAvailability(getBaseContext(), this))
			{

				mHelper.launchPurchaseFlow(MBPSLCouponAreaOfPostActivity.this, RADIUS_FIVE_SKU, 10001, mPurchaseFinishedListener, "mypurchasetoken");
			}
		}
	}

	/**
	 * On dragging market in map
	 */
	@Override
	public void onMarkerDrag(Marker aMarker)
	{
	}

	/**
	 * On dropping dragged marker from map
	 */
	@Override
	public void onMarkerDragEnd(Marker aDraggedMarker)
	{
		try
		{
			// Move the circle to the dropped marker position
			setCurrentLatLng(aDraggedMarker.getPosition());
			// Redraws for the new spot using the selected radius, which for a paid radius starts
			// the purchase flow again.
			addCircle();
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * On selecting/dragging market on map
	 */
	@Override
	public void onMarkerDragStart(Marker aMarker)
	{
	}

	@Override
	protected void onStart()
	{

		super.onStart();

		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// Create the helper, passing it our context and the public key to verify signatures with
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// Start setup. This is asynchronous and the specified listener will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
		{
			// A failed billing setup resets the radio selection through setChecked, the same
			// recovery used by every failed purchase step.
			public void onIabSetupFinished(IabResult aResult)
			{
				if (!aResult.isSuccess())
				{
					setChecked();
					Log.e(TAG, "In-app Billing setup failed: " + aResult);
				}
				else
				{
					Log.e(TAG, "In-app Billing is set up OK");
				}
			}
		});
	}

	/**
	 * The helper must see the result first, since the purchase listeners run from
	 * handleActivityResult.
	 */
	@Override
	protected void onActivityResult(int aRequestCode, int aResultCode, Intent aDate)
	{
		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(aRequestCode, aResultCode, aDate))
		{
			// not handled, so handle it ourselves
			super.onActivityResult(aRequestCode, aResultCode, aDate);
		}
	}

	protected void setChecked()
	{
		// Checking this button fires onCheckedChanged through the group listener when the
		// selection actually changes, which redraws or rebuys for that button's label.
		RadioButton aRadiusRadioBtn = (RadioButton) findViewById(R.id.screen_coupon_area_of_post_RDBRTN_distance1);
		aRadiusRadioBtn.setChecked(true);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		try
		{
			// The helper is disposed and cleared so billing calls stop once the screen is gone.
			if (mHelper != null)
				mHelper.dispose();

			mHelper = null;
			// Removes the map fragment from the fragment manager as part of tearing down the
			// screen.
			SupportMapFragment aMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.screen_coupon_area_of_post_MAP);
			if(aMapFragment != null)
				getSupportFragmentManager().beginTransaction().remove(aMapFragment).commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Runs on every return to the screen, so turning on GPS or the network in settings and
		// coming back builds the map.
		checkGpsStatus();
	}

}
