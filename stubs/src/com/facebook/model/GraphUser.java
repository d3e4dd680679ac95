/*
 * Sign-in stand-in for tests and the start: not the Facebook SDK. The account a /me request
 * answers, read from its JSON fields.
 */
package com.facebook.model;

import org.json.JSONObject;

public class GraphUser {

	private final JSONObject myInner;

	public GraphUser(JSONObject aInner) {
		myInner = aInner;
	}

	public JSONObject getInnerJSONObject() {
		return myInner;
	}

	public String getId() {
		return myInner.optString("id", null);
	}

	public String getName() {
		return myInner.optString("name", null);
	}

	public String getBirthday() {
		return myInner.optString("birthday", null);
	}

	public GraphLocation getLocation() {
		JSONObject aLocation = myInner.optJSONObject("location");
		return aLocation == null ? null : new GraphLocation(aLocation);
	}

	@Override
	public String toString() {
		return "GraphUser" + myInner;
	}
}
