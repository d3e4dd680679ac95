/*
 * Google Play services stand-in for tests and the start: not the Play services SDK.
 */
package com.google.android.gms.common;

/**
 * Only SUCCESS here; the library also has failure codes such as SERVICE_MISSING.
 */
public class ConnectionResult {

	public static final int SUCCESS = 0;
}
