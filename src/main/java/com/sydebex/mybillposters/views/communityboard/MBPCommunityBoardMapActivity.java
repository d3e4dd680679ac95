/*
 * Plots the posts handed over by the board screen as markers on a Google map. The map is centred
 * on the device's current location, with a circle sized from the saved view-area preference.
 * onCreate sets up helpers and the shared ImageLoader and reads both lists from the intent. The
 * map itself is built in onResume through checkGpsStatus: when location and network are available,
 * the map is cleared, then markers, circle, camera and info-window click are set up again. Each
 * marker's snippet holds its post index as text, which a click on the info window sends as
 * "Position" to the detail screen along with both lists.
 */
package com.sydebex.mybillposters.views.communityboard;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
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
import com.sydebex.mybillposters.utils.MBPNetworkManager;
import com.sydebex.mybillposters.utils.MBPSharedPreference;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

public class MBPCommunityBoardMapActivity extends FragmentActivity implements
		MBPCommonValues {

	private GoogleMap myGoogleMap;
	private Circle myCircle;
	/**
	 * Zoom level used when the camera moves to the current location.
	 */
	private int DEFAULT_ZOOM = 15;
	private MBPAlertDialogSingleButton myAlertDialogSingleButton;
	private MBPGpsTracker myGpsTracker;
	private MBPNetworkManager myNetworkManager;
	private MBPSharedPreference myPreference;
	/**
	 * Both lists are filled only from the intent extras in getIntentValue.
	 */
	private ArrayList<MBPReturnValues.MBPCommunityPostModel> myCommunityPostModels;
	private ArrayList<MBPReturnValues.MBPCBTemplateModel> myCBTemplateModels;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Marker whose info window was last requested, kept so getInfoContents can refresh it.
	 */
	private Marker marker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbp_community_board_map);
		try {
			// Relaxes the main-thread policy on API levels above Gingerbread, so disk or network
			// work on the UI thread is not flagged by StrictMode.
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

	/**
	 * Method - classAndWidgetInit- Initialize widgets and call various methods
	 * 
	 */
	private void classAndWidgetInit() {
		try {
			myGpsTracker = new MBPGpsTracker(MBPCommunityBoardMapActivity.this);
			myNetworkManager = new MBPNetworkManager(
					getApplicationContext());
			myAlertDialogSingleButton = new MBPAlertDialogSingleButton();
			myPreference = new MBPSharedPreference(
					getApplicationContext());

			// The configuration is passed to the shared ImageLoader before getInstance is used
			// below, so the loader is initialised first.
			initImageLoader();
			imageLoader = ImageLoader.getInstance();

			// The app icon shows while loading and for empty URIs; RGB_565 uses two bytes per
			// pixel.
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.icon_app)
					.showImageForEmptyUri(R.drawable.icon_app)
					.cacheInMemory(true).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

			getIntentValue();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method - getIntentValue- Get the intent value from the prev screen
	 * 
	 */
	@SuppressWarnings("unchecked")
	private void getIntentValue() {
		// The casts rely on the board screen putting both lists as serializable extras under these
		// exact keys.
		myCommunityPostModels = (ArrayList<MBPReturnValues.MBPCommunityPostModel>) getIntent()
				.getSerializableExtra("MyCommunityPostModels");
		myCBTemplateModels = (ArrayList<MBPReturnValues.MBPCBTemplateModel>) getIntent()
				.getSerializableExtra("MyCBTemplateModels");
	}

	/**
	 * Method - checkGpsStatus- check the gps is opened or not
	 * 
	 */
	private void checkGpsStatus() {
		try {
			// Same order as the board screen: location first, then network, then the map is built.
			if (myGpsTracker.canGetLocation()) {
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
	 * Method - googleMapInitialize - Initialize google map
	 * 
	 */
	private void googleMapInitialize() {
		try {
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.screen_community_board_MAP);
			// getMap can return null, which the else branch reports with a toast.
			myGoogleMap = mapFragment.getMap();

			if (myGoogleMap != null) {
				// Clearing is needed because this runs on every resume; without it, markers would
				// pile up on each return to the screen.
				myGoogleMap.clear();

				myGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				disableZoomFunctionality();

				placeMarkers();

				addCircle();
				moveMapToPlotedLocation();
				windowClickListener();
			} else {
				Toast.makeText(MBPCommunityBoardMapActivity.this,
						"Sorry! unable to create map", Toast.LENGTH_SHORT)
						.show();

			}

		} catch (Exception aError) {
			Log.e("", aError.getMessage().toString());
			aError.printStackTrace();
		}

	}

	/**
	 * Method - windowClickListener- Click listener for info window with image
	 * 
	 */
	private void windowClickListener() {

		myGoogleMap
				.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

					@Override
					public void onInfoWindowClick(Marker aMarker) {
						// The detail screen is opened only when both lists are non-empty.
						if (myCBTemplateModels.size() > 0
								&& myCommunityPostModels.size() > 0) {

							Intent aIntent = new Intent(
									getApplicationContext(),
									MBPCommunityDetailActivity.class);
							aIntent.putExtra("MyCBTemplateModels",
									myCBTemplateModels);
							aIntent.putExtra("MyCommunityPostModels",
									myCommunityPostModels);
							// The snippet carries the post index as text, so the detail screen
							// gets the same "Position" format as from the grid.
							aIntent.putExtra("Position", aMarker.getSnippet());
							aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(aIntent);

						}
					}
				});

	}

	/**
	 * Method - placeMarkers- To place the markers
	 * 
	 */
	private void placeMarkers() {

		try {

			// Latitude and longitude come as strings and are parsed. A parse failure ends the
			// loop, so if the third post has a bad latitude, only the first two markers appear.
			for (int i = 0; i < myCommunityPostModels.size(); i++) {
				LatLng aLatLng = new LatLng(Double
						.parseDouble(getPostInfo(i).getMyCBLatitude()), Double
						.parseDouble(getPostInfo(i).getMyCBLongitude()));
				String aTitleStr = getPostInfo(i).getMyCBTitle();
				String aTextStr = getPostInfo(i).getMyCBText();
				// An empty title falls back to the post text: title "" with text "Lost cat" gives
				// a marker titled "Lost cat".
				if (aTitleStr.length() == 0) {
					aTitleStr = aTextStr;
				}
				myGoogleMap
						.addMarker(new MarkerOptions()
								.title(aTitleStr)
								.snippet(String.valueOf(i))
								.position(aLatLng)
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.icon_green_pin_down)));
			}// end of for

		} catch (NumberFormatException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}
		// Placed outside the try, so the adapter is set even when marker placement stopped early.
		myGoogleMap
				.setInfoWindowAdapter(new CustomInfoWindowAdapter());
	}

	/**
	 * Class - CustomInfoWindowAdapter- Inner class
	 * for the info window showing the marker title
	 * 
	 */
	private class CustomInfoWindowAdapter implements
			GoogleMap.InfoWindowAdapter {

		/**
		 * Inflated once and reused for every marker's info window.
		 */
		private View view;

		public CustomInfoWindowAdapter() {
			view = getLayoutInflater().inflate(R.layout.layout_map_snippet,
					null);
		}

		@Override
		public View getInfoContents(Marker aMarker) {
			// When the remembered marker's window is open, hiding and re-showing it makes the map
			// request the window again; the return value is not used by getInfoWindow.
			if (marker != null && marker.isInfoWindowShown()) {
				marker.hideInfoWindow();
				marker.showInfoWindow();
			}
			return null;
		}

		@Override
		public View getInfoWindow(Marker aMarker) {
			// Stored before the call so getInfoContents acts on this marker.
			marker = aMarker;
			getInfoContents(marker);
			TextView aTitleTV = ((TextView) view
					.findViewById(R.id.layout_map_snippet_TXT));
			// Sets the title on the shared view, so only the marker's title text is shown.
			aTitleTV.setText(aMarker.getTitle());
			return view;
		}

	}

	/**
	 * The position must be a valid index into myCommunityPostModels.
	 */
	private MBPReturnValues.MBPCommunityPostModel getPostInfo(int position) {

		return myCommunityPostModels.get(position);
	}

	/**
	 * Method - moveMapToPlotedLocation- Move the map to the current GPS
	 * location
	 * 
	 */
	private void moveMapToPlotedLocation() {
		try {
			// Centres on the current GPS location, not on the markers, at zoom 15.
			myGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
					myGpsTracker.getLatLng(), DEFAULT_ZOOM));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method - addCircle- To add the circle for the particular radius
	 * 
	 */
	private void addCircle() {
		try {
			// Drops the previous circle so only one is on the map.
			if (myCircle != null) {
				myCircle.remove();
			}
			myCircle = myGoogleMap.addCircle(new CircleOptions()
					.center(myGpsTracker.getLatLng())
					.radius(Double.parseDouble(myPreference.getViewAreaValue()))
					.strokeWidth(5)
					.strokeColor(getResources().getColor(R.color.map_green_border))
					.fillColor(getResources().getColor(R.color.map_green_fill)));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method - disableZoomFunctionality- To disable the zoom buttons of google
	 * map
	 * 
	 */
	private void disableZoomFunctionality() {
		try {
			// Only the on-screen zoom buttons are turned off; pinch and double-tap zoom still
			// work.
			myGoogleMap.getUiSettings().setZoomControlsEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method - checkInternet- check online or not
	 * 
	 * @return boolean value
	 */
	private boolean checkInternet() {
		boolean aCheckNetwork = true;
		// Returns false and shows the network-failure alert when offline; this screen passes 1
		// where the board screen passes 0.
		if (!myNetworkManager.isInternetOn()) {
			myAlertDialogSingleButton
					.showAlert(
							MBPCommunityBoardMapActivity.this,
							getResources().getString(R.string.alert_msg_networkfail),
							getResources().getString(R.string.alert_ok_btn), 1,
							false);
			aCheckNetwork = false;
		}
		return aCheckNetwork;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Removes the map fragment on destroy if it is still attached.
			SupportMapFragment aGoogleMapFragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.screen_community_board_MAP);
			if (aGoogleMapFragment != null)
				getSupportFragmentManager().beginTransaction()
						.remove(aGoogleMapFragment).commit();
		} catch (Exception aError) {
			aError.printStackTrace();
		}

	}

	/**
	 * Method - onBackBtnClick - Back button click in action bar
	 * 
	 * @param v
	 */
	public void onBackBtnClick(View v) {
		super.onBackPressed();
	}

	/**
	 * Method - onListBtnClick - List button click in action bar
	 * 
	 * @param v
	 */
	public void onListBtnClick(View v) {

		// Starts a new board activity, which fetches the posts again; finish removes the map
		// screen.
		startActivity(new Intent(getApplicationContext(),
				MBPCommunityBoardActivity.class));
		finish();
	}

	/**
	 * Method - initImageLoader - Initialize image loader
	 * 
	 */
	private void initImageLoader() {
		int memoryCacheSize;
		// Below Eclair, a fixed 2 MB cache is used; the same size also limits the FIFO memory
		// cache, minus 1,000,000 bytes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			ActivityManager activityManager = (ActivityManager) this
					.getSystemService(ACTIVITY_SERVICE);
			int memoryClass = activityManager.getMemoryClass();
			// The memory class is in megabytes and is divided by 8 first, in integer arithmetic.
			// So 64 gives 8 MB (8388608 bytes) and a FIFO limit of 7388608; 20 gives only 2 MB.
			memoryCacheSize = (memoryClass / 8 * 1024 * 1024);
		} else
			memoryCacheSize = 2 * 1024 * 1024;
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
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
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Calling this on every resume rebuilds the map, for example after the user comes back
		// from the location settings.
		checkGpsStatus();
	}

}
