/*
 * Google Play services maps stand-in for tests and the start: not the Maps SDK.
 */
package com.google.android.gms.maps.model;

public final class CircleOptions {

	private LatLng myCenter;
	private double myRadius;
	/**
	 * Width and stroke colour start at 0 here; the library defaults to 10 and black.
	 */
	private float myStrokeWidth;
	private int myStrokeColor;
	private int myFillColor;

	public CircleOptions center(LatLng aCenter) {
		myCenter = aCenter;
		return this;
	}

	public CircleOptions radius(double aRadius) {
		myRadius = aRadius;
		return this;
	}

	public CircleOptions strokeWidth(float aWidth) {
		myStrokeWidth = aWidth;
		return this;
	}

	public CircleOptions strokeColor(int aColor) {
		myStrokeColor = aColor;
		return this;
	}

	public CircleOptions fillColor(int aColor) {
		myFillColor = aColor;
		return this;
	}

	public LatLng getCenter() {
		return myCenter;
	}

	public double getRadius() {
		return myRadius;
	}

	public float getStrokeWidth() {
		return myStrokeWidth;
	}

	public int getStrokeColor() {
		return myStrokeColor;
	}

	public int getFillColor() {
		return myFillColor;
	}
}
