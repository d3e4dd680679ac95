/*
 * In-app billing stand-in for tests and the start: not Google Play billing. It answers unpaid:
 * a purchase flow ends in failure and nothing is owned, unless a test's own call to
 * grantForTest has granted that SKU; consuming a granted SKU removes the grant. No key is made
 * or checked. Listeners run on the main thread, and none runs once the helper is disposed.
 */
package com.sydebex.mybillposters.inappbilling.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {

	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/** SKUs a test has granted: the only ones a purchase flow pays for. */
	private static final Set<String> ourGrants = new HashSet<String>();

	private final Handler myMainHandler = new Handler(Looper.getMainLooper());
	private boolean myDisposed;

	/** The public key is not used: the stand-in checks no signature. */
	public IabHelper(Context aContext, String aBase64PublicKey) {
	}

	/** Test only: lets purchases of this SKU succeed and makes it owned until consumed. */
	public static void grantForTest(String aSku) {
		synchronized (ourGrants) {
			ourGrants.add(aSku);
		}
	}

	/** Test only: removes every grant, so that all purchases fail again. */
	public static void clearGrantsForTest() {
		synchronized (ourGrants) {
			ourGrants.clear();
		}
	}

	/**
	 * Always succeeds and binds to nothing; Google's IabHelper reports failure when the billing
	 * service is missing and throws if set up twice.
	 */
	public void startSetup(final OnIabSetupFinishedListener aListener) {
		post(new Runnable() {
			@Override
			public void run() {
				aListener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void launchPurchaseFlow(Activity aActivity, final String aSku, int aRequestCode,
			final OnIabPurchaseFinishedListener aListener, String aExtraData) {
		// No setup or busy check before posting: Google's IabHelper throws IllegalStateException
		// when called before setup or while another async operation runs.
		post(new Runnable() {
			@Override
			public void run() {
				if (isGranted(aSku)) {
					aListener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
							new Purchase(aSku));
				} else {
					aListener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED,
							"Purchase not paid: " + aSku), null);
				}
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener aListener) {
		post(new Runnable() {
			@Override
			public void run() {
				Inventory aInventory = new Inventory();
				synchronized (ourGrants) {
					for (String aSku : ourGrants) {
						aInventory.addPurchase(new Purchase(aSku));
					}
				}
				aListener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK,
						"Inventory refresh successful."), aInventory);
			}
		});
	}

	public void consumeAsync(final Purchase aPurchase, final OnConsumeFinishedListener aListener) {
		post(new Runnable() {
			@Override
			public void run() {
				boolean aConsumed;
				synchronized (ourGrants) {
					aConsumed = aPurchase != null && ourGrants.remove(aPurchase.getSku());
				}
				if (aConsumed) {
					aListener.onConsumeFinished(aPurchase, new IabResult(BILLING_RESPONSE_RESULT_OK,
							"Successful consume of sku " + aPurchase.getSku()));
				} else {
					aListener.onConsumeFinished(aPurchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED,
							"Item not owned"));
				}
			}
		});
	}

	/** The stand-in starts no purchase screen, so no activity result is its own. */
	public boolean handleActivityResult(int aRequestCode, int aResultCode, Intent aData) {
		return false;
	}

	public void dispose() {
		myDisposed = true;
	}

	private static boolean isGranted(String aSku) {
		synchronized (ourGrants) {
			return ourGrants.contains(aSku);
		}
	}

	private void post(final Runnable aCall) {
		myMainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Calls after dispose are dropped without a word; Google's IabHelper throws
				// IllegalStateException instead.
				if (!myDisposed) {
					aCall.run();
				}
			}
		});
	}
}
