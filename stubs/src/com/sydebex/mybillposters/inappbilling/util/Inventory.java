/*
 * In-app billing stand-in for tests and the start: not Google Play billing. The items owned when
 * the inventory was asked for.
 */
package com.sydebex.mybillposters.inappbilling.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

	private final Map<String, Purchase> myPurchases = new HashMap<String, Purchase>();

	Inventory() {
	}

	void addPurchase(Purchase aPurchase) {
		myPurchases.put(aPurchase.getSku(), aPurchase);
	}

	/** The purchase of this SKU, or null when it is not owned. */
	public Purchase getPurchase(String aSku) {
		return myPurchases.get(aSku);
	}
}
