/*
 * Lets the user pick how long a notice stays posted and, for the paid choices, buys and consumes
 * an in-app product before passing the choice on. Choosing spinner position 1 or 2 launches a
 * purchase. A successful purchase triggers an inventory query and then a consume of the matching
 * product, and only a successful consume sets the sponsored flag to "1" and the duration to the
 * position. Any billing failure resets the spinner to position 0. The next button copies the
 * incoming extras, plus the radius, sponsored flag and duration, into an intent for the preview
 * screen.
 */
package com.sydebex.mybillposters.views.shopwindow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.inappbilling.util.IabHelper;
import com.sydebex.mybillposters.inappbilling.util.IabResult;
import com.sydebex.mybillposters.inappbilling.util.Inventory;
import com.sydebex.mybillposters.inappbilling.util.Purchase;
import com.sydebex.mybillposters.utils.MBPHelper;

/**
 * 
 *         <P>
 *         This class is used to select the duration of the post.
 *         </p>
 * 
 */

public class MBPSLNoticePostDurationActivity extends Activity implements
		MBPCommonValues {

	/**
	 * The next button passes these values on. The duration holds the spinner position as text, "0"
	 * for the free choice, and classAndWidgetInitialize overwrites the radius with the Radius
	 * extra.
	 */
	protected String myRadiusInPointsStr = "0.5", myDurationStr = "0";

	/**
	 * Becomes "1" only when a consume finishes successfully.
	 */
	protected String mySponsoredStr = "0";

	private Spinner myDurationSPN;

	// for in_app_purchases
	private IabHelper mHelper;

	private MBPHelper myMBPHelper;

	/**
	 * Last selected spinner position. The asynchronous billing callbacks read it later to decide
	 * which product to consume and which duration to record.
	 */
	private int myPosition = 0;

	// ///////////////////////production keys/////////////////////

	static final String DURATION_3WEEKS_SKU = "au.com.sydebex.mbp.duration3weeksbusiness";
	static final String DURATION_1MONTH_SKU = "au.com.sydebex.mbp.duration1monthbusiness";

	private static final String TAG = "com.sydebex.inappbilling";

	/**
	 * On success with either paid product this moves on to consumeItem, and a failure resets the
	 * spinner to the free position. A successful purchase of any other product does nothing.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				setChecked();
				Log.e(TAG, "Failure in purchase finished listener");
			} else if (purchase.getSku().equals(DURATION_3WEEKS_SKU)) {
				consumeItem();
			} else if (purchase.getSku().equals(DURATION_1MONTH_SKU)) {
				consumeItem();
			}
		}
	};

	/**
	 * Picks the product to consume from myPosition as it is when the query returns, so 1 consumes
	 * the three-week product and 2 the one-month product. Any other position consumes nothing.
	 */
	IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			if (result.isFailure()) {
				setChecked();
				Log.e(TAG, "Failure in comsuming item");
			} else {

				if (myPosition == 1) {
					mHelper.consumeAsync(inventory.getPurchase(DURATION_3WEEKS_SKU),
							mConsumeFinishedListener);
				} else if (myPosition == 2) {
					mHelper.consumeAsync(inventory.getPurchase(DURATION_1MONTH_SKU),
							mConsumeFinishedListener);
				}
			}
		}
	};

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			// Only here does a paid choice take effect; for example, position 2 gives duration "2"
			// and sponsored "1".
			if (result.isSuccess()) {
				mySponsoredStr = "1";
				myDurationStr = String.valueOf(myPosition);
			} else {
				setChecked();
				Log.e(TAG, "Failure while finishing consuming item");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mbp_sl_notice_postduration);

		classAndWidgetInitialize();

	}

	private void classAndWidgetInitialize() {

		myDurationSPN = (Spinner) findViewById(R.id.activity_mbo_sl_notice_postduration_SPN);

		myMBPHelper = new MBPHelper();
		myRadiusInPointsStr = getIntent().getStringExtra("Radius");

		loadSpinner();

	}

	private void loadSpinner() {
		try {
			// Spinner positions follow the order of POST_DURATION_STR_ARR, which the billing code
			// treats as 0 free, 1 three weeks and 2 one month.
			ArrayAdapter<String> aDurationAdapter = new ArrayAdapter<String>(
					getApplicationContext(),
					R.layout.layout_inflate_spinner_item,
					android.R.id.text1, POST_DURATION_STR_ARR);

			aDurationAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			myDurationSPN.setAdapter(aDurationAdapter);
			// The listener is attached after the adapter, so an exception while building the
			// adapter leaves the spinner without a listener.
			clickListener();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Invoked when the user clicks the next button; opens the notice preview
	public void onNextBtnClick(View aView) {

		Intent aIntent = new Intent();
		aIntent.putExtra("Radius", myRadiusInPointsStr);
		// These extras are copied straight from the incoming intent, so this screen relies on the
		// previous one having supplied them.
		aIntent.putExtra("Latitude", getIntent().getExtras().getString("Latitude"));
		aIntent.putExtra("Longitude", getIntent().getExtras().getString("Longitude"));
		aIntent.putExtra("TemplateName", getIntent().getExtras().getString("TemplateName"));
		aIntent.putExtra("TemplateId", getIntent().getExtras().getString("TemplateId"));
		aIntent.putExtra("SelectedImage", getIntent().getExtras().getString("SelectedImage"));
		aIntent.putExtra("BusinessSite", getIntent().getExtras().getString("BusinessSite"));
		aIntent.putExtra("isDuplicate", getIntent().getExtras().getBoolean("isDuplicate"));
		aIntent.putExtra("BusinessName", getIntent().getExtras().getString("BusinessName"));
		aIntent.putExtra("Sponsored", mySponsoredStr);
		aIntent.putExtra("BusinessTerms", getIntent().getExtras().getString("BusinessTerms"));
		aIntent.putExtra("SLNoticeTitleTextcolor", getIntent().getExtras().getString("SLNoticeTitleTextcolor"));
		aIntent.putExtra("SLNoticeSubTitleTextcolor", getIntent().getExtras().getString("SLNoticeSubTitleTextcolor"));
		aIntent.putExtra("SLNoticeTextcolor", getIntent().getExtras().getString("SLNoticeTextcolor"));

		// Carries the spinner position as text, which is nonzero only after a paid duration was
		// consumed.
		aIntent.putExtra("SLNoticeDuration", myDurationStr);

		aIntent.setClass(getApplicationContext(), MBPSLNoticePreviewActivity.class);
		startActivity(aIntent);

	}

	private void clickListener() {
		myDurationSPN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int aPosition, long id) {

				// Position 0 records the free duration at once. The paid positions only start a
				// purchase and leave the duration unchanged until the consume finishes.
				myPosition = aPosition;
				if (myPosition == 0) {
					myDurationStr = String.valueOf(aPosition);
				} else if (aPosition == 1) {

					if (myMBPHelper.checkGooglePlayServiceAvailability(
							getBaseContext(),
							MBPSLNoticePostDurationActivity.this)) {
						// onActivityResult hands request code 10001 to the helper so it can finish
						// this purchase.
						mHelper.launchPurchaseFlow(
								MBPSLNoticePostDurationActivity.this,
								DURATION_3WEEKS_SKU,
								10001,
								mPurchaseFinishedListener,
								"mypurchasetoken");
					}
				} else {

					// Any position other than 0 and 1 is treated as the one-month product.
					if (myMBPHelper.checkGooglePlayServiceAvailability(
							getBaseContext(),
							MBPSLNoticePostDurationActivity.this)) {
						mHelper.launchPurchaseFlow(
								MBPSLNoticePostDurationActivity.this,
								DURATION_1MONTH_SKU,
								10001,
								mPurchaseFinishedListener,
								"mypurchasetoken");

					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	// This method is called when the back button is pressed
	public void onBackBtnClick(View v) {
		super.onBackPressed();
	}

	// In-app init
	@Override
	protected void onStart() {

		// Billing is set up on every start, and the purchase flow started from the spinner needs
		// this helper to exist. A setup failure resets the spinner to the free choice.
		super.onStart();
		// compute your public key and store it in base64EncodedPublicKey
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// create new IabHelper
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// set up in-app billing
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

			@Override
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					setChecked();
					Log.e(TAG, "In-app Billing setup failed: " + result);
				} else {
					Log.e(TAG, "In-app Billing is set up OK");
				}
			}
		});

	}

	/**
	 * Purchase results arrive here first. The helper handles the ones it started, and only the
	 * rest reach the default handling.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	public void consumeItem() {
		// Queries owned products instead of consuming the purchase given to the listener, and
		// mReceivedInventoryListener then finds the product again by myPosition.
		mHelper.queryInventoryAsync(mReceivedInventoryListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Disposing releases the helper's billing connection, and clearing the field afterwards
		// marks the helper as gone.
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
	}

	protected void setChecked() {
		// When this changes the selection, the spinner listener fires with position 0 and records
		// duration "0" again.
		myDurationSPN.setSelection(0);
	}
}
