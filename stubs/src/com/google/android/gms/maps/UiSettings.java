/*
 * Google Play services maps stand-in for tests and the start: not the Maps SDK.
 */
package com.google.android.gms.maps;

public class UiSettings {

	private boolean myZoomControlsEnabled = true;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean aEnabled) {
		myZoomControlsEnabled = aEnabled;
	}

	public boolean isZoomControlsEnabled() {
		return myZoomControlsEnabled;
	}
}
