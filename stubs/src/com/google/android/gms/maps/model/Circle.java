/*
 * Google Play services maps stand-in for tests and the start: not the Maps SDK. A circle kept on
 * the map (radius in metres) until removed.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {

	private final List<Circle> myMapCircles;
	/**
	 * Fixed once made: unlike the library's Circle, there is no setRadius or other setter.
	 */
	private final LatLng myCenter;
	private final double myRadius;
	private final float myStrokeWidth;
	private final int myStrokeColor;
	private final int myFillColor;

	public Circle(List<Circle> aMapCircles, CircleOptions aOptions) {
		myMapCircles = aMapCircles;
		myCenter = aOptions.getCenter();
		myRadius = aOptions.getRadius();
		myStrokeWidth = aOptions.getStrokeWidth();
		myStrokeColor = aOptions.getStrokeColor();
		myFillColor = aOptions.getFillColor();
	}

	public void remove() {
		myMapCircles.remove(this);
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
