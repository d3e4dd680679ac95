/*
 * Google Play services maps stand-in for tests and the start: not the Maps SDK. Draws nothing.
 * It keeps the markers (ids "m0", "m1", ... in the order added), circles, camera, map type and
 * listeners the app gives it; getMarkers, getCircles, getCameraTarget, getCameraZoom and the
 * listener getters let a test read them back and fire a listener itself.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final List<Marker> myMarkers = new ArrayList<Marker>();
	private final List<Circle> myCircles = new ArrayList<Circle>();
	private final UiSettings myUiSettings = new UiSettings();
	private int myNextMarkerId;
	private int myMapType = MAP_TYPE_NORMAL;
	private LatLng myCameraTarget;
	private float myCameraZoom;
	private OnInfoWindowClickListener myInfoWindowClickListener;
	private OnMarkerDragListener myMarkerDragListener;
	private InfoWindowAdapter myInfoWindowAdapter;

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions aOptions) {
		Marker aMarker = new Marker(this, "m" + myNextMarkerId++, aOptions);
		myMarkers.add(aMarker);
		return aMarker;
	}

	public Circle addCircle(CircleOptions aOptions) {
		Circle aCircle = new Circle(myCircles, aOptions);
		myCircles.add(aCircle);
		return aCircle;
	}

	/** Removes every marker and circle. */
	public void clear() {
		// Only markers and circles are kept, so nothing else is cleared; the library's clear also
		// removes polylines, polygons and overlays.
		myMarkers.clear();
		myCircles.clear();
	}

	public void setMapType(int aMapType) {
		myMapType = aMapType;
	}

	public int getMapType() {
		return myMapType;
	}

	/** The camera lands at once: nothing is drawn. */
	public void animateCamera(CameraUpdate aUpdate) {
		myCameraTarget = aUpdate.myTarget;
		myCameraZoom = aUpdate.myZoom;
	}

	public UiSettings getUiSettings() {
		return myUiSettings;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener aListener) {
		myInfoWindowClickListener = aListener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener aListener) {
		myMarkerDragListener = aListener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter aAdapter) {
		myInfoWindowAdapter = aAdapter;
	}

	/* Read-back for tests. */

	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(myMarkers);
	}

	public List<Circle> getCircles() {
		return new ArrayList<Circle>(myCircles);
	}

	public LatLng getCameraTarget() {
		return myCameraTarget;
	}

	public float getCameraZoom() {
		return myCameraZoom;
	}

	public OnInfoWindowClickListener getOnInfoWindowClickListener() {
		return myInfoWindowClickListener;
	}

	public OnMarkerDragListener getOnMarkerDragListener() {
		return myMarkerDragListener;
	}

	public InfoWindowAdapter getInfoWindowAdapter() {
		return myInfoWindowAdapter;
	}
}
