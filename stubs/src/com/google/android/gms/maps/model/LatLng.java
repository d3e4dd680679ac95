/*
 * Google Play services maps stand-in for tests and the start: not the Maps SDK. A point in
 * degrees.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double aLatitude, double aLongitude) {
		// Kept unchecked; the library clamps latitude and wraps longitude.
		latitude = aLatitude;
		longitude = aLongitude;
	}

	@Override
	public boolean equals(Object aOther) {
		return aOther instanceof LatLng && ((LatLng) aOther).latitude == latitude
				&& ((LatLng) aOther).longitude == longitude;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
	}

	@Override
	public String toString() {
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}
