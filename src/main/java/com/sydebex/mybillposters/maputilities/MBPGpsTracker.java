/*
 * Holds a LocationManager obtained once from the activity. getLatLng asks the GPS provider and
 * then the network provider for a cached fix, stopping at the first one found. canGetLocation just
 * calls it, so every check queries the providers again. When no fix is found, showSettingsAlert
 * sends the user to the system location settings.
 */
package com.sydebex.mybillposters.maputilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.maps.model.LatLng;

/**
 * Gives the device's last known position from the enabled GPS or network provider.
 */
public class MBPGpsTracker {

	private Activity myActivity;
	private LocationManager myLocationManager;

	public MBPGpsTracker(Activity aActivity) {
		myActivity = aActivity;
		// The activity is kept because the settings dialog and its button need it for display and
		// for starting the settings screen.
		myLocationManager = (LocationManager) aActivity.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * True when an enabled provider has a fix.
	 */
	public boolean canGetLocation() {
		return getLatLng() != null;
	}

	/**
	 * The last known fix of the GPS provider, else of the network provider; null when neither
	 * is enabled with a fix.
	 */
	public LatLng getLatLng() {
		Location aLocation = null;
		try {
			// Order matters: GPS is tried first, and the null check stops the network provider
			// from replacing a GPS fix. For example, if GPS is enabled but has no cached fix, it
			// gives null and the network provider is asked next.
			for (String aProvider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
				if (aLocation == null && myLocationManager.isProviderEnabled(aProvider)) {
					aLocation = myLocationManager.getLastKnownLocation(aProvider);
				}
			}
		} catch (SecurityException e) {
			// Without location permission these calls throw SecurityException. It is only logged,
			// and the method falls through to return null as if no provider had a fix.
			e.printStackTrace();
		}
		// Only a cached fix is read and no updates are requested, so a device with no recent fix
		// gets null.
		return aLocation == null ? null : new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
	}

	/**
	 * Asks the user to turn location on, and opens the location settings on Settings.
	 */
	public void showSettingsAlert() {
		new AlertDialog.Builder(myActivity)
				.setTitle("Location settings")
				.setMessage("Location is not enabled. Do you want to go to the settings menu?")
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface aDialog, int aWhich) {
						// The dialog does not re-check anything after the user returns from
						// settings; the caller must ask again.
						myActivity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface aDialog, int aWhich) {
						aDialog.cancel();
					}
				})
				.show();
	}
}
