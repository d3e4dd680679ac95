/*
 * Shows the telegraph posts passed in by the launching Intent as pins on a Google map, with a
 * circle around the device's GPS position whose radius comes from a stored preference. onCreate
 * only builds helpers and reads the two lists from the Intent. Every onResume checks GPS and
 * network and, when both are available, clears and redraws the map. Each pin's snippet holds its
 * list index and its id keys an image URL, so the info-window adapter can load a picture and a tap
 * on the window can open the detail screen at that index.
 */
package com.sydebex.mybillposters.views.telegraphpole;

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
import com.sydebex.mybillposters.utils.MBPHideSoftKeyboard;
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

public class MBPTelegraphPoleMapActivity extends FragmentActivity implements
		MBPCommonValues {

	private ArrayList<MBPReturnValues.MBPTelegraphPostModel> myTelegraphPostModels;
	private GoogleMap myGoogleMap;
	private MBPGpsTracker myGpsTracker;
	private MBPNetworkManager myNetworkManager;
	private MBPAlertDialogSingleButton myAlertDialogSingleButton;
	private MBPSharedPreference myPreference;
	private Circle myCircle;
	/**
	 * Zoom level used when the camera is animated to the device position.
	 */
	private int DEFAULT_ZOOM = 15;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * Marker whose info window was built most recently; the image-load callback and
	 * getInfoContents read it to refresh that window.
	 */
	private Marker marker;
	/**
	 * Maps a marker id to its post's image URL; filled in placeMarkers and read by the info-window
	 * adapter.
	 */
	private Hashtable<String, String> markers;
	private ArrayList<MBPReturnValues.MBPTPTemplateModel> myTPTemplateModels;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbp_telegraph_pole_map);

		try {
			// permitAll lifts every StrictMode thread check, so disk or network work on the main
			// thread is not flagged on these API levels.
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			MBPHideSoftKeyboard.setupUI(this);
			classAndWidgetInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void classAndWidgetInit() {
		try {
			myGpsTracker = new MBPGpsTracker(this);
			myNetworkManager = new MBPNetworkManager(getApplicationContext());
			myAlertDialogSingleButton = new MBPAlertDialogSingleButton();
			myPreference = new MBPSharedPreference(getApplicationContext());
			markers = new Hashtable<String, String>();
			// The ImageLoader singleton must be initialised before displayImage is used, so this
			// comes before getInstance and before any marker is built.
			initImageLoader();
			imageLoader = ImageLoader.getInstance();
			// Stub and empty-URI cases both show the app icon; RGB_565 stores two bytes per pixel,
			// and images are cached both in memory and on disc.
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

	private void getIntentValue() {
		// The caller must supply both lists under these keys; they are handed on unchanged to the
		// detail screen when an info window is tapped.
		myTelegraphPostModels = (ArrayList<MBPReturnValues.MBPTelegraphPostModel>) getIntent()
				.getSerializableExtra("MyTelegraphPostModels");
		myTPTemplateModels = (ArrayList<MBPReturnValues.MBPTPTemplateModel>) getIntent()
				.getSerializableExtra("MyTPTemplateModels");
	}

	// checking gps & internet

	private void checkGpsStatus() {
		try {
			// The map is built only when a location can be obtained and the network is up;
			// otherwise an alert is shown and the next onResume tries again.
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

	// google map

	private void googleMapInitialize() {
		try {

			SupportMapFragment aMapFragment = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.screen_telegraph_pole_MAP));
			myGoogleMap = aMapFragment.getMap();
			if (myGoogleMap != null) {
				// Clearing first stops pins from piling up, because the map is redrawn on every
				// onResume.
				myGoogleMap.clear();
				myGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				disableZoomFunctionality();
				placeMarkers();
				addCircle();
				moveMapToPlotedLocation();
				windowClickListener();
			} else {
				Toast.makeText(this, "Sorry! unable to create map",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception aError) {
			Log.e("", String.valueOf(aError.getMessage()));
			aError.printStackTrace();
		}
	}

	private void windowClickListener() {
		myGoogleMap
				.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

					@Override
					public void onInfoWindowClick(Marker aMarker) {
						// A tap does nothing while either list is empty; "Position" carries the
						// marker snippet, the post index as text such as "3".
						if ((myTPTemplateModels.size() > 0)
								&& (myTelegraphPostModels.size() > 0)) {
							Intent aIntent = new Intent(
									getApplicationContext(),
									MBPTelegraphPoleDetailActivity.class);
							aIntent.putExtra("MyTPTemplateModels",
									myTPTemplateModels);
							aIntent.putExtra("MyTelegraphPostModels",
									myTelegraphPostModels);
							aIntent.putExtra("Position", aMarker.getSnippet());
							aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(aIntent);
						}

					}
				});
	}

	private void placeMarkers() {
		// Coordinates are stored as strings; a non-numeric value throws NumberFormatException,
		// which is caught in googleMapInitialize and skips the remaining pins, the circle, the
		// camera move and the click listener.
		for (int i = 0; i < myTelegraphPostModels.size(); i++) {
			LatLng aLatLng = new LatLng(Double.parseDouble(getPostInfo(i)
					.getMyTPLatitude()), Double.parseDouble(getPostInfo(i)
					.getMyTPLongitude()));

			// The snippet stores the index i as text, so the third post gets "2"; the click
			// listener sends it back to the detail screen.
			Marker aMarker = myGoogleMap
					.addMarker(new MarkerOptions()
							.title(getPostInfo(i).getMyTPTitle())
							.snippet(String.valueOf(i))
							.position(aLatLng)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_blue_pin_down)));
			// The URL is a fixed base plus the post's image name, so it is never empty even when
			// the name is.
			markers.put(aMarker.getId(), "http://api.media-host.example/app/webroot/media/"
					+ getPostInfo(i).getMyTPImage());
		}
		myGoogleMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
	}

	private MBPReturnValues.MBPTelegraphPostModel getPostInfo(int position) {
		return myTelegraphPostModels.get(position);
	}

	private void moveMapToPlotedLocation() {
		try {
			// The camera centres on the device position from the GPS tracker, not on any post.
			myGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
					myGpsTracker.getLatLng(), DEFAULT_ZOOM));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// places a circle of defined radius on map
	private void addCircle() {
		try {
			if (myCircle != null) {
				myCircle.remove();
			}
			// CircleOptions radius is in metres, so a stored value of "500" draws a 500 m circle;
			// a non-numeric preference throws and is caught below, leaving no circle.
			myCircle = myGoogleMap.addCircle(new CircleOptions()
					.center(myGpsTracker.getLatLng())
					.radius(Double.parseDouble(myPreference.getViewAreaValue()))
					.strokeWidth(5)
					.strokeColor(
							getResources().getColor(R.color.map_blue_border))
					.fillColor(getResources().getColor(R.color.map_blue_fill)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// disable zoom functionality that comes by default with google map
	// itself
	private void disableZoomFunctionality() {
		try {
			myGoogleMap.getUiSettings().setZoomControlsEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// checking network availability

	private boolean checkInternet() {
		boolean isConnected = true;
		// The result is false only when the network manager reports no connection, and the user
		// then sees the network-failure alert.
		if (!myNetworkManager.isInternetOn()) {
			myAlertDialogSingleButton.showAlert(this, getResources().getString(
					R.string.alert_msg_networkfail), getResources().getString(
					R.string.alert_ok_btn), 1, false);
			isConnected = false;
		}
		return isConnected;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Removes the map fragment when the activity is destroyed, if the fragment manager
			// still holds it.
			SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.screen_telegraph_pole_MAP);
			if (fragment != null) {
				getSupportFragmentManager().beginTransaction().remove(fragment)
						.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onBackBtnClick(View v) {
		super.onBackPressed();
	}

	public void onListBtnClick(View v) {
		// Opens the list screen and finishes this one, so back navigation does not return to the
		// map.
		startActivity(new Intent(getApplicationContext(),
				MBPTelegraphPoleActivity.class));
		finish();
	}

	private void initImageLoader() {
		int memoryCacheSize;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			int memClass = ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
					.getMemoryClass();
			// getMemoryClass returns megabytes, so a 64 MB class gives 8 MB (8388608 bytes), and
			// the FIFO cache below gets 7388608; integer division makes a 20 MB class give 2 MB.
			memoryCacheSize = (memClass / 8) * 1024 * 1024;
		} else {
			memoryCacheSize = 2 * 1024 * 1024;
		}
		// Five loader threads run below normal priority, LIFO order serves the newest request
		// first, and disc-cache file names are MD5 hashes of the URL.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).threadPoolSize(5).threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCacheSize(memoryCacheSize)
				.memoryCache(new FIFOLimitedMemoryCache(memoryCacheSize - 1000000))
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	public void onResume() {
		super.onResume();
		// Running the check on every resume means returning from the location settings screen
		// rebuilds the map.
		checkGpsStatus();
	}

	private class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
		/**
		 * One inflated view is reused for every marker, so each getInfoWindow call overwrites the
		 * previous picture and title.
		 */
		private View view;
		/** True while getInfoWindow builds the window: a picture from the memory cache arrives then. */
		private boolean isBuilding;

		public CustomInfoWindowAdapter() {
			view = getLayoutInflater().inflate(
					R.layout.layout_map_snippet, null);
		}

		@Override
		public View getInfoContents(Marker aMarker) {
			// Hiding and reshowing an open window makes the map call getInfoWindow again, which
			// rebuilds the view now that the bitmap is cached. It returns null, so only
			// getInfoWindow's view is used.
			if ((marker != null) && marker.isInfoWindowShown()) {
				marker.hideInfoWindow();
				marker.showInfoWindow();
			}
			return null;
		}

		@Override
		public View getInfoWindow(final Marker aMarker) {
			marker = aMarker;
			isBuilding = true;
			String url = "";
			// The URL stays empty when the marker has no entry in markers, and the app icon is
			// then shown.
			if (marker.getId() != null && markers != null && markers.size() > 0) {
				if (markers.get(marker.getId()) != "") {

					url = markers.get(marker.getId());
				}
			}
			final ImageView image = ((ImageView) view
					.findViewById(R.id.layout_map_snippet_IMG));
			if (!url.equalsIgnoreCase("")) {
				imageLoader.displayImage(url, image, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view,
									Bitmap loadedImage) {
								super.onLoadingComplete(imageUri,
										view, loadedImage);
								// Refresh the open window now that the bitmap is ready, unless
								// it came from the cache into the window being built.
								if (!isBuilding) {
									// Refreshes the field marker, the one whose window was built
									// last, not necessarily the marker that requested this image.
									getInfoContents(marker);
								}
							}
						});
			} else {
				image.setImageResource(R.drawable.icon_app);
			}
			final TextView aTitleTV = ((TextView) view
					.findViewById(R.id.layout_map_snippet_TXT));
			aTitleTV.setText(aMarker.getTitle());
			// Cleared only after the view is filled, so any later asynchronous completion
			// refreshes the window.
			isBuilding = false;
			return view;
		}

	}
}
