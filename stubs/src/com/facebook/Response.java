/*
 * Sign-in stand-in for tests and the start: not the Facebook SDK. The answer to a stand-in
 * Request.
 */
package com.facebook;

public class Response {

	private final String myError;

	Response(String aError) {
		myError = aError;
	}

	/** Why the request failed, or null when it was answered. */
	public String getError() {
		// The SDK returns FacebookRequestError, not String.
		return myError;
	}
}
