/*
 * Google Play services maps stand-in for tests and the start: not the Maps SDK. Showing the info
 * window asks the map's InfoWindowAdapter for its view, as the map would, and keeps that view
 * (getInfoWindowView) instead of drawing it.
 */
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

	private final GoogleMap myMap;
	private final String myId;
	/**
	 * Title, snippet, icon and draggable are fixed here; the library's Marker has setters for
	 * them.
	 */
	private final String myTitle;
	private final String mySnippet;
	private final BitmapDescriptor myIcon;
	private final boolean myDraggable;
	private LatLng myPosition;
	private boolean myInfoWindowShown;
	private boolean myRendering;
	private View myInfoWindowView;

	public Marker(GoogleMap aMap, String aId, MarkerOptions aOptions) {
		myMap = aMap;
		myId = aId;
		myTitle = aOptions.getTitle();
		mySnippet = aOptions.getSnippet();
		myIcon = aOptions.getIcon();
		myDraggable = aOptions.isDraggable();
		myPosition = aOptions.getPosition();
	}

	public String getId() {
		return myId;
	}

	public String getTitle() {
		return myTitle;
	}

	public String getSnippet() {
		return mySnippet;
	}

	public LatLng getPosition() {
		return myPosition;
	}

	/** Where a drag leaves the marker (a test sets it before firing the drag listener). */
	public void setPosition(LatLng aPosition) {
		myPosition = aPosition;
	}

	public boolean isDraggable() {
		return myDraggable;
	}

	public BitmapDescriptor getIcon() {
		return myIcon;
	}

	public boolean isInfoWindowShown() {
		return myInfoWindowShown;
	}

	/**
	 * Builds the window from the adapter: getInfoWindow, else getInfoContents. A call made while
	 * the adapter is building this window only marks it shown.
	 */
	public void showInfoWindow() {
		myInfoWindowShown = true;
		GoogleMap.InfoWindowAdapter aAdapter = myMap.getInfoWindowAdapter();
		// With no adapter nothing is built; the library would then show its own title-and-snippet
		// window.
		if (aAdapter == null || myRendering) {
			return;
		}
		myRendering = true;
		try {
			View aView = aAdapter.getInfoWindow(this);
			myInfoWindowView = aView != null ? aView : aAdapter.getInfoContents(this);
		} finally {
			myRendering = false;
		}
	}

	public void hideInfoWindow() {
		myInfoWindowShown = false;
	}

	/** The view the adapter gave for the info window last shown (for tests). */
	public View getInfoWindowView() {
		return myInfoWindowView;
	}
}
