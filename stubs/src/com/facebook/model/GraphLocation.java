/*
 * Sign-in stand-in for tests and the start: not the Facebook SDK. A user's location as /me
 * answers it.
 */
package com.facebook.model;

import org.json.JSONObject;

/**
 * No getters such as getCity, unlike the SDK's GraphLocation.
 */
public class GraphLocation {

	private final JSONObject myInner;

	public GraphLocation(JSONObject aInner) {
		myInner = aInner;
	}

	@Override
	public String toString() {
		return "GraphLocation" + myInner;
	}
}
