/*
 * In-app billing stand-in for tests and the start: not Google Play billing. One bought item.
 */
package com.sydebex.mybillposters.inappbilling.util;

public class Purchase {

	private final String mySku;

	Purchase(String aSku) {
		mySku = aSku;
	}

	public String getSku() {
		return mySku;
	}
}
