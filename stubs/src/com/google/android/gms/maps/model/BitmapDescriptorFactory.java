/*
 * Google Play services maps stand-in for tests and the start: not the Maps SDK.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int aResourceId) {
		return new BitmapDescriptor(aResourceId);
	}
}
