/*
 * Google Play services maps stand-in for tests and the start: not the Maps SDK. Where a camera
 * move goes.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	final LatLng myTarget;
	final float myZoom;

	CameraUpdate(LatLng aTarget, float aZoom) {
		myTarget = aTarget;
		myZoom = aZoom;
	}
}
