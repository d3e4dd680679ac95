/*
 * Shows the user's design templates in a paged view and lets them buy a template through Google
 * Play in-app billing. On create it fetches the templates for the stored Facebook id on a
 * background task and binds them to the pager. The current page index, kept in myPosition, decides
 * whether Buy is visible and which product is bought. A purchase runs as a chain of callbacks: the
 * purchase flow, then an inventory query, then consumption of the bought item, then a server call
 * that records the template. On success the list is fetched again and the existing adapter is
 * updated instead of replaced. The billing helper is built in onStart and disposed in onDestroy.
 */
package com.sydebex.mybillposters.views;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.adapters.MBPDesignPagerAdapter;
import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.inappbilling.util.IabHelper;
import com.sydebex.mybillposters.inappbilling.util.IabResult;
import com.sydebex.mybillposters.inappbilling.util.Inventory;
import com.sydebex.mybillposters.inappbilling.util.Purchase;
import com.sydebex.mybillposters.models.MBPMyDesignsReturnValues;
import com.sydebex.mybillposters.utils.MBPAlertDialogSingleButton;
import com.sydebex.mybillposters.utils.MBPHelper;
import com.sydebex.mybillposters.utils.MBPNetworkManager;
import com.sydebex.mybillposters.utils.MBPSharedPreference;
import com.sydebex.mybillposters.utils.MBPTransparentProgress;
import com.sydebex.mybillposters.utils.MBPWebServices;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class MBPMyDesignsActivity extends FragmentActivity implements
		MBPCommonValues {

	private Button myBuyBTN;
	private ViewPager myPager;
	private ProgressBar myProgressBar;
	private MBPDesignPagerAdapter myAdapter;
	private MBPSharedPreference mySettings;
	private CirclePageIndicator myCirclePageIndicator;
	/**
	 * Index of the page on screen; it starts at 0 so the first page counts before any swipe, and
	 * the Buy, inventory and server-purchase steps all read it.
	 */
	private int myPosition = 0;
	/**
	 * False for the first load, which builds the adapter; it is set true only after a successful
	 * server purchase, so the reload refreshes the existing adapter.
	 */
	private boolean update = false;

	private MBPNetworkManager myNetworkManager;
	private MBPAlertDialogSingleButton myAlertDialogSingleButton;
	private MBPWebServices myMbpWebServices;
	private MBPHelper myMBPHelper;
	private String myUserFacebookId;
	private ArrayList<MBPMyDesignsReturnValues> myDesignsReturnValues;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbp_my_designs);
		classAndWidgetInit();
	}

	public void classAndWidgetInit() {
		mySettings = new MBPSharedPreference(getApplicationContext());
		myMbpWebServices = new MBPWebServices(getApplicationContext());
		myNetworkManager = new MBPNetworkManager(getApplicationContext());
		myAlertDialogSingleButton = new MBPAlertDialogSingleButton();
		myMBPHelper = new MBPHelper();

		myPager = (ViewPager) findViewById(R.id.activity_mbp_my_designs_VP_pager);
		myBuyBTN = (Button) findViewById(R.id.activity_mbp_my_designs_BTN_buy);
		myProgressBar = (ProgressBar) findViewById(R.id.activity_mbp_my_designs_PB);
		myCirclePageIndicator = (CirclePageIndicator) findViewById(R.id.activity_mbp_my_designs_CI_indicator);
		myUserFacebookId = mySettings.getFacebookId();
		update = false;
		// The fetch starts last because the task's callbacks use every service, view and the
		// Facebook id set above.
		getMyDesigns();
	}

	private void getMyDesigns() {
		// With no connection, checkInternet shows an alert and nothing is fetched, so the pager
		// stays empty.
		if (checkInternet()) {
			try {
				new MyTaskToGetMyDesigns().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private boolean checkInternet() {
		boolean success = false;
		if (myNetworkManager.isInternetOn()) {
			success = true;
		} else {
			myAlertDialogSingleButton.showAlert(this,
					getResources().getString(R.string.alert_msg_networkfail),
					getResources().getString(R.string.alert_ok_btn), 0, false);
		}
		return success;
	}

	public void onBackBtnClick(View v) {
		super.onBackPressed();
	}

	public void loadValues() {
		try {
			if (update) {
				myAdapter.updateAdapter(myDesignsReturnValues);
			} else {
				myAdapter = new MBPDesignPagerAdapter(this, myDesignsReturnValues);
				myPager.setAdapter(myAdapter);
				myCirclePageIndicator.setViewPager(myPager);
			}
			// onPageSelected runs only on a change, so Buy is set here for the page shown first.
			setBuyVisibility(!myAdapter.isAbleToBuy(myPosition));

			myCirclePageIndicator
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageScrollStateChanged(int arg0) {

						}

						@Override
						public void onPageScrolled(int arg0, float arg1,
								int arg2) {

						}

						@Override
						public void onPageSelected(int arg0) {
							try {
								myPosition = arg0;
								// Buy is shown only for pages the adapter reports as not able to
								// buy; INVISIBLE keeps the button's space, so the layout does not
								// shift.
								if (myAdapter.isAbleToBuy(arg0)) {
									setBuyVisibility(false);
								} else {
									setBuyVisibility(true);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void setBuyVisibility(boolean aStatus) {
		if (aStatus) {
			myBuyBTN.setVisibility(View.VISIBLE);
		} else {
			myBuyBTN.setVisibility(View.INVISIBLE);
		}
	}

	public void onClickBuy(View v) {
		// Template type "0" launches the SHOPLIST_TEMPLATE_SKU product and "2" launches
		// TELEGRAPH_TEMPLATE_SKU; any other type, or unavailable Play services, launches nothing.
		// The result comes back through onActivityResult.
		if (myAdapter.getTemplateType(myPosition).equals("0")
				&& myMBPHelper.checkGooglePlayServiceAvailability(
						getBaseContext(), this)) {
			mHelper.launchPurchaseFlow(this, SHOPLIST_TEMPLATE_SKU, 10001,
					mPurchaseFinishedListener, "mypurchasetoken");
		}
		if (myAdapter.getTemplateType(myPosition).equals("2")
				&& myMBPHelper.checkGooglePlayServiceAvailability(
						getBaseContext(), this)) {
			mHelper.launchPurchaseFlow(this, TELEGRAPH_TEMPLATE_SKU, 10001,
					mPurchaseFinishedListener, "mypurchasetoken");
		}
	}

	/** INAPP BILLING */
	private static final String TAG = "com.sydebex.inappbilling";
	private IabHelper mHelper;
	static final String SHOPLIST_TEMPLATE_SKU = "au.com.sydebex.mbp.templateshoplist";
	static final String TELEGRAPH_TEMPLATE_SKU = "au.com.sydebex.mbp.templatetelegraphpole";

	@Override
	protected void onStart() {
		super.onStart();
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		// Setup runs asynchronously and its outcome is only logged.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					Log.e(TAG, "In-app Billing setup failed: " + result);
				} else {
					Log.e(TAG, "In-app Billing is set up OK");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The helper returns true when it has handled the purchase-flow result; any other result
		// goes to the default handling.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private class MyTaskToGetMyDesigns extends AsyncTask<Void, Void, Void> {

		private MBPTransparentProgress myProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = new MBPTransparentProgress(
					MBPMyDesignsActivity.this);
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// This runs off the UI thread. If the call throws, the field keeps its previous
				// value; if that value is null, the size() check in onPostExecute throws, the
				// exception is swallowed, and nothing loads.
				myDesignsReturnValues = myMbpWebServices
						.getAllTemplates(myUserFacebookId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// The dialog is dismissed before the size check, so it closes even when the list
				// is empty or the load fails.
				if (myProgressDialog.isShowing()) {
					myProgressDialog.dismiss();
				}
				// An empty list leaves the pager as it was.
				if (myDesignsReturnValues.size() > 0) {
					loadValues();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class MyTaskForBuyTemplate extends AsyncTask<Void, Void, Void> {

		private MBPTransparentProgress myProgressDialog;
		private boolean myResult = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = new MBPTransparentProgress(
					MBPMyDesignsActivity.this);
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String aTemplateIdStr = myAdapter.getTemplateId(myPosition);
				String aTemplateTypeStr = myAdapter
						.getTemplateTypeForPurchase(myPosition);
				// Both id and type must be non-empty; otherwise myResult stays false and no reload
				// follows.
				if (aTemplateIdStr.length() > 0
						&& aTemplateTypeStr.length() > 0) {
					myResult = myMbpWebServices.buyMyDesignTemplate(
							aTemplateIdStr, aTemplateTypeStr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if (myProgressDialog.isShowing()) {
					myProgressDialog.dismiss();
				}
				if (myResult) {
					// Reloading with update set reuses the adapter, so the pager shows the
					// server's data after the purchase without resetting the indicator.
					update = true;
					getMyDesigns();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				Log.e(TAG, "Failure in purchase finished listener");
			} else {
				// Both known products go to the same consume step; any other product is ignored.
				if (purchase.getSku().equals(SHOPLIST_TEMPLATE_SKU)) {
					consumeItem();
				} else if (purchase.getSku().equals(TELEGRAPH_TEMPLATE_SKU)) {
					consumeItem();
				}
			}
		}
	};

	public void consumeItem() {
		// Consumption needs the Purchase object, so the inventory is queried first and the consume
		// call is made in mReceivedInventoryListener.
		mHelper.queryInventoryAsync(mReceivedInventoryListener);
	}

	IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			if (result.isFailure()) {
			} else {
				// The product is chosen again from the current page's template type, as in
				// onClickBuy, not from the purchase that just finished.
				if (myAdapter.getTemplateType(myPosition).equals("0")) {
					mHelper.consumeAsync(
							inventory.getPurchase(SHOPLIST_TEMPLATE_SKU),
							mConsumeFinishedListener);
				}
				if (myAdapter.getTemplateType(myPosition).equals("2")) {
					mHelper.consumeAsync(
							inventory.getPurchase(TELEGRAPH_TEMPLATE_SKU),
							mConsumeFinishedListener);
				}
			}
		}
	};

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			// The purchase is recorded on the server only after the store has consumed the item;
			// Buy is hidden before that request starts.
			if (result.isSuccess()) {
				setBuyVisibility(false);
				buyTemplate();
			} else {
				Log.e(TAG, "Failure while finishing consuming item");
			}
		}
	};

	private void buyTemplate() {
		if (checkInternet()) {
			try {
				new MyTaskForBuyTemplate().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy with no helper built; clearing the field afterwards
		// keeps a disposed helper from being reused.
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
	}

}
