/*
 * Google Play services stand-in for tests and the start: not the Play services SDK. Play services
 * always answer available.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context aContext) {
		// Always SUCCESS and the context is ignored; the library checks the device.
		return ConnectionResult.SUCCESS;
	}

	public static Dialog getErrorDialog(int aErrorCode, Activity aActivity, int aRequestCode) {
		return new AlertDialog.Builder(aActivity)
				.setMessage("Google Play services are not available (" + aErrorCode + ")")
				.create();
	}
}
