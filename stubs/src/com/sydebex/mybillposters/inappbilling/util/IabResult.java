/*
 * In-app billing stand-in for tests and the start: not Google Play billing. How a stand-in
 * billing call ended.
 */
package com.sydebex.mybillposters.inappbilling.util;

public class IabResult {

	private final int myResponse;
	private final String myMessage;

	IabResult(int aResponse, String aMessage) {
		myResponse = aResponse;
		// Kept as given; Google's IabResult appends the response description.
		myMessage = aMessage;
	}

	public int getResponse() {
		return myResponse;
	}

	public String getMessage() {
		return myMessage;
	}

	public boolean isSuccess() {
		return myResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + myMessage + " (response " + myResponse + ")";
	}
}
