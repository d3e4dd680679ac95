/*
 * Lets the user pick where and how widely a notice is posted: a map centred on the device location
 * with a draggable marker and a red circle for the chosen radius. The radio group sets the radius.
 * 500 m is drawn at once, while 1, 2 and 5 km first go through a Google Play in-app purchase, then
 * a consume, and only then is the circle drawn. The activity state that drives this is the current
 * LatLng, the checked label and the radius text. onStart sets up billing, and onResume checks GPS
 * and network before building the map. The Next dialog forwards location, radius and the incoming
 * extras to either the preview or the duration screen.
 */
package com.sydebex.mybillposters.views.shopwindow;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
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
 * This class contains the methods related to finalize the area of post (map based).
 */
public class MBPSLNoticeAreaOfPostActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, GoogleMap.OnMarkerDragListener,MBPCommonValues
{
	/**
	 * Its checked button drives the radius, and setChecked() forces it back to the first distance
	 * button when billing fails.
	 */
	private RadioGroup myDistanceRDG;
	private MBPGpsTracker myGpsTracker;
	private MBPNetworkManager myNetworkManager;
	private MBPAlertDialogDoubleButton myAlertDialogDoubleButton;
	private MBPAlertDialogSingleButton myAlertDialogSingleButton;
	private Circle myCircle;
	/**
	 * Holds the checked button's trimmed label. addCircle() and the billing listeners pick the
	 * radius by comparing it with the radio button string resources, so a label that matches none
	 * of them changes nothing.
	 */
	private String myRadiusStr = "500 "+ "m";
	/**
	 * The radius in kilometres, as text. It is sent as the "Radius" extra and multiplied by 1000
	 * to give the circle in metres; for example "0.5" gives 500 m.
	 */
	private String myRadiusInPointsStr = "0.5";
	private GoogleMap myGoogleMap;
	/**
	 * Stays null until the map is first built. It is then set from GPS or from a marker drag, and
	 * onNextBtnClick treats null as "no place chosen yet".
	 */
	private LatLng myCurrentLatLng;
	private MBPHelper myMBPHelper;



	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbp_notice_area_of_post);

		classAndWidgetInitialize();
	}


	/**
	 * Initialize classes and widgets. This method will create the instance of all the classes. Also will find all the widgets of the current activity.
	 */
	private void classAndWidgetInitialize()
	{
		myGpsTracker = new MBPGpsTracker(this);
		myNetworkManager = new MBPNetworkManager(getApplicationContext());
		myAlertDialogDoubleButton = new MBPAlertDialogDoubleButton();
		myAlertDialogSingleButton = new MBPAlertDialogSingleButton();
		myMBPHelper = new MBPHelper();
		myDistanceRDG = (RadioGroup)findViewById(R.id.screen_area_of_post_RDG_distance);
		myDistanceRDG.setOnCheckedChangeListener(this);

		// Only the toast is shown here, because the map is built in onResume, which runs after
		// onCreate and repeats both the GPS and the network checks.
		if(myGpsTracker.canGetLocation())
		{
			if(checkInternet())
				showToast();
		}
		else
		{
			// With location off, no map is built now; the next onResume checks again.
			myGpsTracker.showSettingsAlert();
		}
	}

	/**
	 * Check the status of GPS. If the GPS is enabled then proceed the map creation. If GPS is disabled, a dialog will be shown to enable GPS.
	 */
	private void checkGpsStatus()
	{
		// Called from onResume and from onNextBtnClick; any exception is only printed, so the
		// screen stays as it was.
		try
		{
			if(myGpsTracker.canGetLocation())
			{
				if(checkInternet())
					googleMapInitialize();
			}
			else
			{
				myGpsTracker.showSettingsAlert();
			}
		}
		catch (Exception aError)
		{
			aError.printStackTrace();
		}
	}


	/**
	 * Initialize the map view. This method will get the map instance from fragment.
	 */
	private void googleMapInitialize()
	{
		try
		{
			SupportMapFragment aMapFragment=(SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.screen_area_of_post_MAP);
			// getMap() can return null when the map is not available, which is handled by the else
			// branch.
			myGoogleMap=aMapFragment.getMap();

			if (myGoogleMap!=null)
			{ 
				// Clearing removes the marker and circle from an earlier onResume, so returning to
				// the screen never stacks a second pin.
				myGoogleMap.clear();
				myGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				myGoogleMap.setOnMarkerDragListener(this);

				// A screen that comes back keeps the place and the radius chosen on it.
				if (getCurrentLatLng() == null)
					setCurrentLatLng(myGpsTracker.getLatLng());
				disableZoomFunctionality();
				moveMapToCurrentLocation();
				// Redraws whichever radius was last chosen; for example "2" gives 2 * 1000 = 2000
				// metres.
				addCircle(getCurrentLatLng(), Double.parseDouble(myRadiusInPointsStr) * 1000);
			}
			else
			{
				Toast.makeText(this,"Sorry! unable to create map", Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception aError)
		{
			Log.e("", String.valueOf(aError.getMessage()));
			aError.printStackTrace();
		}
	}


	/**
	 * This method will show the custom toast layout.
	 */
	private void showToast()
	{
		LayoutInflater aToastLayoutInflater = getLayoutInflater();
		View aToastLayout = aToastLayoutInflater.inflate(R.layout.layout_toast, null);

		// The toast shows the inflated custom layout instead of plain text, centred vertically,
		// for the long duration.
		Toast aToast = new Toast(getApplicationContext());
		aToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		aToast.setDuration(Toast.LENGTH_LONG);
		aToast.setView(aToastLayout);
		aToast.show();
	}


	/**
	 * Set current location latitude and longitude to a variable
	 */
	private void setCurrentLatLng(LatLng latLng)
	{
		// Stores a new LatLng built from the coordinates. A null argument throws here, which
		// googleMapInitialize and onMarkerDragEnd catch in their handlers.
		myCurrentLatLng = new LatLng(latLng.latitude, latLng.longitude);
	}


	private LatLng getCurrentLatLng()
	{
		return myCurrentLatLng; 
	}

	/**
	 * Navigate to next page.
	 * @param aView.
	 */
	public void onNextBtnClick(View aView)
	{
		// Without a place yet (no fix or no connection), ask for what is missing again.
		if (getCurrentLatLng() == null)
		{
			// Repeats the GPS and network checks and builds the map if both pass; the dialog is
			// not shown on this click.
			checkGpsStatus();
			return;
		}
		// Show Double button alert
		myAlertDialogDoubleButton.showAlert(this,getResources().getString(R.string.screeen_area_of_post_post_duration), getResources().getString(R.string.screeen_area_of_post_first_week_free),getResources().getString(R.string.screeen_area_of_post_that_enough),getResources().getString(R.string.screeen_area_of_post_need_more),0,
				new MBPAlertDoubleButton()
		{
			// Goes straight to the preview screen with SLNoticeDuration and Sponsored both set to
			// "0".
			@Override
			public void onRightButtonClick()
			{
				// The extras are copied from the intent that started this screen, so getExtras()
				// must not be null; missing string keys come through as null.
				Intent aIntent = new Intent();

				aIntent.putExtra("Radius", myRadiusInPointsStr);
				aIntent.putExtra("Latitude", String.valueOf(myCurrentLatLng.latitude));
				aIntent.putExtra("Longitude", String.valueOf(myCurrentLatLng.longitude));
				aIntent.putExtra("TemplateName", getIntent().getExtras().getString("TemplateName"));
				aIntent.putExtra("TemplateId", getIntent().getExtras().getString("TemplateId"));
				aIntent.putExtra("SelectedImage", getIntent().getExtras().getString("SelectedImage"));
				// getBoolean yields false when the starting intent had no "isDuplicate" key.
				aIntent.putExtra("isDuplicate", getIntent().getExtras().getBoolean("isDuplicate"));
				aIntent.putExtra("BusinessSite", getIntent().getExtras().getString("BusinessSite"));
				aIntent.putExtra("BusinessName", getIntent().getExtras().getString("BusinessName"));
				aIntent.putExtra("BusinessTerms", getIntent().getExtras().getString("BusinessTerms"));
				aIntent.putExtra("SLNoticeTitleTextcolor", getIntent().getExtras().getString("SLNoticeTitleTextcolor"));
				aIntent.putExtra("SLNoticeSubTitleTextcolor", getIntent().getExtras().getString("SLNoticeSubTitleTextcolor"));
				aIntent.putExtra("SLNoticeTextcolor", getIntent().getExtras().getString("SLNoticeTextcolor"));
				aIntent.putExtra("SLNoticeDuration", "0");
				aIntent.putExtra("Sponsored", "0");
				aIntent.setClass(getApplicationContext(),MBPSLNoticePreviewActivity.class);
				MBPSLNoticeAreaOfPostActivity.this.startActivity(aIntent);
                // The dialog is closed only after the next activity has been started.
                MBPAlertDialogDoubleButton.closeDialogWindow();
			}

			// Goes to the duration screen with the same location, radius and notice extras, but
			// without the duration and sponsored values.
			@Override
			public void onLeftButtonClick()
			{
				Intent aIntent = new Intent();

				aIntent.putExtra("Radius", myRadiusInPointsStr);
				aIntent.putExtra("Latitude", String.valueOf(myCurrentLatLng.latitude));
				aIntent.putExtra("Longitude", String.valueOf(myCurrentLatLng.longitude));
				aIntent.putExtra("TemplateName", getIntent().getExtras().getString("TemplateName"));
				aIntent.putExtra("TemplateId", getIntent().getExtras().getString("TemplateId"));
				aIntent.putExtra("SelectedImage", getIntent().getExtras().getString("SelectedImage"));
				aIntent.putExtra("isDuplicate", getIntent().getExtras().getBoolean("isDuplicate"));
				aIntent.putExtra("BusinessSite", getIntent().getExtras().getString("BusinessSite"));
				aIntent.putExtra("BusinessName", getIntent().getExtras().getString("BusinessName"));
				aIntent.putExtra("BusinessTerms", getIntent().getExtras().getString("BusinessTerms"));
				aIntent.putExtra("SLNoticeTitleTextcolor", getIntent().getExtras().getString("SLNoticeTitleTextcolor"));
				aIntent.putExtra("SLNoticeSubTitleTextcolor", getIntent().getExtras().getString("SLNoticeSubTitleTextcolor"));
				aIntent.putExtra("SLNoticeTextcolor", getIntent().getExtras().getString("SLNoticeTextcolor"));
				aIntent.setClass(getApplicationContext(),MBPSLNoticePostDurationActivity.class);
				MBPSLNoticeAreaOfPostActivity.this.startActivity(aIntent);
                MBPAlertDialogDoubleButton.closeDialogWindow();
			}
		});	
	}	


	/**
	 * Removes the previous circle first, so at most one circle is ever on the map. The radius is
	 * in metres, and any exception (for example, no map yet) is printed and the map is left
	 * without a new circle.
	 */
	private void addCircle(LatLng aLatLng, double aCircleRadius)
	{
		try
		{
			if(myCircle != null)
				myCircle.remove();

			myCircle = myGoogleMap.addCircle(new CircleOptions()
			.center(aLatLng)
			.radius(aCircleRadius)
			.strokeWidth(5)
			.strokeColor(getResources().getColor(R.color.map_red_border))
			.fillColor(getResources().getColor(R.color.map_red_fill)));
		}
		catch (Exception aError)
		{
			aError.printStackTrace();
		}	
	}
	
	/**
	 * Disable map zoom functionality. User can't zoom the map.
	 */
	private void disableZoomFunctionality()
	{
		try
		{
			// Turns off only the on-screen zoom buttons, through the map's UiSettings.
			myGoogleMap.getUiSettings().setZoomControlsEnabled(false);
		}
		catch (Exception aError)
		{
			aError.printStackTrace();
		}
	}
	/**
	 * Move the map to current location and place a draggable marker there.
	 *
	 */
	private void moveMapToCurrentLocation()
	{
		try
		{
			disableZoomFunctionality();

			// When getScreenSize returns 1, the camera zooms to level 16, closer than the level 12
			// used for any other value.
			if(myMBPHelper.getScreenSize(getApplicationContext()) == 1)
			{
				//To zoom the map and set the focus to the current location. 
				CameraUpdate aCameraUpdate = CameraUpdateFactory.newLatLngZoom(getCurrentLatLng(), 16);
				myGoogleMap.animateCamera(aCameraUpdate);
			}
			else
			{
				//To zoom the map and set the focus to the current location. 
				CameraUpdate aCameraUpdate = CameraUpdateFactory.newLatLngZoom(getCurrentLatLng(), 12);
				myGoogleMap.animateCamera(aCameraUpdate);
			}


			//Set marker to current location
			myGoogleMap.addMarker(new MarkerOptions().position(getCurrentLatLng()).draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_red_pin_down)));
		}
		catch (Exception aError)
		{
			aError.printStackTrace();
		}	
	}


	/**
	 *This method checks whether internet connection are available or not.If not show error message.
	 * @return
	 */
	private boolean checkInternet()
	{
		// Starts as true and becomes false only when isInternetOn() reports no connection, in
		// which case the single-button network alert has already been shown to the caller.
		boolean anInternetStatus=true;
		if(!myNetworkManager.isInternetOn())
		{
			anInternetStatus=false;
			myAlertDialogSingleButton.showAlert(this, getResources().getString(R.string.alert_msg_networkfail), getResources().getString(R.string.alert_ok_btn), 1, false);
		}
		return anInternetStatus;
	}


	/**
	 * Navigate to previous page.
	 * @param aView.
	 */
	public void onBackBtnClick(View aView)
	{
		// Behaves exactly like the hardware back key.
		onBackPressed();
	}


	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every return to the foreground, so coming back from the location settings or the
		// network alert builds the map once both checks pass.
		checkGpsStatus();
	}

	

	@Override
	public void onCheckedChanged(RadioGroup aGroup, int aCheckedId) 
	{
		try
		{
			// The button's label, not its id, decides the radius.
			RadioButton aCheckedRadioButton = (RadioButton)aGroup.findViewById(aCheckedId);

			if(aCheckedRadioButton.isChecked())
			{
				myRadiusStr = aCheckedRadioButton.getText().toString().trim();
				// This may draw at once (500 m) or start a purchase for the larger radii.
				addCircle();
			}
		}
		catch (Resources.NotFoundException aNotFoundException)
		{
			aNotFoundException.printStackTrace();
		}
		catch(Exception aError)
		{
			aError.printStackTrace();
		}

	} 

	/**
	 * Only the 500 m label draws immediately. For 1, 2 and 5 km the radius text is updated at
	 * once, but the circle is drawn later in mConsumeFinishedListener, after the purchase and
	 * consume succeed.
	 */
	private void addCircle()
	{
		
		if(myRadiusStr.equals(getResources().getString(R.string.screeen_area_of_post_radio_btn_500m)))
		{
			myRadiusInPointsStr = "0.5";
			addCircle(getCurrentLatLng(), 500);
		}
		else if(myRadiusStr.equals(getResources().getString(R.string.screeen_area_of_post_radio_btn_1km)))
		{
			myRadiusInPointsStr = "1";
			
			// The purchase starts only when the Play services check passes; otherwise no new
			// circle is drawn for this choice.
			if(myMBPHelper.checkGooglePlayServiceAvailability(getBaseContext(), this))
			{
				// Request code 10001 returns through onActivityResult to
				// mHelper.handleActivityResult, which then calls mPurchaseFinishedListener.
				mHelper.launchPurchaseFlow(this, RADIUS_ONE_SKU, 10001,   
						   mPurchaseFinishedListener, "mypurchasetoken");
			}
			
		}
		else if(myRadiusStr.equals(getResources().getString(R.string.screeen_area_of_post_radio_btn_2km)))
		{
			myRadiusInPointsStr = "2";
			
			if(myMBPHelper.checkGooglePlayServiceAvailability(getBaseContext(), this))
			{
				mHelper.launchPurchaseFlow(this, RADIUS_TWO_SKU, 10001,   
						   mPurchaseFinishedListener, "mypurchasetoken");
			}
		}
		else if(myRadiusStr.equals(getResources().getString(R.string.screeen_area_of_post_radio_btn_5km)))
		{
			myRadiusInPointsStr = "5";
		
			if(myMBPHelper.checkGooglePlayServiceAvailability(getBaseContext(), this))
			{
				mHelper.launchPurchaseFlow(this, RADIUS_FIVE_SKU, 10001,   
						   mPurchaseFinishedListener, "mypurchasetoken");
			}
		}
		
	}


	/**
	 * Left empty, because only the final position matters.
	 */
	@Override
	public void onMarkerDrag(Marker aMarker) 
	{

	}

	/**
	 * Moves the place to where the pin was dropped and re-runs addCircle(). With a paid radius
	 * checked, this launches that radius's purchase flow again before the circle is redrawn.
	 */
	@Override
	public void onMarkerDragEnd(Marker aMarker) 
	{
		try
		{
			setCurrentLatLng(aMarker.getPosition());
			addCircle();

		}
		catch(NumberFormatException aNumberError)
		{
			aNumberError.printStackTrace();
		}
		catch(Exception aError)
		{
			aError.printStackTrace();
		}
	}


	/**
	 * Left empty; only onMarkerDragEnd reacts to dragging.
	 */
	@Override
	public void onMarkerDragStart(Marker aMarker) 
	{

	}



	/**--------------------------------------------------------------------------
	 *  				Google - in app billing related code
	 * --------------------------------------------------------------------------*/

	private static final String TAG = "com.sydebex.inappbilling"; 

	/**
	 * Created in onStart, and disposed and set to null in onDestroy; the purchase, inventory and
	 * consume calls all go through it.
	 */
	private IabHelper mHelper;
	/**
	 * One product id per paid radius. The inventory listener looks up the purchase to consume by
	 * the same id.
	 */
	static final String RADIUS_ONE_SKU = "au.com.sydebex.mbp.radius1kmbusiness";
	static final String RADIUS_TWO_SKU = "au.com.sydebex.mbp.radius2kmbusiness";
	static final String RADIUS_FIVE_SKU = "au.com.sydebex.mbp.radius5kmbusiness";


	/**
	 * Receives the result of launchPurchaseFlow. A failure checks the first distance button,
	 * which, if it was not already checked, fires onCheckedChanged with that button's label.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
	{
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
		{
			if (result.isFailure()) 
			{
				MBPSLNoticeAreaOfPostActivity.this.setChecked();
				Log.e(TAG, "Failure in purchase finished listener");	
			}
			else if (purchase.getSku().equals(RADIUS_ONE_SKU)
					|| purchase.getSku().equals(RADIUS_TWO_SKU)
					|| purchase.getSku().equals(RADIUS_FIVE_SKU)) 
			{
				// A successful purchase of one of the three radius products is consumed before its
				// circle is drawn, which starts with an inventory query.
				MBPSLNoticeAreaOfPostActivity.this.consumeItem();
			}
		}
	};


	/**
	 * Picks the purchase to consume by matching the label that is checked when the query returns,
	 * then hands it to consumeAsync.
	 */
	IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = 
			new IabHelper.QueryInventoryFinishedListener() 
	{
		public void onQueryInventoryFinished(IabResult result, Inventory inventory)
		{
			if (result.isFailure()) 
			{
				MBPSLNoticeAreaOfPostActivity.this.setChecked();
				Log.e(TAG, "Failure in comsuming item");
			} 
			else
			{
				if(myRadiusStr.equals(getResources().getString(R.string.screeen_area_of_post_radio_btn_1km)))
				{
					mHelper.consumeAsync(inventory.getPurchase(RADIUS_ONE_SKU), mConsumeFinishedListener);
				}
				else if(myRadiusStr.equals(getResources().getString(R.string.screeen_area_of_post_radio_btn_2km)))
				{
					mHelper.consumeAsync(inventory.getPurchase(RADIUS_TWO_SKU), mConsumeFinishedListener);
				}
				else if(myRadiusStr.equals(getResources().getString(R.string.screeen_area_of_post_radio_btn_5km)))
				{
					mHelper.consumeAsync(inventory.getPurchase(RADIUS_FIVE_SKU), mConsumeFinishedListener);
				}

			}
		}
	};


	/**
	 * Last step of the paid path: after a successful consume, it draws 1000, 2000 or 5000 metres
	 * for the label checked at that moment. A failed consume resets the radio group as the other
	 * failures do.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =new IabHelper.OnConsumeFinishedListener()
	{
		public void onConsumeFinished(Purchase purchase, IabResult result) 
		{
			if (result.isSuccess())
			{
				if(myRadiusStr.equals(getResources().getString(R.string.screeen_area_of_post_radio_btn_1km)))
				{
					addCircle(getCurrentLatLng(), 1000);
				}
				else if(myRadiusStr.equals(getResources().getString(R.string.screeen_area_of_post_radio_btn_2km)))
				{
					addCircle(getCurrentLatLng(), 2000);
				}
				else if(myRadiusStr.equals(getResources().getString(R.string.screeen_area_of_post_radio_btn_5km)))
				{
					addCircle(getCurrentLatLng(), 5000);
				}
			} 
			else 
			{
				MBPSLNoticeAreaOfPostActivity.this.setChecked();
				Log.e(TAG, "Failure while finishing consuming item");
			}
		}
	};

	/**
	 * Billing is set up on every start. A failed setup checks the first distance button, so a paid
	 * radius cannot remain selected without billing.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		String base64EncodedPublicKey ="YOUR_BASE64_ENCODED_PUBLIC_KEY";
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() 
		{
			public void onIabSetupFinished(IabResult result) 
			{
				if (!result.isSuccess())
				{
					MBPSLNoticeAreaOfPostActivity.this.setChecked();
					Log.e(TAG, "In-app Billing setup failed: " + result);
				}
				else
				{
					Log.e(TAG, "In-app Billing is set up OK");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// handleActivityResult returns true when the result belongs to its purchase flow; any
		// other result gets the default handling.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {      
			super.onActivityResult(requestCode, resultCode, data);
		}
	}


	/**
	 * Starts the inventory query whose listener consumes the purchase for the checked radius.
	 */
	public void consumeItem()
	{
		mHelper.queryInventoryAsync(mReceivedInventoryListener);
	}

	/**
	 * Checking this button runs onCheckedChanged when the check state changes, so the radius
	 * follows the reset.
	 */
	protected void setChecked()
	{
		RadioButton aRDBRTNAreaOfPost1 = (RadioButton)findViewById(R.id.screen_area_of_post_RDBRTN_distance1);
		aRDBRTNAreaOfPost1.setChecked(true);
	}

	
	@Override
	protected void onDestroy()
	{
		// Releases the billing helper and removes the map fragment, each inside the same catch
		// block.
		super.onDestroy();
		
		try
		{
			if (mHelper != null) 
			{
				mHelper.dispose();
			}
			mHelper = null;
			
			SupportMapFragment	aMapFragment=(SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.screen_area_of_post_MAP);
			
			if(aMapFragment != null)
			{
				// Removes the map fragment from the fragment manager through a committed
				// transaction.
				getSupportFragmentManager().beginTransaction().remove(aMapFragment).commit();
			}
		}
		catch (Exception aError)
		{
			aError.printStackTrace();
		}
	}
}
