/*
 * Shows the shop posts passed in by the launching intent as pins on a Google Map, with a circle
 * around the device's GPS position whose radius comes from a stored preference. onCreate sets up
 * the helpers and the image loader and reads the two lists from the intent. Each onResume checks
 * GPS and the network, then rebuilds the map, so markers, circle and camera are redrawn on every
 * return to the screen. Each marker's snippet holds its list index, and a hashtable keyed by
 * marker id holds its image address. The info-window adapter reads that table to load a picture,
 * and a click on the window sends both lists and the index to the detail screen.
 */
package com.sydebex.mybillposters.views.shopwindow;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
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
import com.sydebex.mybillposters.maputilities.MBPGpsTracker;
import com.sydebex.mybillposters.models.MBPReturnValues;
import com.sydebex.mybillposters.utils.MBPAlertDialogSingleButton;
import com.sydebex.mybillposters.utils.MBPHelper;
import com.sydebex.mybillposters.utils.MBPNetworkManager;
import com.sydebex.mybillposters.utils.MBPSharedPreference;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Screen class for showing shop window locations on Map
 */

public class MBPShopWindowMapActivity extends FragmentActivity implements
		MBPCommonValues {

	private MBPGpsTracker myGpsTracker;
	private GoogleMap myGoogleMap;

	private MBPNetworkManager myNetworkManager;
	private MBPAlertDialogSingleButton myAlertDialogSingleButton;

	/**
	 * Zoom level used when the camera is centred on the device position.
	 */
	private int DEFAULT_ZOOM = 15;

	private MBPSharedPreference myPreference;
	private Circle myCircle;

	private MBPHelper myMBPHelper;

	private ArrayList<MBPReturnValues.MBPShopPostModel> myShopPostModels;
	private ArrayList<MBPReturnValues.MBPSLTemplateModel> myTemplateModels;
	private DisplayImageOptions options;
	/**
	 * Last marker whose window was built; getInfoContents uses it to redraw that window once its
	 * picture has loaded.
	 */
	private Marker marker;
	private ImageLoader imageLoader;
	/**
	 * Marker id to image address, filled in placeMarkers and read in getInfoWindow; a marker with
	 * no entry shows the app icon.
	 */
	private Hashtable<String, String> myMarkerImageUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbp_shop_window_map);
		try {
			// permitAll lifts every StrictMode thread restriction, so disk or network work on the
			// main thread is not flagged.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			// A failure here is only printed, and the activity stays open with whatever fields
			// were set before the exception.
			classAndWidgetInit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method to init class objects
	 */
	private void classAndWidgetInit() {
		try {
			myGpsTracker = new MBPGpsTracker(MBPShopWindowMapActivity.this);
			myNetworkManager = new MBPNetworkManager(getApplicationContext());
			myAlertDialogSingleButton = new MBPAlertDialogSingleButton();
			myPreference = new MBPSharedPreference(getApplicationContext());
			myMarkerImageUrls = new Hashtable<String, String>();

			myMBPHelper = new MBPHelper();

			// Runs before getInstance is used, so the shared loader is configured before any
			// displayImage call.
			initImageLoader();
			imageLoader = ImageLoader.getInstance();
			// Stub and empty-address images fall back to the app icon; RGB_565 stores two bytes
			// per pixel, halving the memory of ARGB_8888.
			options = new DisplayImageOptions.Builder().showStubImage(
					R.drawable.icon_app).showImageForEmptyUri(R.drawable.icon_app)
					.cacheInMemory(true).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

			getIntentValue();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method to get intent values
	 */
	private void getIntentValue() {
		// If an extra is absent, getSerializableExtra returns null, and the size() call in
		// placeMarkers then throws inside googleMapInitialize's catch.
		myShopPostModels = (ArrayList<MBPReturnValues.MBPShopPostModel>) getIntent()
				.getSerializableExtra("MyShopPostModels");
		myTemplateModels = (ArrayList<MBPReturnValues.MBPSLTemplateModel>) getIntent()
				.getSerializableExtra("MySLTemplateModels");
	}

	
	/**
	 * Runs on every resume. Without a location fix it only shows the settings alert and builds no
	 * map; with one, the map is built only when checkInternet passes, and that check shows its own
	 * alert on failure.
	 */
	private void checkGpsStatus() {
		try {

			
			if (!myGpsTracker
					.canGetLocation())

			{
				myGpsTracker.showSettingsAlert();
			} else
			{
				if (checkInternet()) {
					googleMapInitialize();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * This method used to init google map
	 */
	private void googleMapInitialize() {
		// Initialize Google Map

		try {
			SupportMapFragment aMapFragment = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.screen_shop_window_MAP));
			// A null map takes the toast branch, so no markers, circle or listener are set.
			myGoogleMap = aMapFragment.getMap();

			if (myGoogleMap != null) {
				// Clearing first removes the pins and circle from the previous resume, so repeated
				// resumes do not stack duplicate markers.
				myGoogleMap.clear();
				myGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				disableZoomFunctionality();

				// placeMarkers also installs the info-window adapter, so it must run before any
				// marker can be tapped.
				placeMarkers();
				addCircle();
				
				moveMapToPlotedLocation();
				windowClickListener();
			} else {
				Toast.makeText(MBPShopWindowMapActivity.this,
						"Sorry! unable to create map", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception aError) {
			Log.e("", aError.getMessage().toString());
			aError.printStackTrace();
		}
	}
	
	private void windowClickListener(){

		myGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
		    @Override
		    public void onInfoWindowClick(Marker aMarker) {
		    	// The detail screen opens only when both lists are non-empty; the snippet carries
		    	// the post index as text, e.g. "3" for the fourth post.
		    	if (myTemplateModels.size() > 0 && myShopPostModels.size() > 0) {
					Intent aIntent = new Intent(
							getApplicationContext(),
							MBPShopWindowDetailActivity.class);
					aIntent.putExtra("MySLTemplateModels", myTemplateModels);
					aIntent.putExtra("MyShopPostModels", myShopPostModels);
					aIntent.putExtra("Position", aMarker.getSnippet());
					aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(aIntent);
				}

		    }
		});
		
		}

	

	/**
	 * Method to place markers on map and store the image url of each marker
	 * in a hashtable keyed by marker id, which the InfoWindow adapter uses
	 * for displaying images
	 */
	private void placeMarkers() {

		for (int i = 0; i < myShopPostModels.size(); i++) {
			// Coordinates are stored as strings. A non-numeric value throws NumberFormatException,
			// which ends the loop, skips the adapter, circle and camera steps, and is caught in
			// googleMapInitialize.
			LatLng aLatLng = new LatLng(Double.parseDouble(getPostInfo(i)
					.getMySLLatitude()), Double.parseDouble(getPostInfo(i)
					.getMySLLongitude()));
			// The snippet is the loop index i, which the click listener passes on as "Position".
			Marker aMarker = myGoogleMap.addMarker(new MarkerOptions()
					.title(getPostInfo(i).getMySLTitle())
					.snippet(String.valueOf(i))
					.position(aLatLng)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.icon_red_pin_down)));
			// The address is a fixed media path plus the post's image name, keyed by the id the
			// map gave this marker.
			myMarkerImageUrls.put(aMarker.getId(),
					"http://media-host.example/app/webroot/media/" + getPostInfo(i).getMySLImage());

		}

		
		myGoogleMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());

	}

	/**
	 * Method to get shop post model object according index
	 * 
	 * @param aPosition
	 */
	private MBPReturnValues.MBPShopPostModel getPostInfo(int aPosition) {
		// aPosition must lie in 0..size-1; placeMarkers only passes loop indexes.
		return myShopPostModels.get(aPosition);
	}

	/**
	 * This method used to place the Map position on the current lat long
	 */
	private void moveMapToPlotedLocation() {

		try {
			// Centres on the tracker's position at zoom 15 with animation; a failure leaves the
			// camera where it was.
			myGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
					myGpsTracker.getLatLng(), DEFAULT_ZOOM));
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Method to add circle on map
	 */
	private void addCircle() {
		try {
			// Removes the circle drawn on an earlier resume before adding a new one.
			if (myCircle != null) {
				myCircle.remove();
			}
			// The preference string is parsed as the radius in metres; a non-numeric value throws
			// here and no circle is drawn.
			double aRadius = Double.parseDouble(myPreference
					.getViewAreaValue());
			myCircle = myGoogleMap.addCircle(new CircleOptions()
					.center(myGpsTracker.getLatLng()).radius(aRadius)
					.strokeWidth(5)
					.strokeColor(getResources().getColor(R.color.map_red_border))
					.fillColor(getResources().getColor(R.color.map_red_fill)));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * This method used to disable zoom functionality of Map
	 */
	private void disableZoomFunctionality() {
		try {
			myGoogleMap.getUiSettings().setZoomControlsEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This methind used to check the internet availability
	 * 
	 * @return boolean
	 */
	private boolean checkInternet() {
		// Returns true when online; otherwise it shows the network-failure alert and returns
		// false.
		boolean aReturnValue = true;
		if (!myNetworkManager.isInternetOn()) {
			myAlertDialogSingleButton
					.showAlert(
							MBPShopWindowMapActivity.this,
							getResources().getString(
									R.string.alert_msg_networkfail),
							getResources().getString(R.string.alert_ok_btn), 1,
							false);
			aReturnValue = false;
		}
		return aReturnValue;
	}

	/**
	 * Method to remove map fragment from fragmentmanager
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Removes the map fragment from the manager once the activity is destroyed.
			SupportMapFragment aMapFragment = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.screen_shop_window_MAP));
			if (aMapFragment != null) {
				getSupportFragmentManager().beginTransaction()
						.remove(aMapFragment).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	public void onBackBtnClick(View v) {
		super.onBackPressed();
	}

	
	public void onListBtnClick(View v) {
		// Replaces this screen with the list screen and finishes it, so back does not return to
		// the map.
		Intent aIntent = new Intent(getApplicationContext(),
				MBPShopWindowActivity.class);
		startActivity(aIntent);
		finish();
	}

	/** class for creating custom infowindow */
	private class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
		/**
		 * One inflated view is reused for every marker's window.
		 */
		private View view;
		/** True while getInfoWindow builds the window: a picture from the memory cache arrives then. */
		private boolean isBuilding;

		public CustomInfoWindowAdapter() {
			view = getLayoutInflater().inflate(R.layout.layout_map_snippet,
					null);
		}

		@Override
		public View getInfoContents(Marker arg0) {
			// Used as a refresh: if the current marker's window is open, hiding and reshowing it
			// makes the map call getInfoWindow again, which now finds the picture in the cache.
			// The map itself does not call this method while getInfoWindow returns a view.
			if (marker != null && marker.isInfoWindowShown()) {
				marker.hideInfoWindow();
				marker.showInfoWindow();
			}
			return null;
		}
		
		
		
		@Override
		public View getInfoWindow(Marker aMarker) {

			marker = aMarker;
			// Without this flag, a cached picture would finish during displayImage, trigger
			// getInfoContents, rebuild the window, finish again and recurse without end.
			isBuilding = true;

			String url = "";
			// url stays "" when the marker has no entry, which selects the icon branch below.
			if (marker.getId() != null && myMarkerImageUrls != null && myMarkerImageUrls.size() > 0) {
				if (myMarkerImageUrls.get(marker.getId()) != "") {

					url = myMarkerImageUrls.get(marker.getId());
				}
			}
			final ImageView image = ((ImageView) view
					.findViewById(R.id.layout_map_snippet_IMG));

			if (!url.equalsIgnoreCase("")) {
				// A loaded picture outside the build call reopens the window so the map redraws it
				// with the image.
				imageLoader.displayImage(url, image, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri,
										view, loadedImage);
								// Not for a picture from the cache, already in the window being built.
								if (!isBuilding) {
									getInfoContents(marker);
								}
							}
						});
			} else {
				image.setImageResource(R.drawable.icon_app);
			}

			TextView aTitleTV = (TextView) view.findViewById(R.id.layout_map_snippet_TXT);

			aTitleTV.setText(aMarker.getTitle());
			// Cleared before returning, so later asynchronous loads trigger the refresh.
			isBuilding = false;

			return view;

		}
	}

	/**
	 * Method to initialize universal image loader
	 */
	
	private void initImageLoader() {

		int memoryCacheSize;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			int memClass = ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
					.getMemoryClass();
			// Integer arithmetic: a 64 MB memory class gives 64/8 = 8, or 8 MiB (8388608 bytes);
			// 20 gives 2, or 2 MiB. The FIFO cache below is limited to this size minus 1000000,
			// e.g. 7388608.
			memoryCacheSize = memClass / 8 * 1024 * 1024;
		} else {
			memoryCacheSize = 2 * 1024 * 1024;
		}

		// Create global configuration and initialize ImageLoader with
		// this configuration
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCacheSize(memoryCacheSize)
				.memoryCache(
						new FIFOLimitedMemoryCache(memoryCacheSize - 1000000))
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		// Configures the process-wide ImageLoader singleton that getInstance returns in
		// classAndWidgetInit.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Method to check gps and network status on resuming activity
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding here also picks up a view-area value or GPS state changed while the screen
		// was away.
		checkGpsStatus();
		
	}

}
