/*
 * Google Play services maps stand-in for tests and the start: not the Maps SDK.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLngZoom(LatLng aTarget, float aZoom) {
		return new CameraUpdate(aTarget, aZoom);
	}
}
