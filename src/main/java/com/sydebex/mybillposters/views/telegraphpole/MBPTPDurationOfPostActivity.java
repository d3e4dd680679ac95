/*
 * Lets the user choose how long a telegraph-pole post stays up, either one free week or a paid two
 * weeks or one month, and then passes the post details on to MBPTPJazzItUpActivity. onCreate
 * copies the incoming extras into fields, and onStart sets up the billing helper. A paid choice
 * first checks the network and Google Play Services, then starts the purchase flow. The purchase
 * result is followed by an inventory query and then a consume call, and only a successful consume
 * sets the duration and sponsored flags and moves on. myWeekInt carries the user's choice across
 * these asynchronous callbacks.
 */
package com.sydebex.mybillposters.views.telegraphpole;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.inappbilling.util.IabHelper;
import com.sydebex.mybillposters.inappbilling.util.IabResult;
import com.sydebex.mybillposters.inappbilling.util.Inventory;
import com.sydebex.mybillposters.inappbilling.util.Purchase;
import com.sydebex.mybillposters.models.MBPReturnValues;
import com.sydebex.mybillposters.utils.MBPAlertDialogSingleButton;
import com.sydebex.mybillposters.utils.MBPHelper;
import com.sydebex.mybillposters.utils.MBPNetworkManager;

public class MBPTPDurationOfPostActivity extends Activity implements MBPCommonValues
{


	private MBPReturnValues.MBPTPTemplateModel 		myTPTemplateModels;
	private MBPAlertDialogSingleButton 	myAlertDialogSingleButton;
	private MBPNetworkManager 			myNetworkManager;
	private String 						myFilePathStr = "";
	private String 						myEmailIdStr = "";
	private String 						myWebsiteStr = "";
	private String 						myTitleStr = "";
	private String 						myTextStr = "";
	private String 						myRadiusInPointsStr = "";
	private String 						mySubTitleStr = "";
	private String 						myLatitudeStr = "";
	private String 						myLongitudeStr = "";
	private String 						myDurationStr = "0"; // 0 for 1 week, 1 for 2 weeks, 2 for 1 month
	private String 						mySponsoredStr = "0"; // 1 once a paid duration has been bought

	private MBPHelper 					myMBPHelper;
	/**
	 * This is set only by the two paid click handlers and is never reset, so the last paid option
	 * tapped decides which SKU the inventory step consumes and which duration the consume step
	 * records.
	 */
	private int 						myWeekInt; // 0 for 2 weeks, 1 for 1 month

	private static final String TAG = "com.sydebex.inappbilling";
	private IabHelper mHelper;
	/**
	 * These ids are compared with the SKU of the finished purchase and used to look the purchase
	 * up in the inventory.
	 */
	static final String DURATION_2WEEKS_SKU 		= "au.com.sydebex.mbp.duration2weeksresidents";
	static final String DURATION_1MONTH_SKU 		= "au.com.sydebex.mbp.duration1monthresidents";


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbp_tp_duration_of_post);
		try 
		{
			// Allowing everything on the thread policy stops StrictMode from flagging network or
			// disk work done on the main thread.
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD)
			{
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			myNetworkManager 			= 	new MBPNetworkManager(getApplicationContext());
			myAlertDialogSingleButton 	=	new MBPAlertDialogSingleButton();
			myMBPHelper 				= 	new MBPHelper();
			// Exceptions are only printed, so the layout stays on screen even if setup or reading
			// the extras fails.
			getIntentValues();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void getIntentValues() 
	{
		try 
		{
			// getStringExtra gives null for a missing key, so an absent extra replaces the ""
			// default with null.
			myTPTemplateModels 		= 	(MBPReturnValues.MBPTPTemplateModel)getIntent().getSerializableExtra("TPTemplateModels");
			myEmailIdStr 			= 	getIntent().getStringExtra("EmailId");
			myWebsiteStr 			= 	getIntent().getStringExtra("Website");
			myFilePathStr 			= 	getIntent().getStringExtra("SelectedImage");
			myTitleStr 				= 	getIntent().getStringExtra("Title");
			myTextStr 				= 	getIntent().getStringExtra("Text");
			mySubTitleStr 			= 	getIntent().getStringExtra("SubTitle");
			myRadiusInPointsStr 	= 	getIntent().getStringExtra("Radius");
			myLatitudeStr 			= 	getIntent().getStringExtra("Latitude");
			myLongitudeStr 			= 	getIntent().getStringExtra("Longitude");
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * On Back Button Click 
	 * @param aView : View
	 */
	public void onBackBtnClick(View aView)
	{
		onBackPressed();
	}

	/**
	 * On Next Button Click 
	 * @param aView : View
	 */
	public void onNextBtnClick(View aView)
	{
		goToJazzItUpActivity();
	}

	private void goToJazzItUpActivity() 
	{
		// All received extras are forwarded along with the chosen Sponsored and TPDuration values.
		// isDuplicate is read again from this activity's own intent instead of being kept in a
		// field.
		Intent anIntent= new Intent(getApplicationContext(), MBPTPJazzItUpActivity.class);
		anIntent.putExtra("TPTemplateModels", myTPTemplateModels);
		anIntent.putExtra("EmailId", myEmailIdStr);
		anIntent.putExtra("Website", myWebsiteStr);
		anIntent.putExtra("SelectedImage", myFilePathStr);
		anIntent.putExtra("isDuplicate", getIntent().getExtras().getBoolean("isDuplicate"));
		anIntent.putExtra("Title", myTitleStr);
		anIntent.putExtra("Text", myTextStr);
		anIntent.putExtra("Sponsored", mySponsoredStr);
		anIntent.putExtra("SubTitle", mySubTitleStr);
		anIntent.putExtra("Radius", myRadiusInPointsStr);
		anIntent.putExtra("TPDuration", myDurationStr);
		anIntent.putExtra("Latitude", myLatitudeStr);
		anIntent.putExtra("Longitude", myLongitudeStr);
		startActivity(anIntent);
	}

	/**
	 * On One Week Click 
	 * @param aView : View
	 */
	public void onOneWeekClick(View aView)
	{
		// The free week resets both flags but does not navigate. For example, returning here after
		// a one-month purchase leaves "2"/"1", and tapping one week changes them back to "0"/"0"
		// before Next is pressed.
		myDurationStr 	= 	"0";
		mySponsoredStr	=	"0"; 
	}

	/**
	 * On Two Week Click
	 * @param aView  : View
	 */
	public void onTwoWeekClick(View aView)
	{
		myWeekInt 		= 	0;
		// The && short-circuits, so Play Services is checked only when the device is online. If
		// the device is offline, checkInternet has already shown an alert and no purchase starts.
		if((checkInternet()) && (myMBPHelper.checkGooglePlayServiceAvailability(getBaseContext(), this)))
		{
			// Request code 10001 is the value handed back through onActivityResult to
			// mHelper.handleActivityResult.
			mHelper.launchPurchaseFlow( this, DURATION_2WEEKS_SKU, 10001, mPurchaseFinishedListener,"mypurchasetoken");
		}

	}

	/**
	 * On One Month Click
	 * @param aView : View
	 */
	public void onOneMonthClick(View aView)
	{
		myWeekInt 		= 	1;
		if((checkInternet()) && (myMBPHelper.checkGooglePlayServiceAvailability(getBaseContext(), this)))
		{
			mHelper.launchPurchaseFlow( this, DURATION_1MONTH_SKU, 10001, mPurchaseFinishedListener,"mypurchasetoken");
		}
	}

	/**
	 * It checks the Internet connection
	 */
	private boolean checkInternet()
	{
		boolean internetOn = false;			
		// Returns false after showing a single-button network-failure alert, and true otherwise.
		if(myNetworkManager.isInternetOn())
		{		
			internetOn = true;
		}
		else
		{
			myAlertDialogSingleButton.showAlert(this, getResources().getString(R.string.alert_msg_networkfail),getResources().getString(R.string.alert_ok_btn), 0, false);
		}
		return internetOn;
	}

	@Override
	protected void onStart()
	{
		super.onStart();		
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		// A new helper is created on every onStart. Setup runs asynchronously and its outcome is
		// only logged.
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) 
			{
				if (!result.isSuccess()) 
				{					
					Log.e(TAG, "In-app Billing setup failed: " + result);
				} 
				else
				{
					Log.e(TAG, "In-app Billing is set up OK");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The helper gets the result first, and only results it does not handle reach the
		// superclass.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) 
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
	= new IabHelper.OnIabPurchaseFinishedListener() 
	{
		public void onIabPurchaseFinished(IabResult result, 
				Purchase purchase) 
		{
			// On failure nothing changes, so the duration and sponsored values stay as they were
			// and the screen does not advance.
			if (result.isFailure()) 
			{
				Log.e(TAG, "Failure in purchase finished listener");
				return;
			}
			// Both SKUs lead to the same consumeItem call. Which purchase is actually consumed is
			// decided later by myWeekInt, not by this SKU.
			if (purchase.getSku().equals(DURATION_2WEEKS_SKU)) 
			{					
				consumeItem();
			}
			if (purchase.getSku().equals(DURATION_1MONTH_SKU)) 
			{					
				consumeItem();
			}
		}
	};

	IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener
	= new IabHelper.QueryInventoryFinishedListener() 
	{
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory)
		{

			if (result.isFailure()) 
			{
				Log.e(TAG, "Failure in comsuming item");
			} 
			else 
			{
				// Consuming the purchase found in the inventory lets the same SKU be bought again
				// for a later post.
				if(myWeekInt == 0)
				{
					mHelper.consumeAsync(inventory.getPurchase(DURATION_2WEEKS_SKU), mConsumeFinishedListener);
				}

				if(myWeekInt == 1)
				{
					mHelper.consumeAsync(inventory.getPurchase(DURATION_1MONTH_SKU), mConsumeFinishedListener);
				}
			}
		}
	};

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
			new IabHelper.OnConsumeFinishedListener() 
	{
		public void onConsumeFinished(Purchase purchase, IabResult result) 
		{

			if (result.isSuccess()) 
			{
				// For example, a one-month tap sets myWeekInt to 1, which lands in case 1. That
				// stores duration "2" and sponsored "1" and opens the next screen without a press
				// of Next.
				switch (myWeekInt) 
				{


				case 0:
					myDurationStr 	= 	"1";
					mySponsoredStr	=	"1"; 
					goToJazzItUpActivity();	
					break;

				case 1:
					myDurationStr 	= 	"2";
					mySponsoredStr	=	"1";
					goToJazzItUpActivity();	
					break;
				}

			} 
			else 
			{
				Log.e(TAG, "Failure while finishing consuming item");
			}
		}
	};

	public void consumeItem() 
	{
		// Starts the inventory query, the first asynchronous step between a finished purchase and
		// the consume callback.
		mHelper.queryInventoryAsync(mReceivedInventoryListener);
	}


	public void onDestroy() 
	{
		super.onDestroy();
		// mHelper may already be null, so dispose is called only when a helper exists, and the
		// field is cleared afterwards.
		if (mHelper != null) mHelper.dispose();
		mHelper = null;
	}
}
