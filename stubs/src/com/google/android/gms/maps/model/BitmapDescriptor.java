/*
 * Google Play services maps stand-in for tests and the start: not the Maps SDK. Names the image
 * of a marker; nothing is drawn.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	private final int myResourceId;

	BitmapDescriptor(int aResourceId) {
		myResourceId = aResourceId;
	}

	/** The drawable resource the marker shows (for tests). */
	public int getResourceId() {
		return myResourceId;
	}
}
