package com.sydebex.mybillposters.views.communityboard;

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
import com.sydebex.mybillposters.maputilities.MBPGpsTracker;
import com.sydebex.mybillposters.utils.MBPAlertDialogSingleButton;
import com.sydebex.mybillposters.utils.MBPHelper;
import com.sydebex.mybillposters.utils.MBPNetworkManager;

/**
 * This class lets the user pick the location and radius of a post on a map
 */
public class MBPCBAreaOfPostActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener,
GoogleMap.OnMarkerDragListener, MBPCommonValues{
	
	private LatLng myCurrentLatLng;
	
	private GoogleMap myGoogleMap;
	private MBPGpsTracker myGpsTracker;
	private MBPNetworkManager myNetworkManager;
	private MBPAlertDialogSingleButton myAlertDialogSingleButton;
	private RadioGroup myDistanceRDG;
	
	private Circle myCircle;
	
	private String myTemplateNameStr="";
	private String myTemplateIdStr ="";
	private String myCBEditValueStr="";
	private String myTemplateTypeStr="";
	private String myNoticeEditValueStr="";
	private String myColorTitleStr="";
	private String myColorTextStr="";
	/**
	 * myRadiusStr holds the checked button's label, and myRadiusInPointsStr the value sent on as
	 * "CBRadius". The defaults match the initial 1000 m circle.
	 */
	private String myRadiusStr="1 km";
	private String myRadiusInPointsStr="1";

	private MBPHelper myMBPHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbp_community_area_of_post);

		classAndWidgetInitialize();
	}
	
	/**
	 * Initialization of Widgets and Classes
	 */
	private void classAndWidgetInitialize(){
		myGpsTracker=new MBPGpsTracker(MBPCBAreaOfPostActivity.this);
		myNetworkManager = new MBPNetworkManager(getApplicationContext());
		myAlertDialogSingleButton = new MBPAlertDialogSingleButton();
		myMBPHelper = new MBPHelper();
		myTemplateNameStr=getIntent().getStringExtra("CBTemplateBg");
		myTemplateIdStr=getIntent().getStringExtra("CBTemplateId");
		myTemplateTypeStr=getIntent().getStringExtra("CBTemplateType");					
		myCBEditValueStr=getIntent().getStringExtra("CommunityBoard");					
		myNoticeEditValueStr=getIntent().getStringExtra("NoticeInformation");		
		myColorTitleStr  =getIntent().getStringExtra("CBColorTitle");
		myColorTextStr   =getIntent().getStringExtra("CBColorText");
		Log.e("string",myTemplateNameStr+myCBEditValueStr  +myNoticeEditValueStr  +myTemplateTypeStr );
		myDistanceRDG = (RadioGroup) findViewById(R.id.screen_community_area_of_post_RDG_distance);
		myDistanceRDG.setOnCheckedChangeListener(this);
		
		// onCreate only shows the hint toast. The map itself is built in onResume, which runs
		// after onCreate and again whenever the screen comes back, for example from the GPS
		// settings screen.
		if(myGpsTracker.canGetLocation()){
			if(checkInternet()){

				showToast();
			}
		} else {
			myGpsTracker.showSettingsAlert(); // This line shows the gps settings alert
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		checkGpsStatus();
	}

	/**
	 * check the status of GPS, if on initialize the Google Map
	 */
	private void checkGpsStatus(){
		try {
			if(myGpsTracker.canGetLocation()){
				if(checkInternet()){
					googleMapInitialize();
				}
			}
			else{
				myGpsTracker.showSettingsAlert(); // This line shows the gps settings alert
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Initializes the Google Map with the marker and circle at the current location
	 */
	private void googleMapInitialize(){
		try{
			SupportMapFragment aMapFragment = (SupportMapFragment) getSupportFragmentManager()
			        .findFragmentById(R.id.screen_area_of_post_MAP);
			myGoogleMap = aMapFragment.getMap();
			if (myGoogleMap != null) {
				// Clearing first stops repeated resumes from stacking extra markers and circles.
				myGoogleMap.clear();
				myGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL); // This Line set the Map Type NORMAL
				myGoogleMap.setOnMarkerDragListener(this);
				// A resume keeps the point picked earlier by dragging the marker; the first one
				// takes the GPS location.
				if(getCurrentLatLng()==null){
					setCurrentLatLng(myGpsTracker.getLatLng());
				}
				disableZoomFunctionality();
				moveMapToCurrentLocation();
				// The chosen radius, in km, drawn in meters: 1000 for the 1 km default.
				addCircle(getCurrentLatLng(), Double.parseDouble(myRadiusInPointsStr) * 1000);
			} else {
				Toast.makeText(MBPCBAreaOfPostActivity.this, "Sorry! unable to create map", Toast.LENGTH_SHORT).show();
			}

		}catch(Exception aError){
			Log.e("", String.valueOf(aError.getMessage()));
			aError.printStackTrace();
		}
	}
	
	/**
	 * shows the custom hint toast when the screen opens
	 */
	private void showToast(){
		try{
			View layout = getLayoutInflater().inflate(R.layout.layout_toast,null);
			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			toast.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Stores a new LatLng built from the given coordinates rather than keeping the passed object.
	 */
	private void setCurrentLatLng(LatLng latLng){
		myCurrentLatLng= new LatLng(latLng.latitude, latLng.longitude);

	}

	private LatLng getCurrentLatLng(){
		return myCurrentLatLng;

	}

	/**
	 * used to add the circle on map
	 * @param aLatlng
	 * @param aCircleRadius
	 */
	private void addCircle(LatLng aLatlng, double aCircleRadius){
		try{
			// Only one circle is kept on the map: the previous one is removed before the new one
			// is drawn.
			if(myCircle!=null){
				myCircle.remove();
			}
			myCircle = myGoogleMap.addCircle(new CircleOptions()
	        .center(aLatlng)
	        .radius(aCircleRadius)
	        .strokeWidth(5)
	        .strokeColor(getResources().getColor(R.color.map_red_border))
	        .fillColor(getResources().getColor(R.color.map_red_fill)));
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void disableZoomFunctionality(){
		try{
			myGoogleMap.getUiSettings().setZoomControlsEnabled(false);

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * used to jump the MBPCBPostDurationActivity after clicking btn
	 * @param aView
	 */
	public void onNextBtnClick(View aView){
		// Without a point yet (no fix or no connection), ask for what is missing again.
		if(getCurrentLatLng()==null){
			checkGpsStatus();
			return;
		}
		try{

			Intent aIntent = new Intent();
			
			aIntent.setClass(getApplicationContext(), MBPCBPostDurationActivity.class);			
			aIntent.putExtra("CBTemplateBg", myTemplateNameStr);
			aIntent.putExtra("CBTemplateType", myTemplateTypeStr);
			aIntent.putExtra("CommunityBoard", myCBEditValueStr);
			aIntent.putExtra("NoticeInformation", myNoticeEditValueStr);
			aIntent.putExtra("CBColorTitle", myColorTitleStr);
			aIntent.putExtra("CBColorText", myColorTextStr);
			aIntent.putExtra("CBRadius", myRadiusInPointsStr);
			// The point is assigned when the map is set up. Coordinates are passed as strings.
			aIntent.putExtra("CBLatitude", String.valueOf(getCurrentLatLng().latitude));
			aIntent.putExtra("CBLongitude", String.valueOf(getCurrentLatLng().longitude));
			aIntent.putExtra("CBTemplateId", myTemplateIdStr);
	
			startActivity(aIntent);

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * move the camera to the user location and add a draggable marker there
	 */
	private void moveMapToCurrentLocation(){

		try{
			disableZoomFunctionality();
			// A screen-size result of 1 gets zoom 15 and any other value gets 12. The higher zoom
			// shows a smaller area around the point.
			if(myMBPHelper.getScreenSize(getApplicationContext())==1){
				myGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(getCurrentLatLng(), 15));	
			}else{
				myGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(getCurrentLatLng(), 12));
			}

			myGoogleMap.addMarker(new MarkerOptions().position(getCurrentLatLng())
					.draggable(true)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.icon_red_pin_down)));
		}catch(Exception e){
			e.printStackTrace();
		}


	}

	/**
	 * check Internet connection on mobile
	 */
	private boolean checkInternet() {
		boolean aCheckInternet = false;
		if (myNetworkManager.isInternetOn()) {
			aCheckInternet = true;
		} else {
			aCheckInternet = false;
			myAlertDialogSingleButton.showAlert(MBPCBAreaOfPostActivity.this,
					getResources().getString(
							R.string.alert_msg_networkfail),
					getResources().getString(R.string.alert_ok_btn), 1,
					false);
		}
		return aCheckInternet;
	}
	


	@Override
	protected void onDestroy(){
		super.onDestroy();
		try{
			SupportMapFragment aMapFragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.screen_area_of_post_MAP);
			
			if(aMapFragment!=null){
				getSupportFragmentManager().beginTransaction().remove(aMapFragment).commit();
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Used to get  value of particular Radio button
	 */
	@Override
	public void onCheckedChanged(RadioGroup aGroup, int aCheckedId) {
		try{


			// A cleared group reports -1. The lookup then finds no button, and the general catch
			// absorbs the resulting exception.
			RadioButton checkedRadioButton = (RadioButton)aGroup.findViewById(aCheckedId); 

			if (checkedRadioButton.isChecked()) {
				myRadiusStr=checkedRadioButton.getText().toString().trim();
				addCircle();
			}

		}catch(Resources.NotFoundException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * used to show the Circle on map
	 */
	private void addCircle(){
		// Maps the checked label to the points value and the radius in meters, for example the 2
		// km label gives "2" and 2000 m. Labels must equal the string resources exactly after
		// trimming. An unmatched label leaves the radius and circle unchanged.
		if(myRadiusStr.equals(getResources().getString(R.string.screeen_area_of_post_radio_btn_1km))){
			myRadiusInPointsStr="1";
			addCircle(getCurrentLatLng(), 1000);
		}else if(myRadiusStr.equals(getResources().getString(R.string.screeen_area_of_post_radio_btn_2km))){
			myRadiusInPointsStr="2";
			addCircle(getCurrentLatLng(), 2000);
		}else if(myRadiusStr.equals(getResources().getString(R.string.screeen_area_of_post_radio_btn_5km))){
			myRadiusInPointsStr="5";
			addCircle(getCurrentLatLng(), 5000);
		}
	}
	/**
	 * onClick of the back 
	 * @param aView
	 */
	public void onBackBtnClick(View aView) {
		onBackPressed();
	}
	
	/**
	 * when the Marker is dragged to another area
	 */
	@Override
	public void onMarkerDrag(Marker aMarker) {
		try{
			// The stored point only changes on drag end, so during a drag the circle is redrawn at
			// the previous point.
			addCircle();

		}catch(NumberFormatException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * set the current Latlng to the position of the dropped marker
	 */
	@Override
	public void onMarkerDragEnd(Marker aMarker) {
		try{
			// Set the point before redrawing so the circle centers on the dropped marker.
			setCurrentLatLng(aMarker.getPosition());
			addCircle();

		}catch(NumberFormatException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * when marker is started dragged 
	 */
	@Override
	public void onMarkerDragStart(Marker aMarker) {

	}


}
