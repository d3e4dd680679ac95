/*
 * Google Play services maps stand-in for tests and the start: not the Maps SDK.
 */
package com.google.android.gms.maps.model;

/**
 * Keeps five options; the Maps SDK class also offers anchor, alpha, rotation and others.
 */
public final class MarkerOptions {

	private LatLng myPosition;
	private String myTitle;
	private String mySnippet;
	private BitmapDescriptor myIcon;
	private boolean myDraggable;

	public MarkerOptions position(LatLng aPosition) {
		myPosition = aPosition;
		return this;
	}

	public MarkerOptions title(String aTitle) {
		myTitle = aTitle;
		return this;
	}

	public MarkerOptions snippet(String aSnippet) {
		mySnippet = aSnippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor aIcon) {
		myIcon = aIcon;
		return this;
	}

	public MarkerOptions draggable(boolean aDraggable) {
		myDraggable = aDraggable;
		return this;
	}

	public LatLng getPosition() {
		return myPosition;
	}

	public String getTitle() {
		return myTitle;
	}

	public String getSnippet() {
		return mySnippet;
	}

	public BitmapDescriptor getIcon() {
		return myIcon;
	}

	public boolean isDraggable() {
		return myDraggable;
	}
}
