/*
 * Google Play services maps stand-in for tests and the start: not the Maps SDK. A support
 * Fragment that draws nothing; its GoogleMap keeps what the app gives it so that a test can read
 * it back.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

	private GoogleMap myMap;

	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedState) {
		return new FrameLayout(aInflater.getContext());
	}

	public GoogleMap getMap() {
		// Never null, even before onCreateView; the library's getMap can return null.
		if (myMap == null) {
			myMap = new GoogleMap();
		}
		return myMap;
	}
}
